/*
 * Drives the shell MIDlet on the emulated Phone against a StubServer started for each test. Each
 * test goes from first start through the welcome and the settings note to the grid, opens Extras,
 * then walks shell lists and forms. It checks alert texts, the URLs handed to the phone browser,
 * the SMS outbox file and record-store values. restart(true) reruns static initialisers, so state
 * after it comes only from the record stores, as on a second launch.
 */
package obbeZa;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import javax.microedition.lcdui.*;

import harness.Phone;
import org.junit.*;
import server.StubServer;
import unnamed.*;

/** The shell's jobs, from the application's grid item "Extras" (or the start prompt), against the stand-in server. */
public class ShellJobsTest {
	/**
	 * A new harness per test instance; JUnit creates one instance per test method.
	 */
	private final Phone phone = new Phone();
	private StubServer server;
	/**
	 * Lives in a fresh temporary directory, so the file exists only once a message has been sent.
	 */
	private Path outbox;
	/** the handset key the key server gives for the default key */
	private static final String KEY = StubServer.keyFor("352000000000001");

	@Before
	public void server() throws Exception {
		// Also points the HTTP proxy properties at the server, so every request the app makes
		// reaches it.
		server = Phone.server();
		outbox = Files.createTempDirectory("sms").resolve("outbox.txt");
		// The SMS test reads sent messages back from this file, one line per message.
		System.setProperty("sms.outbox", outbox.toString());
	}

	@After
	public void stop() { server.stop(); }

	/**
	 * skipNote waits for the settings note, answers Skip and then No, and ends on the grid.
	 */
	private void toGrid() { phone.skipNote(); }

	/** First start to the shell menu: welcome Ok, grid, arrows to "Extras", fire. */
	private void shellMenu() {
		phone.start();
		phone.command("Ok");
		toGrid();
		extras();
	}

	private void extras() {
		// Presses RIGHT until the grid item at index 11 (Extras) is selected, reading
		// SoccerCanvas's private grid by reflection. It gives up after 15 presses, in which case
		// FIRE still goes out and the wait below times out.
		for (int i = 0; i < 15 && ((ImageGridCanvas) Phone.field(AppNavigator.mainMenu, SoccerCanvas.class, "mainMenu")).getSelectedIndex() != 11; i++)
			phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		// Checks the list by identity and waits for "About", so the shell list is both current and
		// filled.
		phone.waitFor("the shell menu", () -> phone.current() == MainController.mainList && phone.text().contains("About"));
	}

	/** Selects an item of the shell's current list once it shows. */
	private void open(String item) {
		// The trailing newline keeps an item from matching only the start of a longer label.
		phone.waitFor(item, () -> phone.current() instanceof List && phone.text().contains(item + "\n"));
		phone.select(item);
	}

	/** The text of the alert that shows (a moment allowed for a second one), then dismissed. */
	private String alert() {
		phone.waitFor(Alert.class);
		// A second alert may replace the first; reading the current one again after 300 ms returns
		// the last text shown.
		sleep(300);
		String text = phone.waitFor(Alert.class).getString();
		// Dismisses through the soft key that shows the alert's dismiss label.
		phone.command(Alert.DISMISS_COMMAND.getLabel());
		return text;
	}

	private String browsed() {
		phone.waitFor("the browser", () -> !phone.browser.isEmpty());
		// Removing the URL lets the next browsed call wait for a new request instead of seeing
		// this one again.
		return phone.browser.remove(0);
	}

	/**
	 * Sets the TextField directly, without key presses.
	 */
	private void type(int item, String text) { ((TextField) ((Form) phone.current()).get(item)).setString(text); }

	private static void sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	@Test
	public void trialPromptYesAsksTheLicenceServer() {
		phone.start();
		phone.command("Ok");
		// The first start has already accepted the welcome, so the fresh start shows the licence
		// prompt.
		phone.restart(true);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		assertTrue(phone.text(), phone.text().contains("Recommendation") && phone.text().endsWith(" Yes\n\n No\n"));
		phone.press("Yes");
		// The test server answers the licence request with "Update Not Available" and the app
		// stores the verdict under "Auticate_user".
		assertEquals("Update Not Available", alert());
		assertEquals("INVALID USER", new PrefStore(null, "Auticate_user").get());
		// on to the application; its Extras menu offers the prompt again
		toGrid();
		extras();
		open("Authorization Pending");
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
	}

