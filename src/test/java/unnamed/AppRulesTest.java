/*
 * Checks rules that do not need a server, on objects of one running application: text wrapping,
 * the team-format layout, calendar moves over the schedule data, the ten-slogan cap and the
 * profile form checks. The phone is started once in a static field, passes the welcome with Ok and
 * waits for the settings note, so every test shares that application and its record stores. The
 * drawn helper turns painting into the list of strings drawn, and submit turns a form submission
 * into its alert text, so the asserts compare plain strings.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.microedition.lcdui.*;

import harness.Phone;
import org.junit.*;
import org.microemu.device.j2se.*;

/** Rules the application's jobs rest on, on its running objects (one start; no server: no adverts). */
public class AppRulesTest {
	private static final Phone phone = new Phone();

	/**
	 * Runs once before any test; waiting for the settings note gives the application time to load
	 * its data before tests read its static screens and stores.
	 */
	@BeforeClass
	public static void start() {
		phone.start();
		phone.command("Ok");
		phone.waitFor("the note (data loaded)", () -> phone.text().contains("Application Settings"));
	}

	/**
	 * Paints the calendar onto a 176x220 off-screen image through a display graphics whose
	 * drawString only records its string, so the result is every string drawn, in paint order.
	 */
	private static List<String> drawn(CalendarScreen cal) {
		List<String> out = new ArrayList<>();
		J2SEMutableImage img = new J2SEMutableImage(176, 220);
		Graphics2D awt = (Graphics2D) img.getImage().getGraphics();
		awt.setClip(0, 0, 176, 220);
		cal.paint(new J2SEDisplayGraphics(awt, img) { public void drawString(String s, int x, int y, int a) { out.add(s); } });
		return out;
	}

	@Test
	public void wrapLinesAndTeamFormat() {
		Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String text = "Group stage: the 32 teams are drawn into eight groups of four. #Round of 16: each group winner meets"
				+ " the runner-up of another group. Supercalifragilisticexpialidocious ends.";
		List<String> lines = Arrays.asList(ScrollingTextBox.wrapLines(text, font, 120));
		// A line may be at most 115 pixels wide, under the 120 asked, unless it holds no space, as
		// when the long last word stands alone.
		for (String l : lines) assertTrue(l, font.stringWidth(l) <= 115 || l.indexOf(' ') < 0);
		// Joining the lines with single spaces gives back the text with " #" turned into a space,
		// so no word is lost or split and # only forces a break.
		assertEquals(text.replace(" #", " "), String.join(" ", lines));
		assertTrue(lines.toString(), lines.get(lines.indexOf("Round of 16: each") - 1).endsWith("of four."));
		// Both words would fit in 120 pixels, yet "#" still starts a new line.
		assertEquals(Arrays.asList("Hello", "World ab"), Arrays.asList(ScrollingTextBox.wrapLines("Hello #World ab", font, 120)));
		// team format: groups of date~time~venue~teams
		ScrollingTextBox box = new ScrollingTextBox();
		box.init(176, 220, 25);
		String day = "";
		// Five matches joined by ~, each as date~time~venue~teams; m=2 adds "Tue 22 Jun
		// 2010~2:00~Stadium 2~Team 2 v Team 6".
		for (int m = 1; m <= 5; m++) day += (m > 1 ? "~" : "") + "Tue 22 Jun 2010~" + m + ":00~Stadium " + m + "~Team " + m + " v Team " + (m + 4);
		box.setContent(day, true);
		List<String> shown = Arrays.asList((String[]) Phone.field(box, ScrollingTextBox.class, "lines"));
		// Five lines per match, times five matches, gives the 25 passed to init.
		assertEquals(25, shown.size());
		for (int m = 1; m <= 5; m++)
			assertEquals(Arrays.asList("Teams= Team " + m + " v Team " + (m + 4), "Venue= Stadium " + m, "Date = Tue 22 Jun 2010",
					"Time = " + m + ":00", "------------------"), shown.subList(5 * m - 5, 5 * m));
		box.setContent(" ", false); // no lines
		box.setText(text, 176, 220, 25);
		box.init(176, 220, 25); // the same text rewrapped, once by each
		// A null text keeps the earlier text and wraps it again, so the lines still join back to
		// it.
		box.setText(null, 176, 220, 25);
		assertEquals(text.replace(" #", " "), String.join(" ", (String[]) Phone.field(box, ScrollingTextBox.class, "lines")));
	}

