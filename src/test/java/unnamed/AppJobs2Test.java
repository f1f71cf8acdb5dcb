package unnamed;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.lcdui.List;

import harness.Phone;
import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.*;
import server.StubServer;

/** A10-A17: Refresh, History, World Clock, Extras, About, Help, Exit and the adverts, walked from the main menu grid. */
public class AppJobs2Test {
	static final java.util.List<String> GRID = Arrays.asList("Validate Now", "Match", "Calendar", "Groups", "Teams", "Venue", "Results",
			"Soccer Fun", "Refresh", "History", "World Clock", "Extras", "About", "Help", "Exit");
	private final Phone phone = new Phone();
	private static StubServer server;

	@BeforeClass
	public static void server() throws Exception { server = Phone.server(); }

	@AfterClass
	public static void stop() { server.stop(); }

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
			public void drawString(String s, int x, int y, int anchor) { drawn.putIfAbsent(s, y + getTranslateY()); }
		};
		phone.onEventThread(() -> { if (d instanceof SoccerCanvas) ((SoccerCanvas) d).paint(g); else ((ScheduleCanvas) d).paint(g); });
		return drawn;
	}

	private void alert(String text) {
		phone.waitFor(text, () -> phone.current() instanceof Alert && phone.text().contains(text));
		phone.command("OK");
		phone.waitFor(ScheduleCanvas.class);
	}

	@Test
	public void a10Refresh() throws Exception {
		toMenu(phone);
		open(phone, "Refresh", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().contains("Press Ok to update all your"));
		phone.key(Phone.SOFT_LEFT);
		alert("Files Updated");
		phone.key(Phone.SOFT_LEFT);
		alert("No New Update Available");
		int closed;
		try (ServerSocket free = new ServerSocket(0)) { closed = free.getLocalPort(); }
		System.setProperty("http.proxyPort", "" + closed); // no server: nothing listens there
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
		int moves = now.get(Calendar.DATE) - 11;
		for (int m = 5; m != now.get(Calendar.MONTH); m += m < now.get(Calendar.MONTH) ? 1 : -1) moves += m < now.get(Calendar.MONTH) ? days[m] : -days[m - 1];
		for (int i = 0; i < Math.abs(moves); i++) phone.key(moves > 0 ? Phone.LEFT : Phone.RIGHT);
		assertTrue(phone.paint().toString(), phone.paint().contains("View"));
		phone.key(Phone.FIRE);
		drawn = phone.paint();
		assertTrue(drawn.toString(), drawn.contains("Teams= South Africa v Mexico") && drawn.contains("Venue= Johannesburg"));
		assertTrue(drawn.toString(), drawn.contains("Date = Fri 11 Jun 2010") && drawn.contains("Time = 16:00"));
	}

	@Test
	public void a11History() throws Exception {
		toMenu(phone);
		open(phone, "History", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().containsAll(Arrays.asList("Records", "Top Goals", "Top Keepers", "Year Wise Records", "1930", "2006")));
		phone.key(Phone.DOWN);
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList("1934", "Host", "Italy", "Winner", "Italy", "Finalist", "Czechoslovakia", "Semi_Finalists", "Germany, Austria", "(OK)"),
				after(phone.paint(), "1934"));
		phone.key(Phone.FIRE);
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
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("J\u00fcrgen Klinsmann", "S\u00e1ndor Kocsis")) && !drawn.contains("Ronaldo"));
		phone.key(Phone.SOFT_RIGHT); // closes the scorers
		assertTrue(phone.paint().contains("Player Name"));

		phone.key(Phone.RIGHT);
		int top = ys(phone).get("Lev Yashin");
		assertTrue(phone.paint().containsAll(Arrays.asList("Top Goalkeepers", "Walter Zenga")));
		phone.key(Phone.DOWN);
		phone.key(Phone.DOWN);
		assertEquals(top - 20, (int) ys(phone).get("Lev Yashin"));
		phone.key(Phone.UP);
		assertEquals(top - 15, (int) ys(phone).get("Lev Yashin"));
		phone.key(Phone.SOFT_RIGHT);
		phone.waitFor(SoccerCanvas.class);
	}

	/** The strings drawn from the last first on, before the soft keys. */
	static java.util.List<String> after(java.util.List<String> drawn, String first) {
		return drawn.subList(drawn.lastIndexOf(first), drawn.lastIndexOf("Back"));
	}

	/** The zone's date and time as the World Clock shows them after the zone's label. */
	static String clock(TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + " "
				+ (c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)) + " : " + c.get(Calendar.MINUTE) + " " + (c.get(Calendar.AM_PM) == 0 ? "AM" : "PM");
	}

	@Test
	public void a12WorldClock() throws Exception {
		toMenu(phone);
		open(phone, "World Clock", true);
		phone.waitFor(ScheduleCanvas.class);
		assertTrue(phone.paint().containsAll(Arrays.asList("World Clock", "GMT-10:00 = Hawaii", "GMT+13:00 = Auckland , Wellington ", "Show Time")));
		for (int i = 0; i < 10; i++) phone.key(Phone.DOWN);
		TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
		String before = clock(india);
		phone.key(Phone.FIRE);
		java.util.List<String> shown = after(phone.paint(), "GMT+5:30 = New Delhi , Mumbai ");
		assertEquals("(OK)", shown.get(1));
		assertTrue(shown + " " + before, Arrays.asList(before, clock(india)).contains(shown.get(2) + " " + shown.get(3)));
		phone.key(Phone.FIRE);
		assertFalse(phone.paint().contains("(OK)"));
	}

	@Test
	public void a13Extras() throws Exception {
		toMenu(phone);
		open(phone, "Extras", true);
		phone.waitFor(List.class);
		assertTrue(phone.text(), phone.text().contains("Try & Buy Apps\nUpdate & Upgrade Apps\nShare Application\nSampleco Care\nSettings\nAbout"));
		phone.command("Back");
		assertTrue(phone.waitFor(SoccerCanvas.class).toString(), phone.paint().containsAll(Arrays.asList("SOCCER WORLD CUP 2010", "Extras")));
	}

	@Test
	public void a14About() throws Exception {
		toMenu(phone);
		open(phone, "About", true);
		phone.waitFor(List.class);
		assertEquals("About\nAbout Product\nAbout Company\nVersion\n", phone.text());
		phone.command("Back");
		assertTrue(phone.waitFor(SoccerCanvas.class).toString(), phone.paint().contains("SOCCER WORLD CUP 2010"));
	}

	@Test
	public void a15Help() throws Exception {
		toMenu(phone);
		open(phone, "Help", true);
		String first = "Count Down :";
		phone.waitFor("the help text", () -> phone.paint().contains(first));
		int y = ys(phone).get(first);
		phone.key(Phone.DOWN);
		phone.key(Phone.DOWN);
		assertEquals(y - 50, (int) ys(phone).get(first));
		phone.key(Phone.UP);
		assertEquals(y - 25, (int) ys(phone).get(first));
		phone.key(Phone.SOFT_RIGHT);
		assertTrue(phone.paint().contains("SOCCER WORLD CUP 2010"));
	}

	@Test
	public void a16Exit() throws Exception {
		toMenu(phone);
		javax.microedition.midlet.MIDlet app = MIDletBridge.getCurrentMIDlet();
		open(phone, "Exit", false);
		// the MIDlet ends: the event queue of its display stops, so fire is sent without waiting for it
		Phone.displayAccess().getDisplay().callSerially(() -> Phone.displayAccess().keyPressed(Phone.FIRE));
		phone.waitFor("the MIDlet ended", () -> MIDletBridge.getMIDletContext(app) == null);
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}

	private void downPastLast() {
		for (int i = 0; i < 20 && !AdvertBanner.bottomHighlighted; i++) phone.key(Phone.DOWN);
	}

	@Test
	public void a17Adverts() throws Exception {
		toMenu(phone);
		phone.waitFor("the adverts", () -> AdvertBanner.topImage != null && phone.paint().contains("Sampleco Care: news and help"));
		String top = "http://adserver.example/MAPS/AdClick.aspx?Id=1&Slot=top", bottom = "http://adserver.example/MAPS/AdClick.aspx?Id=2";
		// grid: past the first row, then past the last row
		phone.key(Phone.UP);
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top), phone.browser);
		downPastLast();
		phone.key(Phone.FIRE);
		assertEquals(Arrays.asList(top, bottom), phone.browser);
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
		for (int i = 0; i < 60; i++) phone.paint();
		phone.waitFor("the adverts again", () -> AdvertBanner.topImage != null);
	}
}
