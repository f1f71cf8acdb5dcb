/*
 * A full-screen MIDP canvas that hosts the app's secondary screens: a countdown header, an
 * optional tab bar, and one content view chosen by the static screenState. selectMainItem sets
 * screenState from a main-menu index, and keyPressed, advancePage and retreatPage change it
 * afterwards. paint draws the header and soft keys and then hands off to the view for the current
 * state. keyPressed sends each key to the tab bar, the shared ScrollMenu lists and the per-state
 * screens, then runs the soft-key actions for that state. Server requests start a LoaderTask
 * thread through fetchUrl; handleResponse reads a reply according to requestType, which must be
 * set before the request, and reports back through showAlert.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/** The canvas class that is responsible for rendering the World Cup 2010 App.
 */
public final class ScheduleCanvas extends Canvas implements CommandListener {
    /**
     * Small monospace font. Its height sets the soft-key bar height (fontHeight), the height the
     * top tab image is scaled to, and the line spacing of the update notice.
     */
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Starts at 0. A down key in keyPressed moves it to 1, and so does a key in state 4 while tab
     * 0 is selected. The per-state content key handling in keyPressed runs only while it is 1.
     */
    public static int focusMode = 0;
    /**
     * Stays -1 until selectMainItem runs. Each value picks one branch in paint and keyPressed, for
     * example 1 schedule menu, 2 calendar, 5 detail list or text, 7 progress view, 8 round text,
     * 10 host text, 14 features list, 15 update notice.
     */
    public static int screenState = -1;
    TabBar optionMenu = null;
    /**
     * Shared list that showList replaces. States 5, 6 and 14 paint it and read its selected index,
     * so it must be rebuilt before entering those states.
     */
    public static ScrollMenu listScreen = null;
    /**
     * Schedule list painted in state 1. It is rebuilt with a row gap of 60 from RowFormatter.rows
     * by loadData and by sizeChanged.
     */
    private ScrollMenu menu = null;
    public static int screenWidth;
    public static int screenHeight;
    static AppNavigator navigator;
    private TeamListScreen teamList;
    private DetailScreen detailScreen;
    private CountdownTimer countdown;
    public FavoriteTeamScreen teamView;
    private ViewState viewState;
    RecordsScreen historyView;
    private ScrollingTextBox textPager;
    private TimeZoneScreen timeZone;
    private Timer timer;
    public static boolean autoRefresh = false;
    private String[] lines = null;
    /**
     * Height of the countdown strip. contentTop adds it to the tab bar height plus a 10 px margin.
     */
    public static int headerHeight = 20;
    private static int fontHeight;
    /**
     * Y coordinate where content views start. It is computed once from TabBar.barHeight when the
     * class loads and again in showOptions whenever the bar has a positive height.
     */
    public static int contentTop = TabBar.barHeight + headerHeight + 10;
    /**
     * True whenever the canvas width differs from designWidth, so both narrower and wider screens
     * count. drawSoftKeys uses it to choose the other label layout.
     */
    public static boolean narrowScreen = false;
    private ProfileCameraForm cameraForm;
    RecordNameLoader imageLoader;
    public static int designWidth = 240;
    public static boolean firstPaint = true;
    public static boolean reloadPending = false;
    /**
     * Cleared only once calendar lines are available, so loadData keeps retrying the schedule and
     * calendar loads until then.
     */
    private boolean dataPending = true;
    /**
     * Counts paints. Every 60th paint resets it and reloads the adverts.
     */
    private static int frameCounter = 0;
    /**
     * Lazily loaded text for states 8 and 10. The initial empty literal means "not loaded yet".
     */
    private String roundText = "";
    private String hostText = "";
    /**
     * Makes loadData build the state-1 schedule menu only once.
     */
    private boolean roundPending = true;
    private TextField userNameField;
    private TextField passwordField;
    private Form loginForm;
    private Command backCommand;
    private Command okCommand;
    /**
     * Credentials read from the profile stores when the login form is offered. The OK command
     * compares the typed values against them.
     */
    private String expectedUser = "";
    private String expectedPassword = "";
    /**
     * Cleared at the start of showUploadHistory. Whatever it holds after imageLoader.loadNames()
     * becomes the list items.
     */
    public Vector results = null;
    private PropertyStore refreshStore;
    private boolean refreshStarted = false;
    /**
     * Parts of the last refresh stamp. The update-notice soft key fills them from the stored
     * "refresh_date" value.
     */
    public static String refreshDay;
    public static String refreshMonth;
    public static String refreshYear;
    public static String refreshHour;
    public static String refreshMinute;
    public static String refreshSecond;
    String pendingText = "";
    /**
     * Selects the branch in handleResponse: 1 schedule update, 2 profile creation, 3 login, 4
     * password reset, 5 image privacy. It is reset to 0 when handleResponse finishes normally.
     */
    public static int requestType = 0;
    public String profileName = "";
    /**
     * Outcome code that handleResponse sets. When an alert is dismissed in the progress state 7,
     * commandAction uses it to decide which profile form to show.
     */
    private int lastResult = -1;
    private Alert alertBox;
    /**
     * Screen that a dismissed alert goes back to outside state 7. showAlert sets it.
     */
    private Displayable returnScreen;

    /** Constructs the canvas, initializes objects to be displayed in the correct places on the screen. */
    public ScheduleCanvas(AppNavigator appNavigator) {
    	
    	// Any exception during setup is swallowed, which leaves later fields null. Full-screen
    	// mode is switched on first so that getWidth and getHeight report the full-screen size.
    	try{
        setFullScreenMode(true);
        navigator = appNavigator;
        screenWidth = getWidth();
        screenHeight = getHeight();
        
        teamList = new TeamListScreen();
        countdown = new CountdownTimer();
        teamView = new FavoriteTeamScreen(this);
        viewState = new ViewState(this);
        historyView = new RecordsScreen(this);
        timeZone = new TimeZoneScreen(this);
        imageLoader = new RecordNameLoader(this, "Image_file");
        detailScreen = new DetailScreen();
        
        
        // fontHeight is static because the static drawSoftKeys needs it for the soft-key bar
        // height.
        fontHeight = font.getHeight();
        
        // Starts the main menu's server image load once this canvas exists.
        AppNavigator.mainMenu.loadServerImages();
    	
    	}
    	catch(Exception e1){
			
		}
    }

