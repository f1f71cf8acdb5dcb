/*
 * Drives the application on the emulator through the Phone harness, pressing keys and commands
 * from the main menu grid and checking what each screen paints, shows or sends to the browser. A
 * StubServer is started once for the class and shared by all tests, and the helpers turn labels
 * into key presses by looking them up in GRID and FUN. The draw and ys helpers repaint the current
 * canvas offscreen through a Graphics that records each string with its y, and background reads a
 * pixel from the image draw leaves behind. Tests steer the network and the device by changing
 * system properties such as the proxy port, user home and camera support. Each test reaches the
 * menu with toMenu before doing anything else.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;

import harness.Phone;
import obbeZa.EngineMidlet;
import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.*;
import server.StubServer;

/** The application's jobs, walked from the main menu grid with keys and commands; each test a first start on a new phone. */
public class AppJobsTest {
	/**
	 * Order matters: an item's index here must equal its cell index on the grid, since the cursor
	 * is walked to GRID.indexOf(label) and wraps modulo GRID.size().
	 */
	static final List<String> GRID = Arrays.asList("Validate Now", "Match", "Calendar", "Groups", "Teams", "Venue", "Results",
			"Soccer Fun", "Refresh", "History", "World Clock", "Extras", "About", "Help", "Exit");
	/**
	 * Indices here must match the row numbers of the Soccer Fun list, because fun compares them
	 * with listScreen.selected.
	 */
	private static final List<String> FUN = Arrays.asList("View & Download", "Upload History", "Quiz", "Create Profile",
			"Upload Photos", "Image Privacy Setting", "Reset Password", "Signin Option", "Set Background Color");
	/**
	 * One server for every test; a test that changes its accounts map or files leaves those
	 * changes for the tests after it.
	 */
	private static StubServer server;
	private final Phone phone = new Phone();
	/**
	 * Filled by draw with every image the last paint drew; cleared at the start of each draw call.
	 */
	private final List<Image> images = new ArrayList<>();
	/**
	 * The offscreen image of the last draw call; background reads its pixels.
	 */
	private J2SEMutableImage screen;

	@BeforeClass
	public static void server() throws Exception { server = Phone.server(); }

	@AfterClass
	public static void stop() { server.stop(); }


	/** On the grid: right to the item, fire. */
	private void open(String label) {
		// The grid lives in a private field of SoccerCanvas, so it is read by reflection after
		// waiting for that canvas to be current.
		ImageGridCanvas grid = (ImageGridCanvas) Phone.field(phone.waitFor(SoccerCanvas.class), SoccerCanvas.class, "mainMenu");
		// The index is counted locally instead of being reread, so this relies on each RIGHT
		// moving exactly one cell and on the last cell wrapping to the first. From Validate Now
		// (0), opening Groups (3) takes three presses.
		for (int i = grid.getSelectedIndex(); i != GRID.indexOf(label); i = (i + 1) % GRID.size()) phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		// Only items that open a ScheduleCanvas can be opened this way; any other item would leave
		// this wait running.
		phone.waitFor(ScheduleCanvas.class);
	}

	/** Paints the ScheduleCanvas offscreen after it took key (0: none) in the same event: "text@y" drawn; images. */
	private List<String> draw(int key) {
		// Read before the event-thread task, so the key and the paint both go to this displayable
		// even if the screen changes meanwhile.
		Displayable d = phone.current();
		List<String> drawn = new ArrayList<>();
		images.clear();
		// The image stays in the screen field so that background can sample what this paint
		// produced.
		screen = new J2SEMutableImage(d.getWidth(), d.getHeight());
		Graphics2D awt = (Graphics2D) screen.getImage().getGraphics();
		awt.setClip(0, 0, d.getWidth(), d.getHeight());
		Graphics g = new J2SEDisplayGraphics(awt, screen) {
			// The recorded y adds the translation, so strings drawn inside a translated area
			// report their position on the screen; super still draws, so the pixels are real.
			public void drawString(String s, int x, int y, int a) { drawn.add(s + "@" + (y + getTranslateY())); super.drawString(s, x, y, a); }
			public void drawImage(Image i, int x, int y, int a) { images.add(i); super.drawImage(i, x, y, a); }
		};
		// Key handling and painting run in one event-thread task, so no other repaint can come
		// between them and change what is recorded.
		phone.onEventThread(() -> {
			if (key != 0) ((ScheduleCanvas) d).keyPressed(key);
			((ScheduleCanvas) d).paint(g);
		});
		return drawn;
	}

	/**
	 * Whitespace runs collapse to one space, so text laid out in padded columns compares against a
	 * single-spaced sentence.
	 */
	private String shown() { return String.join(" ", phone.paint()).replaceAll("\\s+", " "); }

