package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import obbeZa.EngineMidlet;
import obbeZa.MainController;
import obbeZa.ScreenHolder;

/**
 * Navigator of the World Cup application: builds its screens on the first launch and shows them on
 * the shell MIDlet's display.
 */
public final class AppNavigator
{
	/**
	 * Static and null until start runs, so show and showAlert need start first.
	 */
	public static Display		display;
	public static SoccerCanvas	mainMenu;
	public static boolean		advertsOn	= true;
	private static EngineMidlet	midlet;
	ScheduleCanvas				canvas;
	SplashCanvas				splash;
	ModelHolder					calendarHolder;
	RowFormatter				rowFormatter;
	TextLoader					textLoader;

	public AppNavigator(EngineMidlet engineMidlet)
	{
		midlet = engineMidlet;
	}

	/** Binds the display; called again each time the shell hands back. */
	public final void start(EngineMidlet engineMidlet, List shellMenu)
	{
		// MIDP gives one Display per MIDlet, so binding it again on each hand-back is harmless.
		display = Display.getDisplay(engineMidlet);
	}

	/** First launch: builds the screens and shows the splash. */
	public final void begin()
	{
		textLoader = new TextLoader();
		rowFormatter = new RowFormatter(this);
		mainMenu = new SoccerCanvas(this);
		canvas = new ScheduleCanvas(this);
		calendarHolder = new ModelHolder();
		splash = new SplashCanvas(this);
		new AdvertBanner();
		canvas.startRefreshTimer();
		// The splash is shown only after every screen it can lead to has been built.
		show(splash);
	}

	public static void show(Displayable d)
	{
		display.setCurrent(d);
	}

	public static void showAlert(Alert alert, Displayable next)
	{
		// The alert shows first; next follows when the alert is dismissed or times out.
		display.setCurrent(alert, next);
	}

	public final Display getDisplay()
	{
		return display;
	}

	/** Opens the url in the phone browser. */
	public final void openUrl(String url)
	{
		try
		{
			// The boolean result, which says whether the MIDlet must exit first, is ignored.
			midlet.platformRequest(url);
		}
		catch (ConnectionNotFoundException e)
		{
			System.out.println("openUrl: " + e);
		}
	}

	public final void exitApp()
	{
		midlet.destroyApp(true);
	}

	/** Shows the shell's menu; Back there returns to the main menu. */
	public static void showExtras()
	{
		// Set before the shell list shows, so Back from the shell returns to the main menu.
		ScreenHolder.screen = mainMenu;
		show(MainController.mainList);
	}

	/** Rebuilds the main menu for the current validity of the user. */
	public static void reloadState()
	{
		mainMenu.showMainMenu();
	}
}