	@Test
	public void wrongLicenceKeyThenRequestKeyNoteAndBillingOptions() {
		shellMenu();
		open("Enter License Key !");
		assertEquals("Enter Licence\nValue : " + KEY + "\nKey : \n", phone.text());
		// A key that does not match the one derived from KEY, so it is refused.
		type(1, "123456789");
		phone.command("Save");
		assertEquals("Invalid Key", alert());
		phone.waitFor("the key form", () -> "Enter Authorization Key ..".equals(phone.current().getTitle()));
		phone.command("Back");
		open("Request Authorization Key");
		// The expected request key comes from the app's own KeyGenerator with the same product and
		// DUC values that appear in the URLs, so only its placement in the note is tested.
		String requestKey = new KeyGenerator().generateKey(KEY, "205", "S201");
		assertTrue(phone.text(), phone.text().contains("Request Key for Soccer World Cup 2010 is " + requestKey + " Please Enter this Key and PIN " + KEY + " on this Link"));
		phone.command("Back");
		open("Enter Authorization Key");
		phone.waitFor("the key form", () -> "Enter Authorization Key ..".equals(phone.current().getTitle()));
		phone.command("Back");
		phone.command("Back");
		open("Via Web (Manually)");
		phone.command("Back");
		// Back from the list: the prompt; its Back, on the first run: the application
		phone.waitFor("the list", () -> phone.current() instanceof List && phone.text().contains("Via Web (Manually)\n"));
		phone.command("Back");
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.command("Back");
		phone.waitFor(SoccerCanvas.class);
		extras();
		open("Enter License Key !");
		phone.command("Back");
		phone.command("Back");
		open("Via Phone (Wap)");
		assertEquals("Update Not Available", alert());
	}

	@Test
	public void tryAndBuy() {
		shellMenu();
		open("Try & Buy Apps");
		// Each list name is passed through as the List parameter of the opened page, and the PId
		// stays 205.
		for (String apps : new String[] { "Similar", "More", "Free" }) {
			open(apps + " Apps");
			assertEquals("http://care.sampleco.example/AppCare/AppList.aspx?List=" + apps + "&PId=205", browsed());
		}
		open("Buy");
		open("Via Wap..");
		phone.waitFor("the price", () -> phone.text().equals("Application price\nPrice: 1.99 USD incl. tax\n"));
		// The test server reports too little balance for the download.
		phone.command("Download");
		assertEquals("Sorry! Not Sufficient Balance", alert());
		// Back from the price form: the next choice on the menu is not a download
		open("Try & Buy Apps");
		open("Buy");
		open("Via Wap..");
		phone.waitFor("the price", () -> phone.text().startsWith("Application price"));
		phone.command("Back");
		open("Settings");
		phone.waitFor("the settings", () -> "Settings".equals(phone.current().getTitle()));
		phone.command("Back");
		open("Try & Buy Apps");
		open("Buy");
		open("Via Credit Card..");
		// The credit-card choice opens the billing page with the handset key as RIMEI.
		assertEquals("http://billing.sampleco.example/Billing/Payment.aspx?D=S201&P=205&RIMEI=" + KEY, browsed());
	}

	@Test
	public void updateAndUpgrade() {
		shellMenu();
		open("Update & Upgrade Apps");
		open("Update Apps");
		assertEquals("Update Not Available", alert());
		// Until this call the update check finds nothing; after it, both Update and Upgrade open
		// the same download page.
		server.setLatestVersion(1, 2);
		String page = "http://download.sampleco.example/Download.aspx?DUC=S201&PId=205&IMEI=" + KEY + "&UType=1";
		open("Update Apps");
		assertEquals(page, browsed());
		open("Upgrade Apps");
		assertEquals(page, browsed());
	}

	@Test
	public void shareViaSmsAndSocialNetworks() throws IOException {
		shellMenu();
		open("Share Application");
		open("Via Sms");
		phone.command("Send");
		// An empty number is refused before anything is sent.
		assertEquals("Invalid Number", alert());
		type(0, "000111000");
		phone.command("Send");
		assertEquals("DUC: S201 \nVersion : 1 \nBuild : 1 \nOffset : 205 ", alert());
		// "000111000" shows the build details instead of sending, so no outbox file appears.
		assertFalse(Files.exists(outbox));
		type(0, "5551234");
		phone.command("Send");
		assertEquals("Message sent successfully...", alert());
		// Each outbox line holds the number, a tab, then the message text.
		assertEquals("5551234\tHey,Checkout this Cool Mobile Software for Free! Download from : "
				+ "http://download.sampleco.example/Download.aspx?DUC=S201&PId=205&SType=SMS Enjoy!", Files.readAllLines(outbox).get(0));
		phone.command("Back");
		open("Via Social Networks !");
		assertEquals("http://care.sampleco.example/AppCare/Share.aspx?SType=Social&PId=205&IMEI=" + KEY, browsed());
	}

