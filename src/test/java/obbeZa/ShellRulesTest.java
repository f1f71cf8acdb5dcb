package obbeZa;

import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.net.InetSocketAddress;
import javax.microedition.lcdui.*;

import com.sun.net.httpserver.HttpServer;
import harness.Phone;
import org.junit.*;

/**
 * The rules the shell's jobs rest on: the trial clock, request URLs, the SMS number check, the
 * version comparison and the billing codes. The app's hosts reach a local server here that answers
 * what a test sets (the stand-in never answers most of these), and "Error" to the key server, so
 * the default key is the IMEI.
 */
public class ShellRulesTest {
	/**
	 * 86,400,000 ms is 24 × 60 × 60 × 1000, one day; the trial offsets below are whole days plus
	 * or minus one hour.
	 */
	private static final long DAY = 86400000L;
	private static final String IMEI = "352000000000001";
	private final Phone phone = new Phone();
	private static HttpServer http;
	/**
	 * Volatile because the server's handler thread reads it while the test thread sets it.
	 */
	private static volatile String answer = "";

	@BeforeClass
	public static void server() throws Exception {
		// Port 0 lets the system pick a free port; binding to loopback keeps the server local.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			synchronized (ShellRulesTest.class) { } // a test holding it holds the reply back
			byte[] body = (ex.getRequestURI().getPath().contains("GetKey") ? "Error" : answer).getBytes("ISO-8859-1");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
		// Plain http requests go through this proxy, so every host in the app's URLs lands here;
		// getPath still gives the path of the absolute URL.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
	}

	@AfterClass
	public static void stop() { http.stop(0); }

	@Test
	public void trialClockAcrossTheEndOfTheTrial() {
		phone.start();
		PrefStore install = new PrefStore(null, "syskey12123");
		long now = System.currentTimeMillis();
		// Installed 15 days less one hour ago: 14 whole days have passed and the 15-day trial is
		// not over yet.
		install.set("" + (now - 15 * DAY + 3600000));
		TrialTimer timer = new TrialTimer(EngineMidlet.engine, 15 * DAY);
		assertEquals("", timer.status());
		assertEquals("0", timer.remainingDays());
		assertEquals(14, timer.elapsed());
		assertTrue(TrialTimer.active);
		// One hour past the 15 days: 15 whole days, so the trial has ended and the flag drops.
		install.set("" + (now - 15 * DAY - 3600000));
		timer = new TrialTimer(EngineMidlet.engine, 15 * DAY);
		assertEquals("(Expire)", timer.status());
		assertEquals("(Expire)", timer.remainingDays());
		assertEquals(15, timer.elapsed());
		assertFalse(TrialTimer.active);

		// the next start: grace period over, Yes only, and the menu says so
		phone.restart(true);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Grace period has expired !"));
		assertTrue(phone.text(), phone.text().endsWith(" Yes\n"));
		assertEquals("Trial Expired", MainController.mainList.getString(0));
	}

	@Test
	public void requestUrls() throws Exception {
		phone.start();
		String url = "http://box.example/a.aspx?DUC=xx&PId=xx&Version=xx&BuildNo=xx&IMEI=xx&IMSI=xx&Key=xx&Lang=xx&FType=xx"
				+ "&D=xx&P=xx&RIMEI=xx&OName=xx&CCode=xx&SType=xx&Other=xx&UType=xx";
		String filled = "http://box.example/a.aspx?DUC=S201&PId=205&Version=1&BuildNo=1&IMEI=" + IMEI + "&IMSI=0&Key=xyz&Lang=1&FType=2"
				+ "&D=S201&P=205&RIMEI=" + IMEI + "&OName=j&CCode=1&SType=SMS&Other=&UType=";
		MainController engine = EngineMidlet.engine;
		assertEquals(filled + "1", engine.buildRequestUrl(url));
		// UType=2 only for the automatic check (checkUpdateDue), and for that one request only
		Field pending = MainController.class.getDeclaredField("checkVersionPending");
		pending.setAccessible(true);
		// The flag is set directly so the automatic check need not run; the next call uses it, and
		// the call after that shows it is cleared.
		pending.setBoolean(engine, true);
		assertEquals(filled + "2", engine.buildRequestUrl(url));
		assertEquals(filled + "1", engine.buildRequestUrl(url));
	}

