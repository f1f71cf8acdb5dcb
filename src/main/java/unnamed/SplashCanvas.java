/*
 * Start-up splash screen: the constructor loads images, records the screen size in ScheduleCanvas,
 * starts a one-second timer task and checks a "saveAsk" store to decide whether a note flow comes
 * first. While the note shows, paint draws a handset brand list in step 1 or a Yes/No prompt in
 * step 2, and keyPressed moves between them or dismisses the note. Otherwise paint draws the logo
 * on black, counts paints once ImageUtil reports loading done, and after ten stops the timer and
 * opens the main menu. An exception while painting opens the main menu at once.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas
{
	/** Canvas height */
private
	int			canvasHeight;
	/** Canvas width */
private
	int			canvasWidth;
	private
	Timer		refreshTimer;
	/** Logo shown on the splash screen */
private
	Image		logoImage;
	/** Ticks counted once the images are loaded */
private
	int			splashTicks		= 0;
	/** Frame counter */
	int			frameCount		= 0;
	/** Reference to Navigator */
	private
	AppNavigator	navigator;
	private
	ScrollingTextBox	view			= null;
/**
 * True while the note flow is on screen; paint draws no logo and the soft keys act on the note
 * only while this holds.
 */
public
	boolean		showingNote		= false;
	private
	PropertyStore			saveAskSetting;
public static
	String		platform		= "";
	/** Flag to indicate E61i */
private static
	boolean		isNokiaE61i		= false;
	/** Font used for drawing menu */
private
	Font		font;
public
	int			noteStep		= 1;													// step 1 shows the handset list,
																			// step 2
																			// the note
																			// prompt