	@Test
	public void calendarDayToLineAndMonthMoves() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/files/calender_data.txt"), "ISO-8859-1"));
		List<String> teams = new ArrayList<>(); // each line's first match
		// The fourth ~ field of each line names the teams of that day's first match.
		for (String l; (l = in.readLine()) != null;) teams.add(l.split("~")[3]);
		List<Integer> days = new ArrayList<>(); // a line each: June 11-29, July (30+) 2, 3, 6, 7, 10, 11
		for (int d = 11; d <= 29; d++) days.add(d);
		// July days count on from June's 30, so July 2 is day 32 and July 11 is day 41.
		for (int d : new int[] { 2, 3, 6, 7, 10, 11 }) days.add(30 + d);
		// One file line per match day: 19 June days and 6 July days make 25.
		assertEquals(days.size(), teams.size());
		CalendarScreen cal = new CalendarScreen(ScheduleCanvas.contentTop);
		String year = " " + Calendar.getInstance().get(Calendar.YEAR);
		while (!drawn(cal).contains("December" + year)) cal.handleKey(-4);
		for (int i = 0; i < 40; i++) cal.handleKey(-4); // December stays put
		// August to December hold 31+30+31+30+31 = 153 days, so 153 steps back from December 31
		// land on July 31, where the loop starts.
		for (int i = 0; i < 153; i++) cal.handleKey(-3);
		for (int day = 61; day >= 1; day--, cal.handleKey(-3)) { // July 31 to June 1
			List<String> s = drawn(cal);
			assertTrue(s.contains((day > 30 ? "July" : "June") + year));
			// The View label is drawn only on days that have a match.
			assertEquals("day " + day, days.contains(day), s.contains("View"));
			if (days.contains(day)) {
				// Key -5 opens the day and -7 returns; the opened view must name the teams of that
				// day's line in the file.
				cal.handleKey(-5);
				assertTrue(day + " " + drawn(cal), drawn(cal).contains("Teams= " + teams.get(days.indexOf(day))));
				cal.handleKey(-7);
			}
		}
		// May 31; June 1; a week down, up; down past the end: July 1; up: June 30
		cal.handleKey(-4);
		cal.handleKey(-2);
		cal.handleKey(-2);
		cal.handleKey(-1);
		// The column is the zero-based day of the month: two weeks down and one up from June 1
		// select June 8, column 7.
		assertEquals(7, Phone.field(cal, CalendarScreen.class, "column"));
		// From June 8 the steps reach 15, 22 and 29; the fourth goes past June 30 and stops on
		// July 1, column 0.
		for (int i = 0; i < 4; i++) cal.handleKey(-2);
		assertEquals(0, Phone.field(cal, CalendarScreen.class, "column"));
		assertTrue(drawn(cal).contains("July" + year));
		// A week up from July 1 stops on June 30, column 29, the previous month's last day.
		cal.handleKey(-1);
		assertEquals(29, Phone.field(cal, CalendarScreen.class, "column"));
		assertTrue(drawn(cal).contains("June" + year));
	}

	@Test
	public void sloganCapOfTenWithEditAndDelete() throws Exception {
		FavoriteTeamScreen fav = ScheduleCanvas.navigator.canvas.teamView;
		SloganStore store = fav.store;
		// Deleting and reopening starts the store with no records.
		store.deleteSloganStore();
		store.reopenSloganStore();
		// Twelve new slogans leave ten records; the first and the two newest are among those kept.
		for (int i = 1; i <= 12; i++) store.saveSlogan("slogan " + i, false, 1);
		assertEquals(10, store.getRecordCount());
		// The screen's slogans array changes without a loadSlogan call, so saveSlogan refreshes
		// it.
		assertTrue(Arrays.asList(fav.slogans).containsAll(Arrays.asList("slogan 12", "slogan 11", "slogan 1")));
		// Saving with true and a record id edits that record in place, so the count stays at ten.
		store.saveSlogan("edited", true, store.findRecordId("slogan 5"));
		List<String> kept = Arrays.asList(fav.slogans);
		assertTrue(kept.toString(), kept.contains("edited") && !kept.contains("slogan 5") && kept.size() == 10);
		// This delete goes to the record store directly, so loadSlogan must run before the array
		// shows nine.
		store.sloganStore.deleteRecord(store.findRecordId("edited"));
		fav.loadSlogan();
		assertEquals(9, fav.slogans.length);
		// findRecordId returns -1 when no record holds the text.
		assertEquals(-1, store.findRecordId("edited"));
		store.saveSlogan("slogan 13", false, 1);
		assertEquals(10, store.getRecordCount());
		assertTrue(Arrays.asList(fav.slogans).contains("slogan 13"));
	}

	/**
	 * Waits for the Create Profile form, fills its first four text fields on the event thread,
	 * presses Submit and returns the alert's text after pressing OK; the next call waits for the
	 * form again.
	 */
	private static String submit(String name, String mail, String pwd, String verify) {
		phone.waitFor("the form", () -> "Create Profile".equals(phone.current().getTitle()));
		Form f = (Form) phone.current();
		String[] values = { name, mail, pwd, verify };
		phone.onEventThread(() -> { for (int i = 0; i < 4; i++) ((TextField) f.get(i)).setString(values[i]); });
		phone.press("Submit");
		phone.waitFor("an alert", () -> phone.current() instanceof Alert);
		String text = ((Alert) phone.current()).getString();
		phone.command("OK");
		return text;
	}

	@Test
	public void profileChecksAndFormatUrl() {
		ProfileCameraForm.profileExists = true;
		phone.onEventThread(() -> new ProfileCameraForm(ScheduleCanvas.navigator));
		String tooShort = "Name & password should be a minimum of three characters long";
		assertEquals(tooShort, submit("Al", "al@mail.com", "abc", "abc"));
		assertEquals(tooShort, submit("Ann", "a@b.co", "ab", "ab"));
		assertEquals(tooShort, submit("Ann", "a@b.co", "abc", "ab"));
		assertEquals(tooShort, submit("Ann", "a@b.c", "abc", "abc"));
		// Passwords must match exactly, case included.
		assertEquals("Password Not Match", submit("Ann", "ann@mail.com", "abc", "abC"));
		for (String bad : new String[] { "ann.mail.com", "ann@mailcom", "a@nn@mail.com", ".ann@mail.com", "ann@mail.com.", "ann@mail.c", "a.n.n@mail.com" })
			assertEquals(bad, "inValid Email Address", submit("Ann", bad, "abc", "abc"));
		// With no profile stored, formatUrl returns "Error".
		assertEquals("Error", ProfileCameraForm.formatUrl("http://h.example/p.aspx?UsrId=xx&UsrMailId=xx")); // no profile
		// a good profile is kept (no server here), formatUrl fills it in
		assertEquals("Unable to establish connection ! Please try next time. ", submit("Rex", "rex.fox@box.com", "xyz", "xyz"));
		assertEquals("Rex", ProfileCameraForm.nameStore.read());
		// The file name is the name, "_" and the stored imageName counter plus one; a counter of 4
		// gives Rex_5.jpg.
		int next = Integer.parseInt(new PropertyStore(null, "imageName").read()) + 1;
		SoccerCanvas.oldPassword = "old";
		SoccerCanvas.newPassword = "new";
		// Each xx is filled in order with the key, the mail, the password, the file name, the
		// image type, the old and new passwords, then the fixed values A and All; DImg=NA is left
		// as it was.
		assertEquals("http://h.example/p.aspx?UsrId=" + obbeZa.EngineMidlet.fetchKey() + "&UsrMailId=rex.fox@box.com&UsrPwd=xyz&FileName=Rex_"
				+ next + ".jpg&CType=image/jpg&oldPwd=old&newPwd=new&CAttr=A&fList=All&DImg=NA",
				ProfileCameraForm.formatUrl("http://h.example/p.aspx?UsrId=xx&UsrMailId=xx&UsrPwd=xx&FileName=xx&CType=xx&oldPwd=xx&newPwd=xx&CAttr=xx&fList=xx&DImg=NA"));
	}
}