	@Test
	public void smsNumberCheck() throws Exception {
		Method valid = SmsScreen.class.getDeclaredMethod("isValidNumber", String.class);
		valid.setAccessible(true);
		assertEquals(true, valid.invoke(null, "5551234"));
		assertEquals(true, valid.invoke(null, "+495551234"));
		for (String bad : new String[] { "", "-5551234", "555a234", "555 1234", "55+51234" })
			assertEquals(bad, false, valid.invoke(null, bad));
	}

	@Test
	public void versionComparison() throws Exception {
		phone.start();
		// None of these replies ranks above the app's own Version=1 and BuildNo=1, so each gets
		// the same alert.
		for (String same : new String[] { "-1", "1", "1#1", "0#1", "1#0" })
			assertEquals(same, "Update Not Available", answer("Update Apps", same));
		for (String newer : new String[] { "1#2", "2#0" }) {
			assertNull(newer, answer("Update Apps", newer));
			assertEquals(newer, "http://download.sampleco.example/Download.aspx?DUC=S201&PId=205&IMEI=" + IMEI + "&UType=1", phone.browser.remove(0));
		}
		// Update Apps asks; its reply comes after the user has picked a rating
		Field current = MainController.class.getDeclaredField("currentAction");
		current.setAccessible(true);
		Method launch = MainController.class.getDeclaredMethod("launchRequest", String.class);
		launch.setAccessible(true);
		answer = "-1";
		// Holding the class lock stalls the handler, so the reply can only arrive after
		// currentAction has been changed to "***".
		synchronized (ShellRulesTest.class) {
			current.set(EngineMidlet.engine, "Update Apps");
			launch.invoke(EngineMidlet.engine, "check version");
			current.set(EngineMidlet.engine, "***");
		}
		assertEquals("Update Not Available", phone.waitFor(Alert.class).getString());
	}

	@Test
	public void billingCodes() throws Exception {
		phone.start();
		String[][] alerts = { { "0", "Some error occurred, Please Try after sometime" }, { "2", "Some error occurred, Please Try after sometime" },
				{ "3", "Sorry ! Currently this Service is not available for your Operator" }, { "5", "Sorry ! Currently this Service is not available for your Operator" },
				{ "6", "Sorry! Not Sufficient Balance" }, { "7", "Please Contact Acme Care" }, { "paid", "Please Contact Acme Care" } };
		for (String[] a : alerts)
			assertEquals(a[0], a[1], answer("Downloadviawap", a[0]));
		// any other number is a key: a wrong one registers nothing
		assertNull(answer("Downloadviawap", "123456"));
		assertNotEquals("VALID USER", MainController.authStatus);
		// The key server always answers "Error", and that reply is what gets stored.
		assertEquals("Error", new PrefStore(null, "SNoK_user").get());
	}

	/** The alert the engine shows (then dismissed) when the server answers body to action; null when none shows. */
	private String answer(String action, String body) throws Exception {
		answer = body;
		// Going back to the menu first means an alert left by an earlier reply is not read as this
		// reply's alert.
		phone.onEventThread(() -> MainController.display.setCurrent(MainController.mainList));
		phone.waitFor("the menu", () -> phone.current() == MainController.mainList);
		EngineMidlet.engine.fetchServerResponse("http://care.sampleco.example/AppCare/Any.aspx", action);
		// An empty task on the event thread, queued after whatever the response queued, so any
		// alert is current before it is checked.
		phone.onEventThread(() -> { });
		if (!(phone.current() instanceof Alert)) return null;
		String text = ((Alert) phone.current()).getString();
		phone.command(Alert.DISMISS_COMMAND.getLabel());
		return text;
	}
}
