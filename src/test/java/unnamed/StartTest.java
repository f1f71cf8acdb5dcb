package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import harness.Phone;
import org.junit.Test;

/** First start (welcome, Ok hands over), settings note and splash, then a second start on the same RMS. */
public class StartTest {
	/**
	 * Each test builds its own Phone. seen collects what the waits pass on the way.
	 */
	private final Phone phone = new Phone();
	private final List<String> seen = new ArrayList<>();

	@Test
	public void firstStartThenSecondStart() {
		phone.start();
		// the welcome message
		assertTrue(phone.current() instanceof Form);
		String welcome = phone.text();
		assertTrue(welcome, welcome.contains("Dear User") && welcome.contains("We Congratulate you for choosing Soccer World Cup 2010"));
		phone.command("Ok");

		// the settings note, Skip, then the splash asks about the note
		phone.waitFor("the settings note", () -> "Application Settings".equals(phone.current().getTitle()));
		assertTrue(phone.text().contains("select your Handset Brand"));
		phone.command("Skip");
		SplashCanvas splash = phone.waitFor(SplashCanvas.class);
		List<String> drawn = phone.paint();
		assertTrue(drawn.toString(), drawn.contains("Do You Want To See") && drawn.contains("This Note Again ?"));
		assertTrue(drawn.toString(), drawn.contains("Yes") && drawn.contains("No"));
		// Answering No stores saveAsk=No, which keeps the note from showing on the next start.
		phone.key(Phone.SOFT_RIGHT); // No
		assertFalse(splash.showingNote);
		assertEquals("No", new PropertyStore(null, "saveAsk").read());

		// after the logo: the main menu grid, Validate Now first (not registered)
		assertMainMenu();
		// Only the screens passed after the splash are recorded, so the settings note must not
		// come back.
		assertFalse(seen.toString(), seen.contains("Application Settings"));

		// second start on the same RMS: no welcome, the upgrade prompt (No), then no note
		seen.clear();
		// restart(true) keeps the RMS, so the stored answers carry into this start.
		phone.restart(true);
		phone.waitFor("the upgrade prompt", () -> phone.current() instanceof Form && phone.text().contains("Connect Now?"));
		assertTrue(phone.text().contains("Recommendation"));
		phone.press("No");
		assertMainMenu();
		assertFalse(seen.toString(), seen.contains("Application Settings") || seen.contains("note again") || seen.contains("welcome"));
		// Neither start handed anything to phone.browser.
		assertTrue(phone.browser.toString(), phone.browser.isEmpty());
	}

	/** Waits for the main menu, noting the screens passed on the way. */
	private void assertMainMenu() {
		// The predicate runs on every poll, so a screen may be noted more than once. Only contains
		// is ever asked of seen.
		phone.waitFor("the main menu", () -> {
			Displayable d = phone.current();
			if (d instanceof Form && d.getTitle() != null && d.getTitle().length() > 0) seen.add(d.getTitle());
			if (d instanceof Form && phone.text().contains("Dear User")) seen.add("welcome");
			if (d instanceof SplashCanvas && ((SplashCanvas) d).showingNote) seen.add("note again");
			return d instanceof SoccerCanvas;
		});
		SoccerCanvas menu = (SoccerCanvas) phone.current();
		assertSame(AppNavigator.mainMenu, menu);
		assertEquals(0, menu.screenState);
		assertFalse(SoccerCanvas.isNormalOrder);
		List<String> drawn = phone.paint();
		assertEquals(drawn.toString(), "Validate Now", drawn.get(0));
		assertTrue(drawn.toString(), drawn.contains("SOCCER WORLD CUP 2010"));
	}
}
