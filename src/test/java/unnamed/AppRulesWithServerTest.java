/*
 * Tests behaviour that needs the stub server or a set clock: how Refresh answers are shown and
 * stored, the countdown status, the world clock zones and the year records. The stub server is
 * started once for the class and stopped after it, while each test builds its own Phone and
 * reaches screens with toMenu and open from AppJobsTest. The countdown tests do not wait for real
 * dates: countdownAt rewrites CountdownTimer's bytecode with ASM so that its Date and Calendar
 * calls see a chosen instant, loads that class in its own loader, and tick and status reach its
 * members by reflection.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AppJobsTest.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import harness.Phone;
import org.junit.*;
import org.objectweb.asm.*;
import server.StubServer;

/** The refresh answer, the countdown status, the world clock zones, the year records. */
public class AppRulesWithServerTest {
	private final Phone phone = new Phone();
	private static StubServer server;

	@BeforeClass
	public static void server() throws Exception { server = Phone.server(); }

	@AfterClass
	public static void stop() { server.stop(); }

	/**
	 * Hands one answer straight to handleResponse with requestType set to 1, checks the alert
	 * text, then presses OK and waits for the canvas again.
	 */
	private void answer(ScheduleCanvas canvas, String response, String alert) {
		ScheduleCanvas.requestType = 1;
		canvas.handleResponse(response);
		assertEquals(alert, phone.text());
		phone.command("OK");
		phone.waitFor(ScheduleCanvas.class);
	}