	private int y(String text) {
		// Takes the first drawn string that starts with the text and parses after the last '@', so
		// text that itself contains '@' still parses. A string that is never drawn fails the test.
		for (String s : draw(0)) if (s.startsWith(text)) return Integer.parseInt(s.substring(s.lastIndexOf('@') + 1));
		throw new AssertionError(text + " not drawn");
	}

	private void ok(String text) {
		// Waits for any Alert, then checks its text, so an alert with unexpected text fails here
		// instead of being skipped.
		phone.waitFor("alert " + text, () -> phone.current() instanceof Alert);
		Displayable a = phone.current();
		assertEquals(text, ((Alert) a).getString());
		phone.command("OK");
		// Waiting until the alert is no longer current keeps the next key or command from landing
		// on the alert.
		phone.waitFor("the alert gone", () -> phone.current() != a);
	}

	/**
	 * Arguments come in label/text pairs; every form item whose label equals a label gets that
	 * text.
	 */
	private void type(String... labelsAndTexts) {
		Form f = phone.waitFor(Form.class);
		// Set on the event thread because the form belongs to the running MIDlet; an item whose
		// label matches but is not a TextField would fail the cast.
		phone.onEventThread(() -> { for (int i = 0; i < f.size(); i++) for (int j = 0; j < labelsAndTexts.length; j += 2)
			if (labelsAndTexts[j].equals(f.get(i).getLabel())) ((TextField) f.get(i)).setString(labelsAndTexts[j + 1]); });
	}

	private void form(String title) { phone.waitFor(title, () -> title.equals(phone.current().getTitle())); }

	@Test
	public void mainMenuGrid() throws Exception {
		toMenu(phone);
		List<String> drawn = phone.paint();
		assertEquals("Validate Now", drawn.get(0));
		assertTrue(drawn.contains("SOCCER WORLD CUP 2010"));
		Set<String> seen = new HashSet<>(drawn);
		// Seven DOWN presses scroll the grid through its remaining rows; the labels seen on each
		// paint are pooled so all fifteen can be checked.
		for (int i = 0; i < 7; i++) { phone.key(Phone.DOWN); seen.addAll(phone.paint()); }
		assertTrue(seen.toString(), seen.containsAll(GRID));
		// right: Exit to Validate Now; its prompt, Back: the grid; again, No: shell menu, Back
		phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.command("Back");
		phone.waitFor(SoccerCanvas.class);
		phone.key(Phone.FIRE);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.press("No");
		// Answering No leaves the grid for the shell's own menu, recognised by its
		// pending-authorization entry.
		phone.waitFor("the shell's menu", () -> phone.text().contains("Authorization Pending"));
		phone.command("Back");
		open("Groups");
		assertTrue(phone.paint().containsAll(Arrays.asList("Group", "South Africa", "Mexico")));
	}

	@Test
	public void matchScheduleAndRoundPolicy() throws Exception {
		toMenu(phone);
		open("Match");
		String shown = shown();
		assertTrue(shown, shown.contains("Match 1 Grp A 11 Jun Fri 16:00 South Africa v Mexico Soccer City Johannesburg"));
		assertTrue(shown, shown.contains("Match 48 Grp H 25 Jun Fri 20:30 Switzerland v Honduras"));
		// The first match's y before scrolling is the reference for checking how far the list has
		// moved.
		int height = phone.current().getHeight(), first = y("Match 1 Grp A");
		// A y beyond the canvas height means the last match starts off screen.
		assertTrue(y("Match 48 Grp H") > height);
		for (int i = 0; i < 47; i++) phone.key(Phone.DOWN);
		assertTrue(y("Match 48 Grp H") < height);
		// After 47 steps the first match has moved up by more than one full screen height.
		assertTrue(y("Match 1 Grp A") < first - height);
		phone.key(Phone.RIGHT);
		shown = shown();
		assertTrue(shown, shown.contains("A win gives 3 points, a draw 1 point and a defeat none."));
		assertFalse(shown, shown.contains("Match 1 Grp A"));
	}