    /** This method is called on resize events.
     * It it used to layout items and to initialize variables
     * that depend on the size of the canvas.
     * @param w canvas width
     * @param h canvas height.
     */
    protected final void sizeChanged(int w, int h) {
    
    	// Example: a width of 176 or 320 sets narrowScreen to true; only exactly 240 clears it.
    	if(designWidth!=getWidth()) 
    	narrowScreen = true;
        else
        narrowScreen = false;
    
        // The main menu shares this size. If it is currently in its help state (2), its help
        // layout is rebuilt for the new size.
        if (AppNavigator.mainMenu != null && AppNavigator.mainMenu.screenState == 2)
            AppNavigator.mainMenu.showHelp();
        
      
        if (AppNavigator.mainMenu != null) {
            AppNavigator.mainMenu.screenWidth = w;
            AppNavigator.mainMenu.screenHeight = h;
           
        }

        screenWidth = w;
        screenHeight = h;
        int selected;

        // Rebuilding the tab bar for the new width resets its selection, so the selected tab is
        // saved and restored. If tab 1 was active, it stays active.
        if (optionMenu != null) {
           selected = optionMenu.selected;
            showOptions(optionMenu.labels);
            optionMenu.selected = selected;
        }
      
       
        // The notice is already showing, so its lines are rewrapped to the new width before the
        // next paint uses them.
        if (screenState == 15) {
            lines = ScrollingTextBox.wrapLines("Press Ok to update all your Match schedules and  Calendar  # (Day, Date & Time , Venue of the  match) # If there is any updation in Soccer world Cup it will be automatically updated .", font, screenWidth - 20);
        }
       
       
        try {
            // The top tab image is reloaded and scaled to the full width and one font height. If
            // loading fails, the previous image is kept.
            ImageUtil.topTab = Image.createImage("/TOPTAB.png");
            ImageUtil.topTab = ImageUtil.scaleImage(ImageUtil.topTab, w, font.getHeight());
        } catch (IOException e) {
        }
     

        if (textPager != null) {
            textPager.setText(null, screenWidth, screenHeight, contentTop);
        }

        if (teamView != null) {
            teamView.textRenderer.boxWidth = w;
            teamView.textRenderer.boxHeight = h;
           
            teamView.layout();
        }

        if(teamList!=null) {
    	 // Example: with contentTop 50 and height 320, (320 - 50) / 8 - 5 = 33 - 5 = 28 visible
    	 // rows.
    	 ImageUtil.visibleRows = (screenHeight - contentTop)/8-5;
        }
        if (screenState == 3)
        teamList.layout();

    // The schedule menu lays out its rows at build time, so it is recreated for the new size.
    if (screenState == 1)
        {
            menu = new ScrollMenu();
            menu.setItems(RowFormatter.rows, null, screenWidth,
                screenHeight, false,60);
        }
        
    
        if (listScreen != null) {
            listScreen.width = w;
            ScrollMenu.listBottom = h;
        }
     

        // The calendar and its detail box are laid out again for the new size when the calendar
        // holder exists.
        if (navigator.calendarHolder != null) {
        	navigator.calendarHolder.calendar.computeLayout();
        	navigator.calendarHolder.calendar.detailView.boxWidth = w;
        	navigator.calendarHolder.calendar.detailView.boxHeight = h;
        }
      
        if (detailScreen!=null) {
        	detailScreen.textBox.boxWidth=w;
        	detailScreen.textBox.boxHeight=h;
        }
        
        // Asks the VM to reclaim the images and lists that were just replaced.
        System.gc();
    }