	/** ScheduleCanvas.handleResponse for Refresh: what each answer shows and stores, and what the next start reads. */
	@Test
	public void refreshAnswerIsStoredForTheNextStart() throws Exception {
		toMenu(phone);
		open(phone, "Refresh", true);
		ScheduleCanvas canvas = phone.waitFor(ScheduleCanvas.class);
		phone.key(Phone.SOFT_LEFT); // the first request: the stored date starts as 1111/11/11/11/11/11, the server sends its data
		phone.waitFor("Files Updated", () -> phone.text().equals("\nFiles Updated"));
		phone.command("OK");
		phone.waitFor(ScheduleCanvas.class);
		String data = "M1~A v B~S1~C1~1 Jul~Thu~10:00!M2~C v D~S2~C2~2 Jul~Fri~12:00";
		// The text after each @ is kept: the Schedule part as schedule data, the Updated part as
		// the refresh date and the Calendar part as calendar lines.
		answer(canvas, "<Root><Schedule>@" + data + "</Schedule><Updated>@1/7/2010/10/5/30</Updated><Calendar>@L1!L2", "\nFiles Updated");
		answer(canvas, "<Root><msg>File Not Updated</msg></Root>", "\nNo New Update Available");
		answer(canvas, "Event finish", "No data\nEvent finish");
		answer(canvas, "Error", "\nUnable to establish connection ! Please try next time. ");
		// Only the first answer changes the stores; the three answers after it leave them as they
		// were.
		assertEquals("1/7/2010/10/5/30", new PropertyStore(null, "refresh_date").read());
		assertEquals(data, StringUtils.scheduleStore.read());
		assertEquals("L1!L2", StringUtils.calendarStore.read());

		phone.restart(true);
		phone.waitFor("the upgrade prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		phone.press("No");
		open(phone, "Match", true);
		phone.waitFor(ScheduleCanvas.class);
		List<String> drawn = phone.paint();
		// Matches split on "!" and fields on "~": fields 0, 4, 5 and 6 form the first drawn line
		// and fields 1 to 3, each followed by four spaces, the second.
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("M1    1 Jul    Thu    10:00", "A v B    S1    C1    ", "M2    2 Jul    Fri    12:00")));
		// The stored calendar text is split on "!" into the calendar's lines.
		assertArrayEquals(new String[] { "L1", "L2" }, CalendarScreen.lines);
		// the next request sends the stored date back: the server's data (30/6/2010 9:00) is older
		phone.key(Phone.SOFT_RIGHT);
		open(phone, "Refresh", true);
		phone.waitFor(ScheduleCanvas.class);
		phone.key(Phone.SOFT_LEFT);
		phone.waitFor("the answer", () -> phone.current() instanceof Alert);
		assertEquals("\nNo New Update Available", phone.text());
	}

	/** CountdownTimer built as if the clock read now (its Date and Calendar calls rewritten). */
	static Object countdownAt(long now) throws Exception {
		// COMPUTE_MAXS recomputes stack sizes, which the added instructions raise.
		ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		new ClassReader(CountdownTimer.class.getResourceAsStream("CountdownTimer.class")).accept(new ClassAdapter(w) {
			public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
				super.visit(Opcodes.V1_5, access, name, signature, superName, interfaces); // no stack map frames to keep
			}

			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				return new MethodAdapter(super.visitMethod(access, name, desc, signature, exceptions)) {
					public void visitMethodInsn(int opcode, String owner, String name, String desc) {
						// new Date() becomes new Date(now): the long is pushed after the new
						// object and its copy, and the call takes the (J)V descriptor.
						boolean date = owner.equals("java/util/Date") && name.equals("<init>");
						if (date) mv.visitLdcInsn(now);
						super.visitMethodInsn(opcode, owner, name, date ? "(J)V" : desc);
						// After getInstance returns, the Calendar is duplicated and setTime(new
						// Date(now)) is called on the copy, so the original Calendar stays on the
						// stack as the rest of the method expects.
						if (owner.equals("java/util/Calendar") && name.equals("getInstance")) {
							mv.visitInsn(Opcodes.DUP);
							mv.visitTypeInsn(Opcodes.NEW, "java/util/Date");
							mv.visitInsn(Opcodes.DUP);
							mv.visitLdcInsn(now);
							mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/util/Date", "<init>", "(J)V");
							mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, "java/util/Calendar", "setTime", "(Ljava/util/Date;)V");
						}
					}
				};
			}
		}, ClassReader.SKIP_FRAMES);
		byte[] b = w.toByteArray();
		// The rewritten class is defined under the same name in a child loader of the test's
		// loader, so it is a separate class that can only be reached through reflection, not cast
		// to CountdownTimer.
		class Loader extends ClassLoader {
			Loader() { super(AppRulesWithServerTest.class.getClassLoader()); }
			Class<?> define() { return defineClass("unnamed.CountdownTimer", b, 0, b.length); }
		}
		// getDeclaredConstructor with setAccessible reaches the no-argument constructor whatever
		// its access.
		java.lang.reflect.Constructor<?> c = new Loader().define().getDeclaredConstructor();
		c.setAccessible(true);
		return c.newInstance();
	}

	/**
	 * Runs one tick and returns the same object, so calls can be nested.
	 */
	static Object tick(Object countdown) throws Exception {
		java.lang.reflect.Method m = countdown.getClass().getDeclaredMethod("tick");
		m.setAccessible(true);
		m.invoke(countdown);
		return countdown;
	}

	/**
	 * Reads status, days, hours, minutes and seconds, in that order, into one list.
	 */
	static List<Object> status(Object countdown) {
		List<Object> v = new ArrayList<>();
		for (String f : new String[] { "status", "days", "hours", "minutes", "seconds" }) v.add(Phone.field(countdown, countdown.getClass(), f));
		return v;
	}

	/** CountdownTimer: counting down to 11 June 2010 00:00 (GMT+2), "Live" from then, over after 11 July; the header shows it. */
	@Test
	public void countdownStatusBeforeDuringAfter() throws Exception {
		toMenu(phone);
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+2"));
		// clear() zeroes the time fields, so kickOff is midnight at the start of 11 June in GMT+2.
		c.clear();
		c.set(2010, Calendar.JUNE, 11);
		long kickOff = c.getTimeInMillis();
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second, so
		// the fields read 1, 1, 1, 1.
		assertEquals(Arrays.asList(0, 1, 1, 1, 1), status(countdownAt(kickOff - 90061000L)));
		assertEquals(Arrays.asList(0, 0, 0, 0, 59), status(countdownAt(kickOff - 59000L)));
		assertEquals(1, status(countdownAt(kickOff + 1000L)).get(0));
		assertEquals(1, status(countdownAt(kickOff + 29L * 86400000L)).get(0)); // 10 July, the last days
		assertEquals(2, status(countdownAt(kickOff + 31L * 86400000L)).get(0)); // 12 July
		assertEquals(2, status(countdownAt(kickOff + 400L * 86400000L)).get(0)); // 16 July 2011
		assertEquals(Arrays.asList(0, 0, 0, 59, 59), status(tick(countdownAt(kickOff - 3600000L)))); // a tick from 1:00:00
		assertEquals(1, status(tick(tick(countdownAt(kickOff - 1000L)))).get(0)); // from 0:00:01: 0:00:00, then over

		// The status at the real time decides the header: the title when it is 2, otherwise
		// "Live".
		int now = (Integer) status(countdownAt(System.currentTimeMillis())).get(0);
		open(phone, "Match", true);
		phone.waitFor(ScheduleCanvas.class);
		assertEquals(now == 2 ? "SOCCER WORLD CUP 2010" : "Live", phone.paint().get(0));
	}

	/** TimeZoneScreen: each of the 16 zones shows the date and time at the offset its label names. */
	@Test
	public void worldClockZoneTimes() throws Exception {
		toMenu(phone);
		open(phone, "World Clock", true);
		phone.waitFor(ScheduleCanvas.class);
		List<String> drawn = phone.paint();
		// The 16 strings drawn after the "World Clock" heading are the zone labels.
		List<String> zones = drawn.subList(drawn.indexOf("World Clock") + 1, drawn.indexOf("World Clock") + 17);
		for (String zone : zones) {
			// The first word of a label is taken as a TimeZone id.
			TimeZone tz = TimeZone.getTimeZone(zone.trim().split(" ")[0]);
			// The time is read before the key and again after it, so a minute that turns in
			// between still matches.
			String before = clock(tz);
			phone.key(Phone.FIRE);
			drawn = phone.paint();
			int ok = drawn.lastIndexOf("(OK)");
			// The two strings after "(OK)" are the shown date and time.
			String shown = drawn.get(ok + 1) + " " + drawn.get(ok + 2);
			assertTrue(zone + ": " + shown + ", " + before, shown.equals(before) || shown.equals(clock(tz)));
			assertTrue(zone + ": " + drawn, String.join(",", drawn.subList(drawn.lastIndexOf(zones.get(15)) + 1, ok)).contains(zone)); // maybe split at the comma
			// FIRE closes the details and DOWN moves to the next zone.
			phone.key(Phone.FIRE);
			phone.key(Phone.DOWN);
		}
	}

	/** RecordsScreen: year i opens line i of preRecord.txt as Host, Winner, Finalist, Semi_Finalists. */
	@Test
	public void yearRecordDetails() throws Exception {
		String[] hosts = { "Uruguay", "Italy", "France", "Brazil", "Switzerland", "Sweden", "Chile", "England", "Mexico", "West Germany",
				"Argentina", "Spain", "Mexico", "Italy", "USA", "France", "South Korea and Japan", "Germany" };
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/files/preRecord.txt"), "ISO-8859-1"))) {
			for (String l; (l = r.readLine()) != null; ) lines.add(l);
		}
		assertEquals(18, lines.size());
		toMenu(phone);
		open(phone, "History", true);
		phone.waitFor(ScheduleCanvas.class);
		for (int i = 0; i < 18; i++) {
			// Years run 1930, 1934 and 1938, then from 1950 in steps of four: i=3 gives 1950 and
			// i=17 gives 2006.
			String year = "" + (i < 3 ? 1930 + 4 * i : 1950 + 4 * (i - 3));
			phone.key(Phone.FIRE);
			// Each line holds four "#" fields: host, winner, finalist and semi-finalists.
			String[] f = lines.get(i).split("#");
			assertEquals(hosts[i], f[0]);
			assertEquals(Arrays.asList(year, "Host", f[0], "Winner", f[1], "Finalist", f[2], "Semi_Finalists", f[3], "(OK)"), after(phone.paint(), year));
			phone.key(Phone.FIRE);
			phone.key(Phone.DOWN);
		}
	}
}