private
	boolean		keyEnabled		= true;

	public SplashCanvas(AppNavigator navigator)
	{
		try
		{
			setFullScreenMode(true);
			this.navigator = navigator;
			ImageUtil.load();
			canvasWidth = getWidth();
			ScheduleCanvas.screenWidth = canvasWidth;
			ScheduleCanvas.designWidth = canvasWidth;
			ScheduleCanvas.screenHeight = canvasHeight = getHeight();

			if (AppNavigator.advertsOn)
			{
				AdvertBanner.setTopY(50);
			}

			// A read of "Error" means no answer was saved, so the note flow starts with the
			// handset brand list; any saved answer skips it.
			saveAskSetting = new PropertyStore(this.navigator.canvas, "saveAsk");
			if ((saveAskSetting.read()).equals("Error"))
			{
				showingNote = true;
				new HandsetBrandList(navigator);
			}
			else
			{
				showingNote = false;
			}

			// Create image using resource URL
			logoImage = Image.createImage("/menu/logo.png");

			// The platform name is cut to nine characters only when longer, and a longer value
			// whose first nine characters match the E61i string sets the flag; a value of exactly
			// nine characters is kept as read and not compared.
			platform = System.getProperty("microedition.platform");
			if (platform == null)
			{
				platform = "";
			}
			else if (platform.length() > 9)
			{
				platform = platform.substring(0, 9);
				if (platform.equalsIgnoreCase("NokiaE61i"))
					isNokiaE61i = true;
			}

			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

			if (this.refreshTimer == null)
			{
				this.refreshTimer = new Timer();
				// First run after one second, then every second until stopTimer cancels it.
				this.refreshTimer.schedule(new SplashTimerTask(this), 1000, 1000);
			}

		}
		catch (Exception lEx)
		{
			// On any failure during construction the platform check is repeated with whatever
			// platform holds.
			if (platform == null)
			{
				platform = "";
			}
			else if (platform.length() > 9)
			{
				platform = platform.substring(0, 9);
				if (platform.equalsIgnoreCase("NokiaE61i"))
					isNokiaE61i = true;
			}
		}
		// ImageUtil is constructed with the size even when the try block failed.
		new ImageUtil(navigator, canvasWidth, canvasHeight);

	}

	private
	void stopTimer()
	{
		// Nulling the field makes a second call do nothing.
		if (this.refreshTimer != null)
		{
			this.refreshTimer.cancel();
			this.refreshTimer = null;
			System.out.println("End Timer");
		}
	}

	/** Draws the note prompt or the splash logo */
	public final
	void paint(Graphics g)
	{
		try
		{
			// The splash has no banner offset; it is set back to one font height when leaving for
			// the main menu.
			if (AdvertBanner.topY != 0)
			{
				AdvertBanner.setTopY(0);
			}

			canvasWidth = g.getClipWidth();
			canvasHeight = g.getClipHeight();
			g.setFont(font);
			// loadData runs on every paint while navigator.canvas exists.
			if (this.navigator.canvas != null)
				this.navigator.canvas.loadData();
			if (showingNote)
			{
				g.setColor(0xffffff);
				g.fillRect(0, 0, canvasWidth, canvasHeight);

				if (noteStep == 1)
				{
					new HandsetBrandList(navigator);
				}
				else if (noteStep == 2)
				{
					if (ScheduleCanvas.narrowScreen)
					{
						g.setColor(0xb8143c);
						g.fillRect(0, 0, getWidth(), (this.font.getHeight()));

					}
					g.setColor(0x000000);
					g.drawRect(1, (canvasHeight / 2), ScheduleCanvas.screenWidth - 2, (canvasHeight / 2));
					g.drawString(NoteStrings.noteLine1, (canvasWidth / 2), (canvasHeight / 2) + 5, Graphics.TOP | Graphics.HCENTER);
					g.drawString(NoteStrings.noteLine2, (canvasWidth / 2), (canvasHeight / 2) + 10 + (this.font.getHeight()), Graphics.TOP | Graphics.HCENTER);
					ScheduleCanvas.drawSoftKeys(g, NoteStrings.noLabel, NoteStrings.yesLabel, null);

				}

				return;
			}
			else if (showingNote)
			{
				return;
			}
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, canvasHeight);

			// Place logo at center of canvas
			g.drawImage(logoImage, (canvasWidth / 2), (canvasHeight / 2), Graphics.HCENTER | Graphics.VCENTER);

			// Ticks count only paints made after ImageUtil.loaded is true; at ten the timer stops
			// and the main menu is built and shown.
			if (ImageUtil.loaded)
				this.splashTicks++;

			if (this.splashTicks >= 10)
			{
				this.stopTimer();
				view = null;
				AdvertBanner.setTopY(font.getHeight());
				AppNavigator.mainMenu.showMainMenu();

				AppNavigator.show(AppNavigator.mainMenu);

			}

			if (frameCount != 4)
			{
				return;
			}

			frameCount++;
		}
		catch (Exception lEx)
		{

			// Any exception while painting skips the rest of the splash and opens the main menu
			// the same way.
			this.stopTimer();
			view = null;
			AdvertBanner.setTopY(font.getHeight());
			AppNavigator.mainMenu.showMainMenu();

			AppNavigator.show(AppNavigator.mainMenu);
			System.out.println("");
		}
	}

	/** Key press processing */
	protected final
	void keyPressed(int keyCode)
	{
		switch (keyCode)
		{
			// Right Soft key
			case -7:
				// Right soft key: at step 1 it exits the application; at step 2 it answers No and
				// writes the No label to the store, so the note is skipped on later starts.
				if (showingNote && noteStep == 1)
				{
					this.navigator.exitApp();

				}
				else if (showingNote && noteStep == 2)
				{
					showingNote = false;
					saveAskSetting.write(NoteStrings.noLabel);
				}

			break;

			// Left soft key
			case -6:
				// Left soft key: step 1 advances to the prompt, and step 2 answers Yes by hiding
				// the note without saving, so it shows again on the next start.
				if (keyEnabled)
				{
					if (showingNote && noteStep == 1)
					{
						noteStep = 2;
					}
					else if (showingNote && noteStep == 2)
					{
						showingNote = false;
					}
				}
				// When isNokiaE61i is set, the first handled press clears keyEnabled and the break
				// skips the re-enable, so later left-key presses no longer change the note; on
				// other handsets keyEnabled stays true.
				if (isNokiaE61i)
				{
					keyEnabled = false;
					break;
				}
				if (!keyEnabled)
				{
					keyEnabled = true;
				}
			break;
		}

		repaintScreen();
	}

	/** Repaint screen */
public	final
	void repaintScreen()
	{
		// serviceRepaints makes the repaint complete before returning.
		this.repaint();
		this.serviceRepaints();
	}
}