	@Test
	public void care() {
		// The unread count in the Care menu label is expected to include this added message.
		server.addMessage("A third message");
		shellMenu();
		open("Sampleco Care");
		open("Unread Message (3)");
		assertEquals("http://care.sampleco.example/AppCare/Messages.aspx?IMEI=" + KEY + "&Lang=1", browsed());
		open("Give Ratings");
		open("***");
		assertEquals(" Rating Successfully updated", alert());
		// Choosing "***" records exactly one rating for this key on the server.
		assertEquals(1, server.ratingCount(KEY));
		phone.command("Back");
		open("Feed Back");
		open("Suggest a Feature");
		assertEquals("http://care.sampleco.example/AppCare/Suggest.aspx?PId=205&IMEI=" + KEY + "&FType=2", browsed());
	}

	@Test
	public void settingsIntervalKeptAcrossARestart() {
		shellMenu(); // the start prompt was shown: the list's own "Select" command still opens the item
		phone.highlight("Settings");
		phone.command("Select");
		phone.waitFor(Form.class);
		ChoiceGroup interval = (ChoiceGroup) ((Form) phone.current()).get(0);
		assertEquals("15 days", interval.getString(interval.getSelectedIndex()));
		// Fire on the interval group opens its popup as a List.
		phone.key(Phone.FIRE); // the intervals' popup
		phone.waitFor(List.class);
		phone.select("45 days");
		phone.waitFor(Form.class);
		phone.command("Ok");
		// After the restart, "45 days" can come only from storage.
		phone.restart(true);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		// No on the prompt goes straight to the grid.
		phone.press("No");
		phone.waitFor(SoccerCanvas.class);
		extras();
		open("Settings");
		interval = (ChoiceGroup) ((Form) phone.current()).get(0);
		assertEquals("45 days", interval.getString(interval.getSelectedIndex()));
	}

	@Test
	public void aboutListItemTextBack() {
		shellMenu();
		List shell = MainController.mainList;
		open("About");
		List about = phone.waitFor(List.class);
		assertEquals("About\nAbout Product\nAbout Company\nVersion\n", phone.text());
		for (int i = 0; i < 3; i++) assertNotNull(MainController.aboutIcons[i]); // the list's icons (MicroEmulator's List.getImage answers null)
		phone.select("About Company");
		assertEquals("About Company\nSampleco makes applications for mobile phones. Support and news are found in Sampleco Care inside this application.\n", phone.text());
		phone.command("Back");
		// Back returns to the very same About list, and then to the shell list.
		assertSame(about, phone.current());
		phone.command("Back");
		assertSame(shell, phone.current());
	}

	@Test
	public void handsetKeyFromTheKeyServerKeptAcrossARestart() {
		shellMenu();
		assertEquals(KEY, Settings.key);
		open("Share Application");
		open("Via Social Networks !");
		assertEquals("http://care.sampleco.example/AppCare/Share.aspx?SType=Social&PId=205&IMEI=" + KEY, browsed());
		phone.restart(true);
		assertEquals(KEY, Settings.key); // the saved key, before the key server answers
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.press("No");
		phone.waitFor(SoccerCanvas.class);
		// CheckKeyTask writes fetchedKey once the key server answers; the saved key already equals
		// it, so Settings.key does not change.
		phone.waitFor("the key server", () -> KEY.equals(Settings.fetchedKey));
		assertEquals(KEY, Settings.key);
		extras();
		open("Share Application");
		open("Via Social Networks !");
		assertEquals("http://care.sampleco.example/AppCare/Share.aspx?SType=Social&PId=205&IMEI=" + KEY, browsed());
	}

	@Test
	public void noAutomaticVersionCheckAtStartForAnUnregisteredUser() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Copies everything printed into log while still printing it; the finally restores
		// System.out even if a wait fails.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) { log.write(b); out.write(b); }
		}, true));
		try {
			phone.start();
			phone.command("Ok");
			new PrefStore(null, "forceUpdate").set("1"); // the last check long ago: a check is due
			phone.restart(true);
			// Seeing the key server request shows that start-up network work has begun; the
			// following second gives a version check time to appear.
			phone.waitFor("the key server", () -> log.toString().contains("/KeyServer/GetKey.aspx?IMEI=" + KEY));
			sleep(1000);
		} finally {
			System.setOut(out);
		}
		// No CheckVersion request was logged and forceUpdate keeps its "1", so an unregistered
		// user triggers no start-up check.
		assertFalse("a version check was sent", log.toString().contains("CheckVersion.aspx"));
		assertEquals("1", new PrefStore(null, "forceUpdate").get());
	}
}