	@Test
	public void calendarMatchDay() throws Exception {
		toMenu(phone);
		open("Teams"); // a team's details first: their text is not the calendar's
		phone.key(Phone.FIRE);
		phone.key(Phone.SOFT_RIGHT);
		phone.key(Phone.SOFT_RIGHT);
		open("Calendar");
		// from today to July, left to June 30, June 11
		String year = " " + Calendar.getInstance().get(Calendar.YEAR);
		// Months are zero-based, so below 6 means a month before July and RIGHT steps forward;
		// otherwise LEFT steps back.
		int key = Calendar.getInstance().get(Calendar.MONTH) < 6 ? Phone.RIGHT : Phone.LEFT;
		while (!phone.paint().contains("July" + year)) phone.key(key);
		while (!phone.paint().contains("June" + year)) phone.key(Phone.LEFT);
		// From day 30 of the month, 19 LEFT presses land on day 11 (30 - 19 = 11).
		for (int i = 0; i < 19; i++) phone.key(Phone.LEFT);
		assertTrue(phone.paint().contains("View"));
		phone.key(Phone.SOFT_LEFT);
		List<String> shown = phone.paint();
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Teams= South Africa v Mexico (Group A)", "Venue= Soccer City, Johannesburg",
				"Date = Fri 11 Jun 2010", "Time = 16:00 local time", "Teams= Uruguay v France (Group A)")));
		ScrollingTextBox box = ScheduleCanvas.navigator.calendarHolder.calendar.detailView; // the time line within the box's visible height
		// boxTop is private, so it is read by reflection; adding boxHeight gives the lowest y the
		// box shows.
		int bottom = (int) Phone.field(box, ScrollingTextBox.class, "boxTop") + box.boxHeight;
		int height = Font.getDefaultFont().getHeight();
		// A line is fully visible when its y plus one font height stays within the box bottom.
		assertTrue(bottom + " " + shown, ys(phone).get("Time = 16:00 local time") + height <= bottom);
		// back, right: June 12; Down scrolls to the third match's time
		phone.key(Phone.SOFT_RIGHT);
		phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		// Presses DOWN until the time line fits, but at most eight times, so a box that never
		// scrolls fails the assertion rather than looping.
		for (int i = 0; i < 8 && ys(phone).get("Time = 20:30 local time") + height > bottom; i++) phone.key(Phone.DOWN);
		assertTrue(ys(phone).toString(), ys(phone).get("Time = 20:30 local time") + height <= bottom);
		// back, a week down, left: June 18
		phone.key(Phone.SOFT_RIGHT);
		phone.key(Phone.DOWN);
		phone.key(Phone.LEFT);
		phone.key(Phone.FIRE);
		shown = phone.paint();
		assertTrue(shown.toString(), shown.contains("Teams= Germany v Serbia (Group D)") && shown.contains("Date = Fri 18 Jun 2010"));
	}

	@Test
	public void groupsWithTeamsAndFlags() throws Exception {
		toMenu(phone);
		open("Groups");
		Set<String> teams = new HashSet<>();
		for (int group = 0; group < 8; group++) {
			if (group > 0) phone.key(Phone.DOWN);
			List<String> drawn = phone.paint();
			// The four team names are the strings drawn right after the "Group" heading.
			List<String> four = drawn.subList(drawn.indexOf("Group") + 1, drawn.indexOf("Group") + 5);
			if (group == 0) assertEquals(Arrays.asList("South Africa", "Mexico", "Uruguay", "France"), four);
			if (group == 6) assertEquals(Arrays.asList("Brazil", "Korea DPR", "C\u00f4te d'Ivoire", "Portugal"), four);
			teams.addAll(four);
			// draw(0) is called only to fill images with what this paint drew.
			draw(0);
			Set<Image> flags = new HashSet<>(images);
			// Intersecting with the app's flag array leaves only flag images; four distinct ones
			// means each team in the group got its own flag.
			flags.retainAll(Arrays.asList(FavoriteTeamScreen.flagImages));
			assertEquals(four.toString(), 4, flags.size());
		}
		// Thirty-two distinct names across eight groups means no team is repeated.
		assertEquals(teams.toString(), 32, teams.size());
	}

	/** Enter Text on My Team: the slogan list, sorted. */
	private List<String> slogans() {
		phone.waitFor(ScheduleCanvas.class);
		phone.key(Phone.SOFT_LEFT);
		phone.waitFor("the slogans", () -> "Text".equals(phone.current().getTitle()));
		List<String> l = new ArrayList<>(Arrays.asList(phone.text().split("\n")).subList(1, ((Choice) phone.current()).size() + 1));
		// Sorted because the test checks the set of slogans, not the order the list gives them.
		Collections.sort(l);
		return l;
	}

	private void saveSlogan(String text) {
		type("Enter Text", text);
		phone.command("Save");
		ok("Text saved !");
	}

	@Test
	public void teamsFavoriteAndSlogans() throws Exception {
		toMenu(phone);
		open("Teams");
		phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		String shown = shown();
		assertTrue(shown, shown.contains("England Group: C Confederation: UEFA (Europe) Coach: Fabio Capello"));
		phone.key(Phone.SOFT_RIGHT);
		String drawn = ""; // Set Fav.: the key's own repaint (again if the timer's repaint came between)
		// A timer repaint can come between the key and the paint, so the key and paint are tried
		// up to three times until the favorite-team text is recorded.
		for (int i = 0; i < 3 && !drawn.contains("Your favorite team@"); i++) drawn = draw(Phone.SOFT_LEFT).toString();
		assertTrue(drawn, drawn.contains("Your favorite team@") && drawn.contains("England@"));
		phone.key(Phone.UP); // up to the tabs, right: My Team
		phone.key(Phone.UP);
		phone.key(Phone.RIGHT);
		drawn = draw(0).toString();
		assertTrue(drawn, drawn.contains("I cheer for England@") && drawn.contains("Enter Text@"));
		// The flag the view holds in its private flagImage field must be among the images drawn.
		assertTrue(images.contains(Phone.field(((ScheduleCanvas) phone.current()).teamView, FavoriteTeamScreen.class, "flagImage")));
		assertEquals(Arrays.asList("I cheer for England"), slogans());
		phone.command("Add New");
		saveSlogan("Go England go");
		assertEquals(Arrays.asList("Go England go", "I cheer for England"), slogans());
		phone.highlight("I cheer for England");
		phone.command("Edit");
		saveSlogan("Three Lions");
		Object fav = ((ScheduleCanvas) phone.waitFor(ScheduleCanvas.class)).teamView; // My Team: the second slogan shows
		while (!Integer.valueOf(1).equals(Phone.field(fav, FavoriteTeamScreen.class, "flagIndex"))) draw(0);
		assertEquals(Arrays.asList("Go England go", "Three Lions"), slogans());
		phone.highlight("Go England go");
		phone.command("Delete");
		phone.waitFor("the list without it", () -> phone.text().equals("Text\nThree Lions\n"));
		phone.command("Back"); // My Team paints the one left
		assertTrue(draw(0).toString().contains("Three Lions@"));
		// Opened with false, so the test fails if the app never created this store.
		RecordStore rs = RecordStore.openRecordStore("writelext_53fr3", false);
		assertEquals(1, rs.getNumRecords()); // kept in RMS
		// The record is read back with readUTF, so it must hold a single UTF string written with
		// writeUTF.
		assertEquals("Three Lions", new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.enumerateRecords(null, null, false).nextRecord())).readUTF());
	}

	@Test
	public void venueDetailsAndHostCountry() throws Exception {
		toMenu(phone);
		open("Venue");
		assertTrue(phone.paint().containsAll(Arrays.asList("Soccer City", "Ellis Park", "Cape Town Stadium", "Mbombela Stadium", "Details")));
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		String shown = shown();
		assertTrue(shown, shown.contains("Ellis Park Johannesburg An older ground, upgraded for the finals, with room for more than 55,000."));
		assertFalse(shown, shown.contains("Cape Town Stadium"));
		phone.key(Phone.SOFT_RIGHT);
		phone.key(Phone.RIGHT);
		shown = shown();
		assertTrue(shown, shown.contains("South Africa is the first country in Africa to host the finals."));
	}

	@Test
	public void winnerPredictionInBrowser() throws Exception {
		toMenu(phone);
		open("Results");
		assertTrue(phone.paint().contains("Winner Prediction"));
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList("http://www.sportsfeed.example/SuperSports/WinnerPredict.aspx?UsrId=" + EngineMidlet.fetchKey()), phone.browser);
	}

	/** Soccer Fun (from the grid), up/down to the item, fire. */
	private void fun(String item) {
		// Soccer Fun is opened only when the current canvas is not already a ScheduleCanvas;
		// otherwise the list being shown is used as is.
		if (!(phone.waitFor(Canvas.class) instanceof ScheduleCanvas)) open("Soccer Fun");
		while (ScheduleCanvas.listScreen.selected > FUN.indexOf(item)) phone.key(Phone.UP);
		while (ScheduleCanvas.listScreen.selected < FUN.indexOf(item)) phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
	}

	private void createProfile(String name, String mail, String pwd) {
		form("Create Profile");
		type("Name :", name, "Email :", mail, "Password :", pwd, "Verify Password :", pwd);
		phone.press("Submit");
	}

	private void login(String user, String pwd) {
		fun("View & Download");
		form("Log in");
		type("User Name :", user, "Password :", pwd);
		phone.command("Ok");
	}

	/**
	 * Reads the server's private accounts map keyed by mail. The tests treat slot 1 as the
	 * password and slot 2 as the image privacy setting.
	 */
	private String[] account(String mail) { return ((Map<String, String[]>) Phone.field(server, StubServer.class, "accounts")).get(mail); }

	@Test
	public void profileLoginQuiz() throws Exception {
		toMenu(phone);
		fun("View & Download");
		ok("Profile Not created! Create your profile");
		fun("Upload History");
		phone.waitFor("the history", () -> phone.text().equals("Upload history\n[No Uploded History]\n"));
		phone.command("Back");
		fun("Quiz");
		assertEquals("http://www.sportsfeed.example/SuperSports/FifaQuiz.aspx?UsrId=" + EngineMidlet.fetchKey(), phone.browser.get(0));
		fun("Create Profile");
		createProfile("Ann", "ann@mail", "abc");
		ok("inValid Email Address");
		createProfile("Ann", "ann@mail.com", "a&c");
		ok("Name : Ann\nEmail : ann@mail.com\nPassword : a&c");
		// The password contains '&', so this checks that it reaches the server unchanged inside
		// the request.
		assertEquals("a&c", account("ann@mail.com")[1]); // the server gets the password as typed
		fun("Create Profile");
		ok("Profile Exist");
		login("Ann", "abd");
		ok("Password and UserId Not Match");
		login("Ann", "a&c");
		phone.waitFor("the browser", () -> phone.browser.size() == 2);
		assertEquals("http://www.sportsfeed.example/SuperSports/DownLoadImages.aspx?UsrMailId=ann@mail.com&UsrId=" + EngineMidlet.fetchKey()
				+ "&DImg=NA", phone.browser.get(1));
		// Writing into the array the server holds changes the password it checks, without going
		// through the app.
		account("ann@mail.com")[1] = "other"; // changed elsewhere: the server denies
		phone.command("Ok");
		ok("Error ! Access Denied");
	}

	private void setting(String item, String choice) {
		fun(item);
		phone.waitFor(item, () -> phone.current() instanceof javax.microedition.lcdui.List);
		phone.highlight(choice);
		phone.command("Ok");
	}

	private int background() {
		phone.waitFor(ScheduleCanvas.class);
		draw(0);
		int[] rgb = new int[1];
		// Samples one pixel at x 0, halfway down the canvas; the mask drops the alpha byte so only
		// RGB is compared.
		screen.getRGB(rgb, 0, 1, 0, screen.getHeight() / 2, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void settingsKept() throws Exception {
		toMenu(phone);
		setting("Image Privacy Setting", "MySelf");
		ok("Profile Not created! Create your profile");
		fun("Create Profile");
		createProfile("Eve", "eve@mail.com", "abc");
		ok("Name : Eve\nEmail : eve@mail.com\nPassword : abc");
		setting("Image Privacy Setting", "MySelf");
		ok("Image Privacy Setting Updated");
		assertEquals("S", account("eve@mail.com")[2]);
		// Each row is old password, new password, verify password and the expected alert. The last
		// row starts from the password set by the row before it.
		for (String[] r : new String[][] { { "abd", "xyz", "xyz", "Old Password Not Verified" }, { "abc", "xyz", "xyw", "New Password Not Match" },
				{ "abc", "xyz", "xyz", "Password Updated" }, { "xyz", "qrs", "qrs", "Password Updated" } }) { // twice in a row
			fun("Reset Password");
			form("Reset Password");
			type("Old Password :", r[0], "New Password :", r[1], "Verify New Password:", r[2]);
			phone.press("Submit");
			ok(r[3]);
		}
		assertEquals("qrs", account("eve@mail.com")[1]);
		login("Eve", "qrs");
		phone.waitFor("the browser", () -> phone.browser.size() == 1);
		phone.command("Back");
		setting("Signin Option", "Automatically");
		ok("Sign in option changed");
		// With automatic sign-in, opening View & Download goes straight to the browser with no
		// login form.
		fun("View & Download"); // no login form
		phone.waitFor("the browser", () -> phone.browser.size() == 2);
		assertEquals(0xffffff, background());
		fun("Set Background Color");
		phone.waitFor(SoccerCanvas.class);
		// RIGHT then FIRE picks the second colour; SOFT_RIGHT returns to the list, where the new
		// background is painted.
		phone.key(Phone.RIGHT);
		phone.key(Phone.FIRE);
		phone.key(Phone.SOFT_RIGHT);
		assertEquals(0xffffcc, background());
		// kept across a restart
		phone.restart(true);
		phone.waitFor("the prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.press("No");
		fun("View & Download");
		phone.waitFor("the browser", () -> phone.browser.size() == 3);
		assertEquals(0xffffcc, background());
	}

	@Test
	public void uploadPhotos() throws Exception {
		Path home = Files.createTempDirectory("a29home");
		// Set before toMenu starts the MIDlet, so the file system root lies inside the new
		// temporary home.
		System.setProperty("user.home", home.toString()); // JSR 75 root: ~/.microemulator/filesystem
		System.setProperty("video.snapshot.encodings", "png");
		System.setProperty("fileconn.dir.photos", "file:///c/");
		File photos = new File(home.toFile(), ".microemulator/filesystem/c");
		// Registers this mail directly with the server first, so the app's first profile attempt
		// with it gets the exists answer.
		new java.net.URL("http://127.0.0.1:" + server.port() + "/SuperSports/CreateUsrProfile.aspx?UsrName=Bo&UsrMailId=bo@mail.com&UsrPwd=abc").openStream().close();
		toMenu(phone);
		fun("Upload Photos"); // no profile: the form; the server knows the mail
		createProfile("Bob", "bo@mail.com", "abc");
		ok("profile Exist");
		createProfile("Bob", "bob@mail.com", "abc");
		ok("Name : Bob\nEmail : bob@mail.com\nPassword : abc");
		// Camera support is not switched on yet, so this alert comes before the property change
		// below.
		ok("Camera is not supported!"); // back to the list
		// Turned on only now, so the next Upload Photos reaches the Camera form.
		System.setProperty("supports.video.capture", "true");
		fun("Upload Photos");
		form("Camera");
		phone.command("Capture");
		phone.waitFor("the snapshot", () -> "Rowan".equals(((ImageItem) ((Form) phone.current()).get(0)).getAltText()));
		phone.command("Save");
		phone.waitFor("saved", () -> phone.text().contains("Image save successfully"));
		// The saved file goes under the directory that fileconn.dir.photos maps to, so it appears
		// in the c folder of the temporary home.
		assertTrue(photos.list()[0].matches("20_20Img\\d+\\.png"));
		phone.command("Upload");
		ok("Image upload successfully");
		// The server's private dataDir is read by reflection to check what it stored.
		File[] uploaded = new File((File) Phone.field(server, StubServer.class, "dataDir"), "uploads").listFiles();
		assertTrue(Arrays.toString(uploaded), uploaded.length == 1 && uploaded[0].getName().matches("Bob_\\d+\\.png") && uploaded[0].length() > 0);
		fun("Upload History");
		phone.waitFor("the history", () -> phone.text().equals("Upload history\n" + uploaded[0].getName() + "\n"));
		phone.command("Back");
		fun("Upload Photos"); // no connection: the upload fails
		form("Camera");
		phone.command("Capture");
		phone.waitFor("the snapshot", () -> "Rowan".equals(((ImageItem) ((Form) phone.current()).get(0)).getAltText()));
		// Port 1 makes the upload's connection fail, so the failure alert can be checked.
		System.setProperty("http.proxyPort", "1");
		phone.command("Upload");
		ok("Upload Not sucessful");
		// Restores the server's port so later tests reach it again.
		System.setProperty("http.proxyPort", "" + server.port());
	}


	static void toMenu(Phone phone) { phone.toMainMenu(); }

	/** Moves the grid cursor right to the item; fire opens it unless fire is false. */
	static void open(Phone phone, String label, boolean fire) {
		ImageGridCanvas grid = (ImageGridCanvas) Phone.field(phone.waitFor(SoccerCanvas.class), SoccerCanvas.class, "mainMenu");
		while (grid.getSelectedIndex() != GRID.indexOf(label)) phone.key(Phone.RIGHT);
		if (fire) phone.key(Phone.FIRE);
	}

	/** Strings the current Canvas paints, each with the y it is drawn at. */
	static Map<String, Integer> ys(Phone phone) {
		Canvas d = (Canvas) phone.current();
		Map<String, Integer> drawn = new LinkedHashMap<>();
		J2SEMutableImage img = new J2SEMutableImage(d.getWidth(), d.getHeight());
		Graphics2D awt = (Graphics2D) img.getImage().getGraphics();
		awt.setClip(0, 0, d.getWidth(), d.getHeight());
		Graphics g = new J2SEDisplayGraphics(awt, img) {
			// putIfAbsent keeps the first y of each string, and super is not called, so nothing
			// reaches the pixels.
			public void drawString(String s, int x, int y, int anchor) { drawn.putIfAbsent(s, y + getTranslateY()); }
		};
		// Any canvas that is not a SoccerCanvas is cast to ScheduleCanvas, so only these two kinds
		// can be measured.
		phone.onEventThread(() -> { if (d instanceof SoccerCanvas) ((SoccerCanvas) d).paint(g); else ((ScheduleCanvas) d).paint(g); });
		return drawn;
	}

	private void alert(String text) {
		// Matches on contains instead of equality, then waits for the ScheduleCanvas to return
		// after OK.
		phone.waitFor(text, () -> phone.current() instanceof Alert && phone.text().contains(text));
		phone.command("OK");
		phone.waitFor(ScheduleCanvas.class);
	}

	@Test
	public void refresh() throws Exception {
		toMenu(phone);
		open(phone, "Refresh", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().contains("Press Ok to update all your"));
		phone.key(Phone.SOFT_LEFT);
		// The first refresh finds new files; the second, against the same server, finds none.
		alert("Files Updated");
		phone.key(Phone.SOFT_LEFT);
		alert("No New Update Available");
		int closed;
		// Binds a free port and closes it right away, so the port is known to have no listener.
		try (ServerSocket free = new ServerSocket(0)) { closed = free.getLocalPort(); }
		System.setProperty("http.proxyPort", "" + closed); // no server: nothing listens there
		// The finally restores the server port even if the alert never comes, so the tests after
		// this one still reach the server.
		try {
			phone.key(Phone.SOFT_LEFT);
			alert("Unable to establish connection ! Please try next time.");
		} finally {
			System.setProperty("http.proxyPort", "" + server.port());
		}

		// the next start shows the refreshed knockout schedule and calendar
		phone.restart(true);
		phone.waitFor("the upgrade prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.press("No");
		open(phone, "Match", true);
		phone.waitFor(ScheduleCanvas.class);
		java.util.List<String> drawn = phone.paint();
		assertTrue(drawn.toString(), drawn.contains("Match 49 R16    26 Jun    Sat    16:00"));
		assertFalse(drawn.toString(), drawn.toString().contains("South Africa v Mexico"));
		phone.key(Phone.SOFT_RIGHT);
		open(phone, "Calendar", true);
		phone.waitFor(ScheduleCanvas.class);
		// the cursor starts today: walk it day by day to 11 June (the app's months, February of 28 days)
		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		Calendar now = Calendar.getInstance();
		// Starts with the day offset within the month and then adds whole months. For month index
		// 7, day 3: -8, then +30 and +31, giving 53 LEFT presses.
		int moves = now.get(Calendar.DATE) - 11;
		// For an earlier month the sum goes the other way. For month index 3, day 20: 9, then -31
		// and -30, giving -52, that is 52 RIGHT presses.
		for (int m = 5; m != now.get(Calendar.MONTH); m += m < now.get(Calendar.MONTH) ? 1 : -1) moves += m < now.get(Calendar.MONTH) ? days[m] : -days[m - 1];
		for (int i = 0; i < Math.abs(moves); i++) phone.key(moves > 0 ? Phone.LEFT : Phone.RIGHT);
		assertTrue(phone.paint().toString(), phone.paint().contains("View"));
		phone.key(Phone.FIRE);
		drawn = phone.paint();
		assertTrue(drawn.toString(), drawn.contains("Teams= South Africa v Mexico") && drawn.contains("Venue= Johannesburg"));
		assertTrue(drawn.toString(), drawn.contains("Date = Fri 11 Jun 2010") && drawn.contains("Time = 16:00"));
	}

	@Test
	public void history() throws Exception {
		toMenu(phone);
		open(phone, "History", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().containsAll(Arrays.asList("Records", "Top Goals", "Top Keepers", "Year Wise Records", "1930", "2006")));
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		// The strings run from the year to the OK label, as after slices them.
		assertEquals(Arrays.asList("1934", "Host", "Italy", "Winner", "Italy", "Finalist", "Czechoslovakia", "Semi_Finalists", "Germany, Austria", "(OK)"),
				after(phone.paint(), "1934"));
		phone.key(Phone.FIRE);
		// FIRE again closes the details, so their lines are no longer painted.
		assertFalse(phone.paint().contains("Semi_Finalists"));

		phone.key(Phone.RIGHT);
		assertTrue(phone.paint().containsAll(Arrays.asList("Top Goals", "15 Goals", "5 Goals", "Player Name")));
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		assertTrue(phone.paint().toString(), phone.paint().contains("Gerd M\u00fcller"));
		phone.key(Phone.SOFT_RIGHT);
		for (int i = 0; i < 3; i++) phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		java.util.List<String> drawn = phone.paint();
		// This page lists some players and not others, which shows the page's own list is shown
		// and not the first one.
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("J\u00fcrgen Klinsmann", "S\u00e1ndor Kocsis")) && !drawn.contains("Ronaldo"));
		phone.key(Phone.SOFT_RIGHT); // closes the scorers
		assertTrue(phone.paint().contains("Player Name"));

		phone.key(Phone.RIGHT);
		int top = ys(phone).get("Lev Yashin");
		assertTrue(phone.paint().containsAll(Arrays.asList("Top Goalkeepers", "Walter Zenga")));
		phone.key(Phone.DOWN);
		phone.key(Phone.DOWN);
		// Pins the keeper list's scroll steps: two DOWN presses move the name 20 pixels up, and
		// one UP brings it back to 15 above its start.
		assertEquals(top - 20, (int) ys(phone).get("Lev Yashin"));
		phone.key(Phone.UP);
		assertEquals(top - 15, (int) ys(phone).get("Lev Yashin"));
		phone.key(Phone.SOFT_RIGHT);
		phone.waitFor(SoccerCanvas.class);
	}

	/** The strings drawn from the last first on, before the soft keys. */
	static java.util.List<String> after(java.util.List<String> drawn, String first) {
		// Runs from the last occurrence of first up to, and not including, the last "Back"; if
		// either string is missing, subList throws.
		return drawn.subList(drawn.lastIndexOf(first), drawn.lastIndexOf("Back"));
	}

	/** The zone's date and time as the World Clock shows them after the zone's label. */
	static String clock(TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		// Calendar.HOUR runs 0 to 11 and 0 is written as 12; the minute is not zero-padded, so
		// five past one is "1 : 5".
		return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " "
				+ (c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)) + " : " + c.get(Calendar.MINUTE) + " " + (c.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
	}

	@Test
	public void worldClock() throws Exception {
		toMenu(phone);
		open(phone, "World Clock", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().containsAll(Arrays.asList("World Clock", "GMT-10:00 = Hawaii", "GMT+13:00 = Auckland , Wellington ", "Show Time")));
		// Ten DOWN presses move from the first zone to the zone of the tenth row, the one checked
		// below.
		for (int i = 0; i < 10; i++) phone.key(Phone.DOWN);
		TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
		String before = clock(india);
		phone.key(Phone.FIRE);
		java.util.List<String> shown = after(phone.paint(), "GMT+5:30 = New Delhi , Mumbai ");
		assertEquals("(OK)", shown.get(1));
		// The clock may pass a minute between the two readings, so either reading is accepted.
		assertTrue(shown + " " + before, Arrays.asList(before, clock(india)).contains(shown.get(2) + " " + shown.get(3)));
		phone.key(Phone.FIRE);
		assertFalse(phone.paint().contains("(OK)"));
	}

	@Test
	public void extras() throws Exception {
		toMenu(phone);
		open(phone, "Extras", true);
		phone.waitFor(javax.microedition.lcdui.List.class);
		assertTrue(phone.text(), phone.text().contains("Try & Buy Apps\nUpdate & Upgrade Apps\nShare Application\nSampleco Care\nSettings\nAbout"));
		phone.command("Back");
		assertTrue(phone.waitFor(SoccerCanvas.class).toString(), phone.paint().containsAll(Arrays.asList("SOCCER WORLD CUP 2010", "Extras")));
	}

	@Test
	public void about() throws Exception {
		toMenu(phone);
		open(phone, "About", true);
		phone.waitFor(javax.microedition.lcdui.List.class);
		assertEquals("About\nAbout Product\nAbout Company\nVersion\n", phone.text());
		phone.command("Back");
		assertTrue(phone.waitFor(SoccerCanvas.class).toString(), phone.paint().contains("SOCCER WORLD CUP 2010"));
	}

	@Test
	public void help() throws Exception {
		toMenu(phone);
		open(phone, "Help", true);
		String first = "Count Down :";
		phone.waitFor("the help text", () -> phone.paint().contains(first));
		int y = ys(phone).get(first);
		phone.key(Phone.DOWN);
		phone.key(Phone.DOWN);
		// Each DOWN scrolls the help text 25 pixels, so two presses move it 50 and one UP brings
		// it back 25.
		assertEquals(y - 50, (int) ys(phone).get(first));
		phone.key(Phone.UP);
		assertEquals(y - 25, (int) ys(phone).get(first));
		phone.key(Phone.SOFT_RIGHT);
		assertTrue(phone.paint().contains("SOCCER WORLD CUP 2010"));
	}

	@Test
	public void exit() throws Exception {
		toMenu(phone);
		javax.microedition.midlet.MIDlet app = MIDletBridge.getCurrentMIDlet();
		open(phone, "Exit", false);
		// the MIDlet ends: the event queue of its display stops, so fire is sent without waiting for it
		Phone.displayAccess().getDisplay().callSerially(() -> Phone.displayAccess().keyPressed(Phone.FIRE));
		// A null context shows the emulator has ended the MIDlet.
		phone.waitFor("the MIDlet ended", () -> MIDletBridge.getMIDletContext(app) == null);
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}

	private void downPastLast() {
		// Presses DOWN until the bottom banner is highlighted, at most 20 times.
		for (int i = 0; i < 20 && !AdvertBanner.bottomHighlighted; i++) phone.key(Phone.DOWN);
	}

	@Test
	public void adverts() throws Exception {
		toMenu(phone);
		// The adverts load in the background, so the test waits for the top image and the bottom
		// banner text first.
		phone.waitFor("the adverts", () -> AdvertBanner.topImage != null && phone.paint().contains("Sampleco Care: news and help"));
		String top = "http://adserver.example/MAPS/AdClick.aspx?Id=1&Slot=top", bottom = "http://adserver.example/MAPS/AdClick.aspx?Id=2";
		// grid: past the first row, then past the last row
		phone.key(Phone.UP);
		// UP from the first grid row highlights the top banner, and FIRE opens its click URL.
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top), phone.browser);
		downPastLast();
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top, bottom), phone.browser);
		// Firing a banner opens the browser but leaves the grid as the current screen.
		assertSame(AppNavigator.mainMenu, phone.current());
		// a list: Soccer Fun's features (up first: it takes the highlight off the banner)
		phone.key(Phone.UP);
		open(phone, "Soccer Fun", true);
		phone.waitFor(ScheduleCanvas.class);
		phone.key(Phone.UP);
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top, bottom, top), phone.browser);
		downPastLast();
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top, bottom, top, bottom), phone.browser);
		// reloaded while the canvas runs: every 60th paint asks the advert server again
		AdvertBanner.topImage = null;
		// Sixty paints reach the point where the canvas asks the advert server again.
		for (int i = 0; i < 60; i++) phone.paint();
		phone.waitFor("the adverts again", () -> AdvertBanner.topImage != null);
	}
}
