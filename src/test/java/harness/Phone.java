package harness;

import java.awt.Graphics2D;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.microedition.lcdui.*;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.*;
import org.microemu.device.*;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;
import org.microemu.device.j2se.*;
import server.StubServer;
import unnamed.SoccerCanvas;
import unnamed.SplashCanvas;

/**
 * obbeZa.EngineMidlet in a windowless MicroEmulator in this JVM, by the system class loader (tests see its statics).
 * key, command, select, press: the phone's keys through MicroEmulator's input method, as the window's (soft keys, arrows, fire).
 */
public final class Phone {
	/**
	 * Key codes of the emulated device's buttons, matched by key(); a code with no button fails.
	 */
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	/**
	 * Milliseconds allowed for each waitFor and each onEventThread call.
	 */
	public static long timeout = 20000;
	static { System.setProperty("java.awt.headless", "true"); }
	/** URLs of platformRequest (the phone browser, answers false) */
	public final List<String> browser = new CopyOnWriteArrayList<>();
	/**
	 * Applied again on every start, after the MIDlet system properties are set up.
	 */
	private final Map<String, String> props = new LinkedHashMap<>();
	private RecordStoreManager rms;
	/**
	 * A context with no window. platformRequest records the URL and answers false, meaning the
	 * MIDlet need not exit.
	 */
	private final EmulatorContext ctx = new EmulatorContext() {
		final DisplayComponent dc = new NoUiDisplayComponent();
		final InputMethod im = new J2SEInputMethod();
		final DeviceDisplay dd = new J2SEDeviceDisplay(this);
		final FontManager fm = new J2SEFontManager();
		public DisplayComponent getDisplayComponent() { return dc; }
		public InputMethod getDeviceInputMethod() { return im; }
		public DeviceDisplay getDeviceDisplay() { return dd; }
		public FontManager getDeviceFontManager() { return fm; }
		public InputStream getResourceAsStream(String n) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(n); }
		public boolean platformRequest(String url) { browser.add(url); return false; }
	};

	/** A system property (microedition.platform ...), set at each start. */
	public Phone property(String key, String value) { props.put(key, value); return this; }

	public Phone start() { return start(false); }

	/** The stand-in server on a copy of stubs/data; the app's hosts reach it through the proxy setting. */
	public static StubServer server() throws IOException {
		Path data = Files.createTempDirectory("stubdata");
		// The server works on a copy, so any writes it makes leave stubs/data unchanged.
		for (File f : new File("stubs/data").listFiles()) Files.copy(f.toPath(), data.resolve(f.getName()));
		// Port 0 lets the system choose a free port.
		StubServer server = StubServer.start(0, data.toFile());
		// Every HTTP request goes through this proxy, so any host named by the app reaches the
		// stub.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
		return server;
	}

	/** A first start on a new phone (fresh statics) to the application's grid: welcome Ok, settings note Skip, note again No. */
	public Phone toMainMenu() {
		// Fresh statics make this a first start even after earlier tests in the same JVM.
		start(true);
		command("Ok");
		return skipNote();
	}

	/** From the settings note to the grid: Skip, then No on "see this note again". */
	public Phone skipNote() {
		waitFor("the settings note", () -> "Application Settings".equals(current().getTitle()));
		command("Skip");
		waitFor(SplashCanvas.class);
		key(SOFT_RIGHT);
		waitFor(SoccerCanvas.class);
		return this;
	}

	/** destroyApp, start; freshStatics: statics as a new class loading sets them (as on a phone). */
	public Phone restart(boolean freshStatics) {
		MIDletAccess ma = MIDletBridge.getMIDletAccess();
		onEventThread(() -> uncheck(() -> { ma.destroyApp(true); return null; }));
		return start(freshStatics);
	}

	private Phone start(boolean freshStatics) {
		Common c = new Common(ctx);
		// The same record store manager is reused, so RMS data survives a restart as it would on a
		// phone.
		if (rms != null) c.setRecordStoreManager(rms);
		c.initParams(new ArrayList<>(Arrays.asList("--usesystemclassloader", "--quiet", "--rms", "memory", "obbeZa.EngineMidlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		rms = c.getRecordStoreManager();
		// Run after the RMS is set up and before initMIDlet, so static initialisers read the kept
		// stores and the MIDlet starts with their values.
		if (freshStatics) uncheck(Phone::resetStatics);
		for (Map.Entry<String, String> e : props.entrySet()) MIDletSystemProperties.setProperty(e.getKey(), e.getValue());
		Object last = MIDletBridge.getCurrentMIDlet();
		c.initMIDlet(true);
		// The same MIDlet object as before means no new one was started.
		if (MIDletBridge.getCurrentMIDlet() == last) throw new AssertionError("no start");
		waitFor("a first screen", () -> current() != null);
		return this;
	}

	/** Static initialisers of obbeZa, unnamed rerun in a throwaway loader (RMS read anew); values copied. */
	private static Object resetStatics() throws Exception {
		// top is the class folder root that holds obbeZa and unnamed.
		URL top = new URL(Phone.class.getResource("/obbeZa/EngineMidlet.class"), "../");
		ClassLoader fresh = new URLClassLoader(new URL[] { top }, Phone.class.getClassLoader()) {
			protected Class<?> loadClass(String n, boolean r) throws ClassNotFoundException {
				// Only obbeZa and unnamed classes are loaded anew, child first; every other class,
				// the emulator's included, stays shared with the tests.
				if (!n.matches("(obbeZa|unnamed)\\.[^.]*")) return super.loadClass(n, r);
				synchronized (getClassLoadingLock(n)) { Class<?> c = findLoadedClass(n); return c != null ? c : findClass(n); }
			}
		};
		for (String pkg : new String[] { "obbeZa", "unnamed" })
			for (String f : new File(new URL(top, pkg).toURI()).list())
				for (Field lf : f.endsWith(".class") ? Class.forName(pkg + "." + f.replace(".class", "")).getDeclaredFields() : new Field[0]) {
					// Final statics are skipped because they can't be set.
					if (!Modifier.isStatic(lf.getModifiers()) || Modifier.isFinal(lf.getModifiers())) continue;
					// Reading a static through the fresh class runs its static initialiser.
					Object v = field(null, fresh.loadClass(lf.getDeclaringClass().getName()), lf.getName());
					lf.setAccessible(true); // an object of a throwaway class: the old one stays
					// Primitives and null are always copied; an object is copied only when it fits
					// the field's type.
					if (v == null || lf.getType().isPrimitive() || lf.getType().isInstance(v)) lf.set(null, v);
				}
		return null;
	}

	public static DisplayAccess displayAccess() { return MIDletBridge.getMIDletAccess().getDisplayAccess(); }

	public Displayable current() {
		MIDletAccess a = MIDletBridge.getMIDletAccess();
		return a == null || a.getDisplayAccess() == null ? null : a.getDisplayAccess().getCurrent();
	}

	public void waitFor(String what, BooleanSupplier cond) {
		// A RuntimeException thrown by the condition counts as false. The condition is polled
		// every 50 ms.
		for (long end = System.currentTimeMillis() + timeout; !(Boolean) uncheck(() -> { try { return cond.getAsBoolean(); } catch (RuntimeException e) { return false; } }); ) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; screen: " + describe());
			uncheck(() -> { Thread.sleep(50); return null; });
		}
	}

	public <T extends Displayable> T waitFor(Class<T> type) {
		waitFor(type.getName(), () -> type.isInstance(current()));
		return type.cast(current());
	}

	interface Call { Object run() throws Throwable; }

	static Object uncheck(Call c) {
		try { return c.run(); } catch (RuntimeException | Error e) { throw e; } catch (Throwable t) { throw new RuntimeException(t); }
	}

	public void onEventThread(Runnable r) {
		// Runs on the MIDlet's event thread. The task's own exception is rethrown, not the
		// ExecutionException.
		FutureTask<Object> t = new FutureTask<>(r, null);
		displayAccess().getDisplay().callSerially(t);
		uncheck(() -> { try { return t.get(timeout, TimeUnit.MILLISECONDS); } catch (ExecutionException e) { throw e.getCause(); } });
	}

	/**
	 * The second, empty call returns only after the events queued by the first have run.
	 */
	private void fire(Runnable r) { onEventThread(r); onEventThread(() -> { }); }

	/** A key as the window gives it: through MicroEmulator's input method (a soft key gives the command it shows). */
	public void key(int code) {
		for (Object b : DeviceFactory.getDevice().getButtons())
			if (((J2SEButton) b).getKeyCode() == code) { push((J2SEButton) b); return; }
		throw new AssertionError("no button " + code);
	}

	private void push(J2SEButton b) {
		J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		fire(() -> { im.buttonPressed(b, '\0'); im.buttonReleased(b, '\0'); });
		uncheck(() -> { Thread.sleep(60); return null; }); // the device repeats keys: the release comes 50 ms later
		onEventThread(() -> { });
	}

	/** The soft button that shows a command of the current screen (or the menu) that matches, null when none. */
	private J2SEButton softButton(Predicate<Command> which) {
		// getCommands isn't public, so it is called by reflection.
		Vector<?> own = (Vector<?>) call(current(), "getCommands");
		for (Object b : DeviceFactory.getDevice().getSoftButtons()) {
			Command c = ((SoftButton) b).getCommand();
			// Only commands of the current screen, or the menu command, count, so a soft button
			// still showing an old command is ignored.
			if (c != null && which.test(c) && (own.contains(c) || c == CommandManager.CMD_MENU)) return (J2SEButton) b;
		}
		return null;
	}

	/** The soft key that shows the command, or the menu soft key and the command chosen there. */
	public void command(String label) {
		// Waits until either the command itself or the menu command is on a soft key.
		waitFor("the command " + label, () -> softButton(c -> label.equals(c.getLabel()) || c == CommandManager.CMD_MENU) != null);
		J2SEButton b = softButton(c -> label.equals(c.getLabel()));
		if (b != null) {
			push(b);
			return;
		}
		push(softButton(c -> c == CommandManager.CMD_MENU));
		waitFor("the menu", () -> "Menu".equals(current().getTitle()));
		select(label);
	}

	/** List item: up/down to it, fire. */
	public void select(String text) {
		highlight(text);
		key(FIRE);
	}

	/** List item: up/down until it is highlighted. */
	public void highlight(String text) {
		Choice list = (Choice) current();
		Object items = field(list, javax.microedition.lcdui.List.class, "choiceGroup");
		for (int i = 0; i < list.size(); i++)
			if (list.getString(i).trim().equals(text.trim())) {
				// At most 2 × size moves, so a highlight that never arrives ends the loop instead
				// of hanging.
				for (int moves = 0, at; moves < 2 * list.size() && (at = (int) field(items, ChoiceGroup.class, "highlightedItemIndex")) != i; moves++)
					key(at < i ? DOWN : UP);
				return;
			}
		throw new AssertionError("no item " + text + " in " + describe());
	}

	/** Form button (an item with a default command): up/down until it has the focus, fire. */
	public void press(String text) {
		Form form = (Form) current();
		for (int i = 0; i < form.size(); i++) {
			Item it = form.get(i);
			if (text.equals(it.getLabel()) || it instanceof StringItem && text.equals(((StringItem) it).getText())) {
				for (int moves = 0, at; moves < 50 && (at = (int) field(form, Form.class, "focusItemIndex")) != i; moves++)
					key(at < i ? DOWN : UP);
				key(FIRE);
				return;
			}
		}
		throw new AssertionError("no button " + text + " on " + describe());
	}

	public String text() {
		Displayable d = current();
		// Layout: the title line, one line per form item, then the list entries, alert text or
		// painted strings.
		StringBuilder b = new StringBuilder(d == null || d.getTitle() == null ? "" : d.getTitle() + "\n");
		for (int i = 0; d instanceof Form && i < ((Form) d).size(); i++) {
			Item it = ((Form) d).get(i);
			b.append(it.getLabel() == null ? "" : it.getLabel() + " ").append(it instanceof StringItem ? ((StringItem) it).getText() : "");
			b.append(it instanceof TextField ? ((TextField) it).getString() : "").append(it instanceof Choice ? strings((Choice) it) : "\n");
		}
		b.append(d instanceof Choice ? strings((Choice) d) : d instanceof TextBox ? ((TextBox) d).getString() : "");
		return b.append(d instanceof Alert ? ((Alert) d).getString() : d instanceof Canvas ? String.join("\n", paint()) : "").toString();
	}

	private static String strings(Choice c) {
		String s = "";
		for (int i = 0; i < c.size(); i++) s += c.getString(i) + "\n";
		return s;
	}

	/** Paints the current Canvas offscreen (for the app a repaint): the strings drawn; rethrows. */
	public List<String> paint() {
		Displayable d = current();
		List<String> drawn = new ArrayList<>();
		// The canvas is painted into an offscreen image; the overridden drawString collects every
		// string drawn.
		J2SEMutableImage img = new J2SEMutableImage(d.getWidth(), d.getHeight());
		Graphics2D awt = (Graphics2D) img.getImage().getGraphics();
		awt.setClip(0, 0, d.getWidth(), d.getHeight());
		Graphics g = new J2SEDisplayGraphics(awt, img) {
			public void drawString(String s, int x, int y, int anchor) { drawn.add(s); super.drawString(s, x, y, anchor); }
		};
		onEventThread(() -> call(d, "paint", g));
		return drawn;
	}

	private String describe() { return current() instanceof Canvas ? current().toString() : text().replace('\n', '|'); }

	public static Object field(Object o, Class<?> c, String name) {
		return uncheck(() -> { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); });
	}

	static Object call(Displayable d, String name, Object... args) {
		return uncheck(() -> {
			// Only methods with no argument or a single Graphics argument can be called.
			Method m = Displayable.class.getDeclaredMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] { Graphics.class });
			m.setAccessible(true);
			try { return m.invoke(d, args); } catch (InvocationTargetException e) { throw e.getCause(); }
		});
	}
}