    /** Starts the one-second timer task once. */
    final void startRefreshTimer() {
        // The null check makes repeat calls harmless. The task first runs after 100 ms, then every
        // 1000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ExpiryTask(this), 100, 1000);
        }
    }

    /** Convenience method to show tab-bar-like list of options. */
    public final void showOptions(String[] labels) {
        if (optionMenu == null) {
            optionMenu = new TabBar();
        }

        // init lays out the labels for the current width. The selected index is not kept here;
        // sizeChanged restores it.
        optionMenu.init(labels, screenWidth);

        // A bar with zero height leaves contentTop at its previous value.
        if (TabBar.barHeight > 0) {
            contentTop = (TabBar.barHeight + headerHeight) + 10;
        }
    }

    /** Convenience method to clear the tabbed options. */
    public final void clearOptions() {
        optionMenu = null;
    }

    /** Replaces the shared list with the given items. */
    public static void showList(String[] listItems, int w, int h, boolean scrolling, int gap) {
        // Always builds a fresh list, so the previous selection and scroll position are dropped.
        listScreen = null;
        listScreen = new ScrollMenu();
        listScreen.setItems(listItems, null, w, h, false,gap);
    }

    /** Loads the schedule and calendar data once. */
    public final void loadData() {
        // Runs its body only while dataPending is true. Schedule rows come from the downloaded
        // text when StringUtils.scheduleUpdated is set, otherwise from the bundled schedule file.
        // Example of the downloaded path: "A~B!C~D" gives rows "A~B" and "C~D", and row 0 is
        // stored with fields "A" and "B".
        if (dataPending) {
        	
            // Schedule rows are loaded only when none exist yet, so a later call that is retrying
            // only the calendar does not reload them.
            if (RowFormatter.rows==null ) {
                RowFormatter formatter = navigator.rowFormatter;
                // read data from text file
                try {
                	if(StringUtils.scheduleUpdated) {
                	RowFormatter.rows = StringUtils.split(StringUtils.scheduleData, "!");
                	for (int i = 0; i < RowFormatter.rows.length; i++) {
                        String s =RowFormatter.rows[i].trim();
                           RowFormatter.setRow(StringUtils.split(s, "~"),i);
                    }

                    // The shared list is rebuilt from the new rows with a row gap of 70.
                    showList(RowFormatter.rows, screenWidth, screenHeight, false,70);

                    formatter.ready = true;
                 
                	}
                	else 
                	{
                		if (!formatter.ready&&!StringUtils.scheduleUpdated) {
                        // Each line read from this file loses its final character before it is
                        // split on "~".
                        Vector rowList = formatter.owner.textLoader.readLines("files/Schedule_GroupStage_match_countwise.txt");
                        RowFormatter.rows = new String[rowList.size()];
                        String s;
                        for (int i = 0; i < rowList.size(); i++) {
                            s = rowList.elementAt(i).toString();
                            s = s.substring(0, s.length()-1);
                            RowFormatter.setRow(StringUtils.split(s.trim(), "~"),i);  
                        }

                        showList(RowFormatter.rows, screenWidth, screenHeight, false,70);

                        formatter.ready = true;
                    	}
                		System.gc();
                    }

                }
                catch (Exception e) {e.printStackTrace();}

            }

            // Downloaded calendar text wins over the bundled file and is split into lines on "!".
            if (StringUtils.calendarUpdated)
        	{
                CalendarScreen.lines = StringUtils.split(StringUtils.calendarData, "!");

                dataPending = false;
        	}
        	else{
        		
        		 // With no text loader, the calendar stays unloaded and dataPending stays true, so
        		 // the next call tries again.
        		 if (CalendarScreen.lines == null && navigator.textLoader != null) {
                     Vector rowList = navigator.textLoader.readLines("files/calender_data.txt");
                     CalendarScreen.lines = new String[rowList.size()];
                     String s;
                     for (int i = 0; i < rowList.size(); i++) {
                         s = rowList.elementAt(i).toString();
                         // drop the trailing character:
                         s = s.substring(0, s.length()-1);
                         CalendarScreen.lines[i] = s.trim();                   
                     }

                     
                     dataPending = false;
                 }
        		
        	}

            // Builds the schedule menu from the rows loaded above. If the schedule load failed,
            // the rows may still be null at this point.
            if (roundPending) {
                menu = new ScrollMenu();
                menu.setItems(RowFormatter.rows, null, screenWidth, screenHeight, false,60);
                roundPending = false;
            }
        }
    }

    /** Switches to the screen for the selected main menu item. */
    public final void selectMainItem(int selectedItem) {
        // Maps menu indexes to states: 0→1, 1→2, 2→3, 3→4, 4→5, 5→6, 6→14, 7→15, 8→9, 9→13. Any
        // other index leaves screenState unchanged but still shows this canvas.
        if (selectedItem == 0) {
            screenState = 1;
        }

        else if (selectedItem == 1) {
            screenState = 2;
        }

        else if (selectedItem == 2) {
            screenState = 3;
        }

        else if (selectedItem == 3) {
            screenState = 4;
        }

        else if (selectedItem == 4) {
            // The detail screen loads its content before state 5 is painted.
            detailScreen.load();
            screenState = 5;
        }

        else if (selectedItem == 5) {
            String[] values = new String[] { "Winner Prediction" };
            // Builds a one-item list. The first entry is the one the select key opens in state 6.
            showList(values, screenWidth, screenHeight, false,60);
            screenState = 6;
        }

        else if (selectedItem == 7) {
            String text = "Press Ok to update all your Match schedules and Calendar # (Day, Date & Time , Venue of the  match) # If there is any updation in Soccer world Cup it will be automatically updated .";

            // The notice lines are wrapped only once. sizeChanged rewraps them if the size changes
            // while the notice is showing.
            if (lines == null) {
                lines = ScrollingTextBox.wrapLines(text, font, screenWidth - 10);
            }

            screenState = 15;
           
        }

        else if (selectedItem == 8) {
            // The history view starts at its first level (mode 0) with details hidden. advancePage
            // and retreatPage step between modes 0, 1 and 2.
            historyView.showYears();
            historyView.mode = 0;
            historyView.showDetail = false;
            screenState = 9;
        }

        else if (selectedItem == 9) {
            TimeZoneScreen.showZones();
            timeZone.showing = false;
            screenState = 13;
        }

        else if (selectedItem == 6) {
            screenState = 14;

            // keyPressed dispatches on the index into this list, so adding or reordering entries
            // means changing the f == 0 to f == 8 branches there.
            String[] features = new String[] {
                "View & Download", "Upload History", "Quiz",
                "Create Profile", "Upload Photos", "Image Privacy Setting",
                "Reset Password", "Signin Option", "Set Background Color",
            };
            showList(features, screenWidth, screenHeight,
                false,60);
        }

        // Shows this canvas whichever branch ran, including an index that matched none.
        AppNavigator.show(this);
    }

    /** Draws the countdown header and the current screen.
     * @param g the <code>Graphics</code> context to paint on.
     */
    protected final void paint(Graphics g) {
        // Size is read again on every paint, so the statics shared with other screens stay current
        // even without a sizeChanged call.
        screenWidth = getWidth();
        screenHeight = getHeight();

        // Keeps the top advert banner positioned directly below the tab bar.
        if (AdvertBanner.topY != TabBar.barTotalHeight) {
            AdvertBanner.setTopY(TabBar.barTotalHeight);
        }

        // Scrolling is turned off on every paint and turned back on only for the text views of
        // states 5 and 8.
        ScrollingTextBox.scrollEnabled = false;

        g.setColor(SoccerCanvas.backgroundColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(font);

        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, 20);

        // countdown header
        if (countdown.days < 0) {
            countdown.days = 0;
        }
        if (countdown.hours < 0) {
            countdown.hours = 0;
        }
        if (countdown.minutes < 0) {
            countdown.minutes = 0;
        }
        if (countdown.seconds < 0) {
            countdown.seconds = 0;
        }
        String dayText = String.valueOf(countdown.days);
        String hourText = String.valueOf(countdown.hours);
        String minuteText = String.valueOf(countdown.minutes);
        String secondText = String.valueOf(countdown.seconds);
        // Single digits get a leading zero. Example: 7 days, 3 hours, 45 minutes, 9 seconds
        // display as 07, 03:45:09.
        if (countdown.days < 10) {
            dayText = "0" + countdown.days;
        }
        if (countdown.hours < 10) {
            hourText = "0" + countdown.hours;
        }
        if (countdown.minutes < 10) {
            minuteText = "0" + countdown.minutes;
        }
        if (countdown.seconds < 10) {
            secondText = "0" + countdown.seconds;
        }
        g.setColor(0xCCCC99);
        g.fillRect(0, 0, screenWidth, 20);
        g.setColor(0x000000);
        g.drawRect(0, 0, screenWidth - 1, 19);
        g.setColor(0xFFFFFF);
        g.setFont(countdown.font);
        // The tab image is drawn over the coloured strip, and the status text is drawn on top of
        // it.
        g.drawImage(ImageUtil.topTab, 0, 0, 0);
        // Status 0 shows the running countdown, 1 shows "Live", and 2 shows the tournament title.
        // Any other value leaves only the image.
        if (countdown.status == 0) {
            g.drawString(" Days Left = " + dayText + "   Time = " + hourText + ":" + minuteText + ":" + secondText,
                screenWidth / 2, countdown.step, Graphics.TOP | Graphics.HCENTER);
        }
        if (countdown.status == 1) {
            g.drawString("Live", screenWidth / 2, countdown.step, Graphics.TOP | Graphics.HCENTER);
        }
        if (countdown.status == 2) {
            g.drawString("SOCCER WORLD CUP 2010", screenWidth / 2, countdown.step, Graphics.TOP | Graphics.HCENTER);
        }
        // The countdown advances from paint, and only while it is counting down and autoRefresh is
        // set.
        if (countdown.status == 0 && autoRefresh) {
            countdown.tick();
        }

        // Records that at least one frame has been drawn.
        firstPaint = false;

        // draw tab bar if present:
        if (optionMenu != null) {
            // The tab bar is drawn before the content, so it sits under anything the views draw in
            // the same area.
            optionMenu.paint(g);
        }

        // match schedule
        if (screenState == 1) {
            if (menu != null) {
                menu.paint(g);
            }
            
      
            // "Back" appears on the right soft key position; the negative code -7 in keyPressed
            // takes it back to the main menu.
            drawSoftKeys(g, "Back", null, null);
        }

        else if (screenState == 2) {
            try {
                // Calendar paint failures are ignored so that the header and tabs still draw.
                navigator.calendarHolder.calendar.paint(g);
            } catch (Exception e) {
            }
        }

        else if (screenState == 3) {
            teamList.paint(g);
            drawSoftKeys(g, "Back", null, null);
        }

        else if (screenState == 4) {
            teamView.paint(g);
        }

        else if (screenState == 5) {
            // Detail text may scroll. In list mode the shared list is shown with a "Details"
            // middle label; otherwise the text box is shown with scroll arrows.
            ScrollingTextBox.scrollEnabled = true;
            g.setFont(detailScreen.font);

            if (detailScreen.listMode) {
                listScreen.paint(g);
                drawSoftKeys(g, "Back", null, "Details");
            } else if (!detailScreen.listMode) {
                detailScreen.textBox.draw(g);
                drawSoftKeys(g, "Back", null, null);
                drawLogos(g);
            }
        }

       
        else if (screenState == 6) {
            listScreen.paint(g);
            drawSoftKeys(g, "Back", null, null);
        }

        // round policy text
        else if (screenState == 8) {
            ScrollingTextBox.scrollEnabled = true;

            if (textPager != null) {
                textPager.draw(g);
            }

            drawSoftKeys(g, "Back", null, null);
            drawLogos(g);
        }

        else if (screenState == 9) {
            historyView.paint(g);
        }

        // host country description
        else if (screenState == 10) {
            textPager.draw(g);

            drawSoftKeys(g, "Back", null, null);
            drawLogos(g);
        }

        // nothing is drawn in this state
        else if (screenState == 12) {
        }

        else if (screenState == 13) {
            timeZone.paint(g);
        }

        // Progress view:
        else if (screenState == 7) {
            // Progress view shown while a profile photo upload is in progress (entered from
            // features item 4). The text sits 75 px below the centred image.
            g.drawImage(ImageUtil.waitImage, screenWidth / 2, screenHeight / 2,
                Graphics.VCENTER | Graphics.HCENTER);
            g.setColor(0x000000);
            g.drawString("Please Wait ...", screenWidth / 2, (screenHeight / 2) + 75,
                Graphics.TOP | Graphics.HCENTER);
        }

        // features list
        else if (screenState == 14) {
            listScreen.paint(g);
            drawSoftKeys(g, "Back", null, null);
        }

        //notice view
        else if (screenState == 15) {
            drawNotice(g);
        }
      
        // Every 60 frames the counter resets and the adverts reload. Example: the 60th paint
        // triggers a reload, and the count starts again from 0.
        frameCounter++;

        if (frameCounter == 60) {
            frameCounter = 0;
            AdManager.reloadAds();
        }
    }

    /** Draws the update notice. */
    private void drawNotice(Graphics g) {
        g.setColor(0x000000);

        // Lines start 15 px below the header and are spaced by the font height plus 5. With a font
        // height of 13 they sit at y 35, 53 and 71.
        int dy = headerHeight + 15;

        for (int i = 0; i  < lines.length; i++) {
            g.drawString(lines[i], screenWidth / 2, dy, Graphics.TOP | Graphics.HCENTER);
            dy += font.getHeight() + 5;
        }

        // The "Ok" label sits on the left soft key position; code -6 in keyPressed sends the
        // schedule update request while state 15 is showing.
        drawSoftKeys(g, "Back", "Ok", null);
    }

    
        /**
         * Rebuilds the camera/profile form. With createProfile true, the old camera is released
         * only when no profile is flagged as existing, and the plain constructor is used. With
         * false, any old camera is released and the byte-argument constructor is used. A
         * NullPointerException from either path is swallowed.
         */
        final void refreshLoader(boolean createProfile) {
     try{
        if (createProfile) {
        	if(cameraForm!=null&&!ProfileCameraForm.profileExists)
            cameraForm.destroyCamera();
        	cameraForm=null;
            cameraForm = new ProfileCameraForm(navigator);
        } else if (!createProfile) {
        	if(cameraForm!=null)
        		cameraForm.destroyCamera();
        	cameraForm=null;
            cameraForm = new ProfileCameraForm(navigator, (byte) 0);
        }
        
     }catch(NullPointerException e ){ 
     }
    }

    /**
     * Draws the soft-key bar, one font height tall, at the bottom. Example: height 320 with font
     * height 13 fills y 307 to 320. On normal screens the right, left and middle labels are
     * anchored bottom-right, bottom-left and bottom-centre. On narrow screens the middle label is
     * never drawn and the other two go to the right edge, at the top or the bottom depending on
     * the platform check.
     */
    public static void drawSoftKeys(Graphics g, String rightKey,
        String leftKey, String middleKey) {
        g.setColor(0xB8143C);
        g.fillRect(0, screenHeight - fontHeight, screenWidth, fontHeight);
        g.setColor(0xffffff);

        
        if (!narrowScreen) {
            if (rightKey != null) {
                g.drawString(rightKey, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

            if (leftKey != null) {
                g.drawString(leftKey, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
            if (middleKey != null) {
                g.drawString(middleKey, screenWidth / 2, screenHeight, Graphics.BOTTOM |
                    Graphics.HCENTER);
            }
                        
        } else if (narrowScreen) {
        	
        	 // For platforms whose name starts with this prefix, the left label goes top-right and
        	 // the right label goes bottom-right. The other narrow branch uses the opposite
        	 // placement.
        	 if(SplashCanvas.platform.startsWith("NokiaE90")){
        		 if (leftKey!= null) {
                     g.drawString(leftKey, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
                 }

                 if (rightKey != null) {
                     g.drawString(rightKey, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                 }
        	}
        	else
        	{
        	
            if (rightKey != null) {
                g.drawString(rightKey, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
            }

            if (leftKey != null) {
                g.drawString(leftKey, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }
        }
    }

    /**
     * Sets requestType to 3 before fetching, so handleResponse treats the reply as a login result
     * and, once access is granted, opens the download page.
     */
    private void loginAndGo() {
    	
    	String url="http://www.sportsfeed.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&UsrPwd=xx";
    	url = ProfileCameraForm.formatUrl(url);
        requestType = 3;
       fetchUrl(url);
    }

    public final void commandAction(Command c, Displayable d) {
        // The OK command on the login form only proceeds when both typed fields equal the stored
        // credentials. On a mismatch, an alert returns to this canvas.
        if (c == okCommand) {
            if (expectedUser.equals(userNameField.getString()) &&
                    expectedPassword.equals(passwordField.getString())) {
                loginAndGo();
            } else {
                showAlert("", "Password and UserId Not Match", this);
            }
        } else if (c == backCommand) {
            AppNavigator.show(this);
        } else if (c == Alert.DISMISS_COMMAND) {
          
            // Dismissing an alert in the progress state reopens a profile form. Outcomes 1, 3 and
            // 4 rebuild it in create mode. Outcome 2 reuses an existing create form if one exists,
            // or else resets it and rebuilds.
            if (screenState == 7) {
                if (lastResult == 1) {
                    refreshLoader(true);
                } else if (lastResult == 2) {
                    if(cameraForm.createForm != null){
                        AppNavigator.show(cameraForm.createForm);
                    } else {
                        ProfileCameraForm.resetForm();
                        refreshLoader(true);
                    }
                } else if (lastResult == 3) {
                    refreshLoader(true);
                } else if (lastResult == 4) {
                    refreshLoader(true);
                } 
            } else {
                // Outside the progress state, dismissal returns to the screen given to the last
                // showAlert call.
                if (returnScreen != null) {
                    AppNavigator.show(returnScreen);
                }
            }
        }
    }

    /**
     * Shows an implicit list of names collected into results by the image loader. An empty result
     * shows a single placeholder entry. Its Back command goes through commandAction to this
     * canvas.
     */
    private void showUploadHistory() {
        String[] items;

        // The Vector is reused between calls, so old names are cleared before loading again.
        if (results == null) {
            results = new Vector(1);
        } else {
            results.removeAllElements();
        }

        imageLoader.loadNames();

        int count = results.size();

        if (count != 0) {
            items = new String[count];

            for (int i = 0; i < results.size(); i++) {
                items[i] = results.elementAt(i).toString();
            }
        } else {
            items = new String[1];
            items[0] = "[No Uploded History]";
        }

        List list = new List("Upload history", List.IMPLICIT, items, null);

        // The Back command is created once and shared with the login form, so commandAction
        // handles both with the same branch.
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }

        list.addCommand(backCommand);
        list.setCommandListener(this);
        AppNavigator.show(list);
    }

    /**
     * Each scroll arrow is drawn only if its image loaded and the text box's static scroll flag
     * allows it. The up arrow sits 15 px left of the centre line.
     */
    public static void drawLogos(Graphics g) {
        if (ImageUtil.downArrow != null && ScrollingTextBox.atBottom) {
            g.drawImage(ImageUtil.downArrow, screenWidth / 2, screenHeight,
                Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (ImageUtil.upArrow != null && ScrollingTextBox.canScrollUp) {
            g.drawImage(ImageUtil.upArrow, (screenWidth / 2) - 15, screenHeight,
                Graphics.HCENTER | Graphics.BOTTOM);
        }
        }

    
    /**
     * The request runs on a new thread so that network I/O does not block the UI thread that
     * delivers keys and commands. Thread start failures are ignored. requestType must already be
     * set for the reply to be handled correctly.
     */
    public final void fetchUrl(String url) {
       try{ 
    	new Thread(new LoaderTask(this, url)).start();
       } catch (Exception e) {
       }
    }

    /**
     * Turns a server reply into stored data and an alert according to requestType. Any exception
     * is swallowed; if it occurs before the end, requestType keeps its current value.
     */
    final void handleResponse(String response) {
        try{
    	
    	// Reset so that a dismissal only acts on an outcome set by this reply.
    	lastResult = -1;

        // A transport failure reports outcome 1 and sets requestType to -1, so none of the typed
        // branches below run.
        if (response.equals("Error")) {
            lastResult = 1;
            showAlert("",
                "Unable to establish connection ! Please try next time. ",
                navigator.canvas);
            requestType = -1;
        }

        // Schedule update. Two fixed replies mean "nothing new" or "event finished". Any other
        // reply is treated as the data payload.
        if (requestType == 1) {
            if (response.equals("<Root><msg>File Not Updated</msg></Root>")) {
                showAlert("", "No New Update Available", this);
            }
            else if (response.equals(
                        "Event finish")) {
                    showAlert("No data", "Event finish", this);
                }
            else {
                // The payload is split on "@". Fields 1 and 2 are cut at their first '<'. Example:
                // "h@rows<x@stamp<y@cal" stores "stamp" as the refresh date, "rows" as the
                // schedule and "cal" as the calendar. A reply with fewer than four fields throws
                // and is swallowed.
                String[] responseValues = StringUtils.split(response, "@");
                responseValues[2] = responseValues[2].substring(0,
                        responseValues[2].indexOf('<'));
                String refreshDate = responseValues[2];
                refreshStore.write(refreshDate);
                responseValues[1] = responseValues[1].substring(0,
                        responseValues[1].indexOf('<'));
                String scheduleText = responseValues[1];
                StringUtils.scheduleStore.write(scheduleText);
                    
                StringUtils.calendarStore.write(responseValues[3]);
                    
                showAlert("", "Files Updated", this);
                
            }
        }
        else {
            if (requestType == 2) {
                if (response.equals(
                            "<Root><Status>Profile Created</Status></Root>")) {
                    // A created profile is recorded in its store so that later runs know it
                    // exists. The alert returns to the navigator's canvas, where dismissal in
                    // state 7 rebuilds the profile form.
                    lastResult = 1; // success
                    ProfileCameraForm.profileCreatedStore.write("Profile Created");
                    showAlert("Profile Created", profileName, navigator.canvas);
                }
                else if (response.equals(
                            "<Root><Status>Profile Exist</Status></Root>")) {
                    lastResult = 2;
                    showAlert("Profile Not Created", "profile Exist",
                        navigator.canvas);
                }
                else if (response.equals("Error")) {
                    lastResult = 3;
                    showAlert("Profile Not Created",
                        "Not connect to server", navigator.canvas);
                }
                else {
                    lastResult = 4;
                    showAlert("Profile Not Created",
                        "Error ! please try later", navigator.canvas);
                }
            }
            else if ((requestType == 3)) {
                // Login. Only the "Granted" reply continues, by rebuilding the profile form and
                // opening the image download page.
                if (response.equals(
                            "<Root><Status>Denied</Status></Root>")) {
                    showAlert("", "Error ! Access Denied", navigator.canvas);
                }
                    else if (response.equals(
                                "<Root><Status>Check Request</Status></Root>")) {
                        showAlert("", "Error ! Check Request", navigator.canvas);
                    }
                    else if (response.equals(
                                "<Root><Status>Granted</Status></Root>")) {
                        refreshLoader(false);

                       String url1 = "http://www.sportsfeed.example/SuperSports/DownLoadImages.aspx?UsrMailId=xx&UsrId=xx&DImg=NA";
                        url1 = ProfileCameraForm.formatUrl(url1);
                        navigator.openUrl(url1);
                        
                    }
            }
            else if (requestType == 4) {
                // Password reset. On success the new password is saved before confirming. Any
                // other reply reports failure. Both alerts return to the main menu.
                if (response.equals(
                            "<Root><Status>Updated</Status></Root>")) {
                    ProfileCameraForm.passwordStore.write(SoccerCanvas.newPassword);
                    showAlert("", Messages.updated, AppNavigator.mainMenu);
                }
                else if (response.equals(
                            "<Root><Status>Not Updated</Status></Root>")) {
                    showAlert("", Messages.updateFailed, AppNavigator.mainMenu);
                }
                else {
                    showAlert("", Messages.updateFailed, AppNavigator.mainMenu);
                }
            }
            else if (requestType == 5) {
                // Image privacy. On success the chosen setting is stored before confirming.
                if (response.equals(
                            "<Root><Status>Updated</Status></Root>")) {
                    AppNavigator.mainMenu.imagePrivacyStore.write(SoccerCanvas.imagePrivacyChoice);
                    showAlert("", Messages.otherUpdated, AppNavigator.mainMenu);
                }
                else if (response.equals(
                            "<Root><Status>Not Updated</Status></Root>")) {
                    showAlert("", Messages.otherUpdateFailed, AppNavigator.mainMenu);
                }
                else {
                    showAlert("", Messages.otherUpdateFailed, AppNavigator.mainMenu);
                }
            }
        }

        // Cleared so that a later reply is not read as the previous request type.
        requestType = 0;
        }
                
        catch (Exception e){
        }
        }

    /**
     * Blocking HTTP GET that returns the body, or the string "Error" on any failure or non-200
     * status. Callers compare against "Error", so a body that is exactly that word cannot be told
     * apart from a failure.
     */
    public static String httpGet(String url) {
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        try{StringBuffer serverResponse = new StringBuffer();
        httpConnection = (HttpConnection) Connector.open(url);
        int response = 0;

        try {
            response = httpConnection.getResponseCode();
        } catch (IOException e) {
            // Failing to get a status code counts as a connection failure.
            return "Error";
        }

        if (response == HttpConnection.HTTP_OK) {
            inputStream = httpConnection.openInputStream();
            long len = httpConnection.getLength();

            // With a known length, exactly that many reads are made, and end-of-stream results are
            // skipped. Each byte becomes one char, so multi-byte characters are not reassembled.
            if (len != -1) {
                for (int i = 0; i < len; i++) {
                    int ch;
                    if ((ch = inputStream.read()) != -1) {
                        serverResponse.append((char) ch);
                    }
                }
            } else {
                int ch;

                // With no length header, the body is read until end of stream.
                while ((ch = inputStream.read()) != -1) {
                    inputStream.available();
                    serverResponse.append((char) ch);
                }
            }

            inputStream.close();
            httpConnection.close();

            return serverResponse.toString();
        } else {
            return "Error";
        }
        }
        
        catch (ConnectionNotFoundException e) {
        	// Missing protocol support, permission refusal and I/O errors all collapse into the
        	// same "Error" result.
        	return "Error";
        } 
        catch (SecurityException e) {
        	return "Error";
        }
        catch (IOException e) {
        	return "Error";
        }
        catch (Exception e) {
        	return "Error";
        }
        finally {
        	// Closes whatever was opened, on every return path, including the early "Error"
        	// returns.
        	try {
        		if (inputStream != null)
        			inputStream.close();
        		if (httpConnection != null)
        			httpConnection.close();
        	} catch (IOException e) {
        	}
        }
        }

    /**
     * Shows a modal alert and remembers where dismissal should go. Because the timeout is FOREVER
     * and this canvas is the listener, dismissal always reaches commandAction through
     * Alert.DISMISS_COMMAND.
     */
    public final void showAlert(String title, String message,Displayable returnTo) {
        alertBox = new Alert(title);
        alertBox.setString(message);
        alertBox.setTimeout(Alert.FOREVER);
        alertBox.setCommandListener(this);
        
        // A null target shows the alert by itself; otherwise the navigator shows it in front of
        // the target screen.
        returnScreen=returnTo;
        if(returnScreen!= null){
        	AppNavigator.showAlert(alertBox,returnScreen);
        }else{
        	AppNavigator.show(alertBox);
        }
    }

    /**
     * Releases are ignored; all key handling happens in keyPressed.
     */
    protected final void keyReleased(int keyCode) {
    }

    /** Moves forward in the paged views. */
    private void advancePage() {
        // From the schedule, opens the round policy text in state 8. The file's lines are joined
        // without separators the first time this runs.
        if (screenState == 1) {
            // Identity comparison with the initial literal, so this is true only until the text
            // has been built once.
            if (roundText == "") {
                Vector rowList = navigator.textLoader.readLines("files/round_policy.txt");

                for (int i = 0; i < rowList.size(); i++) {
                    roundText = roundText + (rowList.elementAt(i).toString());
                }
            }

            textPager = null;
            textPager = new ScrollingTextBox();
            textPager.setText(roundText, screenWidth, screenHeight, contentTop);
            screenState = 8;
            reloadPending = false;
            screenState = 8;
        }

        else if ((screenState == 9) && (!historyView.showDetail)) {
            // History without details moves forward one level: years (0) to goals (1), then goals
            // to the next view (2) with its scroll start reset to 10 px below contentTop, unless a
            // list is active.
            if (historyView.mode == 0) {
                historyView.showGoals();
                historyView.mode = 1;
            }

            else if ((historyView.mode == 1) && !historyView.listActive) {
                historyView.goalkeeperScrollY = contentTop + 10;
                historyView.mode = 2;
            }
        }

        else if ((screenState == 5) && (optionMenu.selected == 1)) {
            // Host text is the first line of its file, read once. The shared pager is reused and
            // filled for state 10.
            if (hostText == "") {
                hostText = navigator.textLoader.readLines("files/host country description.txt").elementAt(0).toString();
            }

            if (textPager == null) {
                textPager = new ScrollingTextBox();
            }

            textPager.setText(hostText, screenWidth, screenHeight, contentTop);
            screenState = 10;
        }
    }

    /** Moves back in the paged views. */
    private void retreatPage() {
        // Reverses advancePage: round text goes back to the schedule, history steps from mode 2 to
        // 1 to 0, and host text returns to the detail list.
        if (screenState == 8) {
            screenState = 1;
        }

        else if (screenState == 9) {
            if (historyView.mode == 2) {
                historyView.showGoals();
                historyView.mode = 1;
            }

            else if ((historyView.mode == 1) && !historyView.listActive) {
                historyView.showYears();
                historyView.mode = 0;
            }
        }

        else if (screenState == 12) {
           screenState=10;
        }

        else if ((screenState == 10) && (optionMenu.selected == 0)) {
            // Going back from host text with tab 0 selected reloads the detail list and returns to
            // state 5 in list mode.
            detailScreen.listMode=true;
            detailScreen.load();
            screenState=5;
        }
    }

    /**
     * Shows the main menu in its top state (0). It is laid out again first if the screen width
     * changed while this canvas was visible.
     */
    public static void backToMainMenu() {
        if (AppNavigator.mainMenu.screenWidth != screenWidth) {
            AppNavigator.mainMenu.sizeChanged(screenWidth, screenHeight);
        }

        AppNavigator.mainMenu.screenState = 0;
        AppNavigator.show(AppNavigator.mainMenu);
    }

    /**
     * Advert highlights are cleared for every key except a select press (-5 or 5) while adverts
     * are on and a banner is highlighted. That case is left for the -5 branch, which opens the
     * link.
     */
    protected final void keyPressed(int keyCode) {
        if(((keyCode != -5) && (keyCode != KEY_NUM5)) || !AppNavigator.advertsOn
                || (!AdvertBanner.topHighlighted && !AdvertBanner.bottomHighlighted))
        {AdvertBanner.reset();}
        
            if (optionMenu != null) {
                // In state 4, the tab bar gets the key only when tab 1 is selected, or when tab 0
                // is selected and focus is still on the bar. That may happen twice, once for each
                // check.
                if (screenState == 4) {
                	if((focusMode==0) &&( optionMenu.selected==0))
                    optionMenu.handleKey(keyCode);
                	
                    if( optionMenu.selected==1)                   
                	optionMenu.handleKey(keyCode);
                    
                } else if (screenState == 9) {
                    if (!(historyView.showDetail && historyView.listActive)) {
                        optionMenu.handleKey(keyCode);
                    }
                } else {
                    optionMenu.handleKey(keyCode);
                }

                // Once tab 0 is selected in state 4, focus moves into the team view.
                if (screenState == 4 && optionMenu.selected == 0) {
                    focusMode = 1;
                }

              }

        // The team view sees every key in state 4, whatever the focus.
        if (screenState == 4) {
            teamView.handleKey(keyCode); 
        }

        if (focusMode == 1) {
            if (listScreen != null) {
                // History in list or mode-2 view handles left/right paging and its own keys, then
                // returns early, skipping the soft-key switch and the repaint.
                if (!((screenState == 9) &&
                            (historyView.listActive || (historyView.mode == 2)))) {
                    // The schedule uses its own menu. The shared list gets keys only where it is
                    // the visible view, which excludes state 2, state 4 and the detail text.
                    if (screenState == 1) {
                        menu.handleKey(keyCode);
                    } 
                    else if (!historyView.showDetail && (screenState != 5 || detailScreen.listMode) && !(screenState==2)&&!(screenState==4)) {
                        listScreen.handleKey(keyCode);
                    }
                } else {
                    if ((keyCode == -4 || keyCode == KEY_NUM6)) {
                        advancePage();
                    }

                    if ((keyCode == -3 || keyCode == KEY_NUM4))
                     {
                        retreatPage();
                    }

                    historyView.handleKey(keyCode);
                    return;
                }
            }

          // Calendar, team list, detail, round text, history and time-zone states each receive the
          // key next.
          if (screenState == 2) {
                navigator.calendarHolder.calendar.handleKey(keyCode);
            }
           else if (screenState == 3) {
            teamList.handleKey(keyCode);
        }
           else if (screenState == 5 ) {
            switch (keyCode) {
                // The back code first leaves detail text for the list. From the list it goes to
                // the main menu.
                case -7:
                    if (!detailScreen.listMode) {
                        detailScreen.listMode = true;
                        break;
                    }
                    if (detailScreen.listMode) {
                        backToMainMenu();
                    }
                    break;
                case -5:
                case KEY_NUM5:
                    // Select opens the text for the highlighted list entry in a new text box,
                    // unless the list is locked.
                    if (detailScreen.listMode && !ScrollMenu.locked) {
                        String text = detailScreen.descriptions[listScreen.selected];
                        detailScreen.textBox = null;
                        detailScreen.textBox = new ScrollingTextBox();
                        detailScreen.textBox.setText(text, screenWidth, screenHeight, contentTop);
                        detailScreen.listMode = false;
                    }
                    break;
                default:
                    break;
            }
            // Detail text receives the key too, so scrolling works right after it opens.
            if (!detailScreen.listMode) {
                detailScreen.textBox.handleKey(keyCode);
            }
        }
          else if (screenState == 8) {
              // Back from the round text returns to the schedule (state 1).
              switch (keyCode) {
                  //back
                  case -7:
                      screenState = 1;

                      break;
              }
          } else if (screenState == 9) {
            historyView.handleKey(keyCode);
        } else if (screenState == 13) {
            timeZone.handleKey(keyCode);
        }

            // The pager gets keys in every state while it exists, not only when it is visible.
            if (textPager != null) {
                textPager.handleKey(keyCode);
            }
        } else if (focusMode == 1 && viewState != null) {
            if (((Object[]) null).length > 0) {
                if (keyCode != -1 && keyCode != KEY_NUM2) {
                    if (keyCode != -2 && keyCode != KEY_NUM8) {
                        if (keyCode == -5 || keyCode == KEY_NUM5) {
                            if (screenState == 9 && !viewState.owner.historyView.showDetail) {
                                viewState.owner.historyView.loadDetail();
                            } else if (viewState.owner.historyView.showDetail) {
                                viewState.owner.historyView.showDetail = false;
                            }
                        }
                    } else if (viewState.index < -1) {
                        viewState.index++;
                    }
                } else if (viewState.index > 0) {
                    viewState.index--;
                }
            }
        }

        switch (keyCode) {
            // Back goes to the main menu, except in states 2, 4 and 5, which handle back
            // themselves. The repaint runs first so the frame is finished before the display
            // switches.
            case -7: {
                if ((screenState != 2) &&(screenState != 4) &&
                        (screenState != 5)) {
                    repaintCanvas();
                    backToMainMenu();
                }

                break;
            }

            case -6: {

                // left soft key command active
                String url;

                // refresh ...
                if (screenState == 15) {
                    // Schedule update request. requestType is set to 1 before fetching so
                    // handleResponse stores the returned schedule, calendar and refresh date.
                    url = "http://www.sportsfeed.example/SuperSports/FifaUpdatedSch.aspx?yy=xx&mm=xx&dd=xx&hh=xx&min=xx&sec=xx";
                    new ProfileCameraForm(navigator, (byte) 0);

                    requestType=1;
                    String currentDateTime;

                    // The store returns "Error" when nothing has been saved. In that case a fixed
                    // six-part default is written and used.
                    refreshStore = new PropertyStore(this, "refresh_date");
                    currentDateTime = refreshStore.read();

                    if (currentDateTime.equals("Error")) {

                        currentDateTime = Long.toString(1111) + "/" +
                            Integer.toString(11) + "/" +
                            Integer.toString(11) + "/" +
                            Integer.toString(11) + "/" +
                            Integer.toString(11) + "/" +
                            Integer.toString(11);
                        refreshStore.write(currentDateTime);

                        // The stamp is split on "/" into day, month, year, hour, minute and
                        // second, in that order. A stored value with fewer than six parts throws
                        // here.
                        String[] time = StringUtils.split(currentDateTime, "/");

                        refreshDay = time[0];
                        refreshMonth = time[1];
                        refreshYear = time[2];
                        refreshHour = time[3];
                        refreshMinute = time[4];
                        refreshSecond = time[5];

                    } else {
                        String[] time = StringUtils.split(currentDateTime, "/");

                        refreshDay = time[0];
                        refreshMonth = time[1];
                        refreshYear = time[2];
                        refreshHour = time[3];
                        refreshMinute = time[4];
                        refreshSecond = time[5];
                        
                    }

                    // The statics must be set before this call, since the URL is formatted
                    // afterwards.
                    url = ProfileCameraForm.formatUrl(url);
                    fetchUrl(url);
                    System.gc();
                }

                break;
            }

            case -5: {
                // Select acts on the screen only when no advert is highlighted or adverts are off.
                // Otherwise it falls through to openLink and returns without a repaint.
                if ((!AdvertBanner.topHighlighted && !AdvertBanner.bottomHighlighted) ||
                        !AppNavigator.advertsOn) {
                    // In state 6 the profile form is rebuilt, and only the first entry opens a
                    // page.
                    if (screenState == 6) {
                        int f = listScreen.selected;
                        String[] Url = new String[] {
                            "http://www.sportsfeed.example/SuperSports/WinnerPredict.aspx?UsrId=xx",
                            "http://www.sportsfeed.example/SuperSports/LiveScore.aspx",
                            "http://www.sportsfeed.example/SuperSports/ScoreCard.aspx",
                        };
                        refreshLoader(false);
                        Url[0] = ProfileCameraForm.formatUrl(Url[0]);
                        if(f==0){
                        navigator.openUrl(Url[0]);
                        }
                    }
                    // Features list. The branch taken depends on the index in the nine-entry list
                    // built by selectMainItem. Exceptions from any branch are swallowed.
                    if (screenState == 14) {
                        String url = "";
                        int f = listScreen.selected;

                        try {
                        	  url = "http://www.sportsfeed.example/SuperSports/FifaQuiz.aspx?UsrId=xx";

                            // Quiz entry 0. It first needs stored credentials. If both stores
                            // return "Error", an alert asks for a profile instead.
                            if (f == 0) {
                                refreshLoader(false);
                                expectedUser = ProfileCameraForm.nameStore.read();
                                expectedPassword = ProfileCameraForm.passwordStore.read();

                                if (expectedUser.equals("Error") &&
                                        expectedPassword.equals("Error")) {
                                    showAlert("",
                                        "Profile Not created! Create your profile",
                                        this);
                                } else {
                                	String userId;
                                	// A stored sign-in option of 1 skips the login form and
                                	// requests login directly. A missing or non-numeric value
                                	// counts as 0.
                                	userId=AppNavigator.mainMenu.signInOptionStore.read();
                                	int userID=0;
                                	try{
                                	 userID = Integer.parseInt(userId);
                                	}
                                	catch(NumberFormatException e){
                                	 userID = 0;
                                	}
                                	if(userID==1){
                                		loginAndGo();
                                    	
                                    }else{
                                	// Builds the login form fresh each time. Both commands go to
                                	// commandAction, where OK compares the fields with
                                	// expectedUser and expectedPassword.
                                	loginForm = new Form("Log in");

                                    backCommand = new Command("Back",
                                            Command.BACK, 0);

                                    userNameField = new TextField("User Name :",
                                            "", 50, TextField.ANY);
                                    passwordField = new TextField("Password :",
                                            "", 50, TextField.PASSWORD);
                                    okCommand = new Command("Ok",
                                            Command.BACK, 1);
                                    loginForm.addCommand(backCommand);
                                    loginForm.addCommand(okCommand);
                                    loginForm.append(userNameField);
                                    loginForm.append(passwordField);

                                    loginForm.setCommandListener(this);
                                    AppNavigator.show(loginForm);
                                }
                                }
                            } else if (f == 1) {
                                // Entry 1 shows the upload history list.
                                showUploadHistory();
                            } else if (f == 2) {
                            	refreshLoader(false);
                            	url = ProfileCameraForm.formatUrl(url);
                            	
                                navigator.openUrl(url);
                               
                            }else if (f == 3) {
                                // create profile
                                ProfileCameraForm.profileExists=true;
                                refreshLoader(true);
                            } else if (f == 4) {
                                // Upload photos (entry 4) clears the existing-profile flag,
                                // rebuilds the form in create mode and shows the progress view.
                                // Alert dismissal in state 7 then routes on lastResult.
                                ProfileCameraForm.profileExists=false;
                                refreshLoader(true);
                                screenState=7;
                            } else if (f == 5) {
                                // image privacy setting
                                AppNavigator.mainMenu.showSettings(0);
                            } else if (f == 6) {
                                // reset password
                                AppNavigator.mainMenu.showSettings(1);
                            } else if (f == 7) {
                                // signin option
                                AppNavigator.mainMenu.showSettings(2);
                            }
                            
                            else if (f == 8) {
                                // Background colour (entry 8) repaints, then shows the main menu
                                // in its state 5.
                                repaintCanvas();
                                AppNavigator.mainMenu.screenState=5;
                                AppNavigator.show(AppNavigator.mainMenu);
                            }
                            
                            
                        } catch (Exception e) {
                        }
                    }

                    if (screenState == 9) {
                    }

                    break;
                }

                // Reached only while an advert is highlighted and adverts are on.
                openLink();
                return;
            }

            case -4:
            case KEY_NUM6: {
                    // The -4 code and KEY_NUM6 page forward. The -3 code and KEY_NUM4 page back.
                    advancePage();

                break;
            }

            case -3:
            case KEY_NUM4: {
                	 retreatPage();

                break;
            }

            // The first down press moves focus from the tab bar to the content.
            case -2: {
                if (focusMode == 0) {
                    focusMode = 1;
                }

                break;
            }
          }

        // Every handled key ends with a synchronous repaint, except the early returns above.
        repaintCanvas();
    }

    /**
     * Opens the highlighted banner's link, with the top banner taking precedence. Links that do
     * not start with "http:" are ignored, and so is the case where neither banner is highlighted.
     */
    public static void openLink()
    {
    	String url="";
    	 if(AdvertBanner.topHighlighted){
    	   if(!(AdvertBanner.topLink.startsWith("http:")))
           return;
    	   else
    	   url=AdvertBanner.topLink;
    	 }
    	 else if(AdvertBanner.bottomHighlighted){
    	    if(!(AdvertBanner.bottomLink.startsWith("http:")))
    	       return;
            else
    		url=AdvertBanner.bottomLink;
    	 }
    	 else
    	 return;
    	 navigator.openUrl(url);
    }
    /**
     * serviceRepaints blocks until the pending paint has run, so the new state is drawn before
     * control returns, for example before backToMainMenu switches displays.
     */
    public final void repaintCanvas() {
        repaint();
        serviceRepaints();
    }
                
    
}
