/*
 * Runs a phone menu application: the constructor loads configuration through ConfigLoader, opens
 * PrefStore records, decides between trial and full mode, and builds every menu by joining enabled
 * config labels with '#' and splitting them into arrays. User input reaches the two commandAction
 * overloads, which choose the next screen from the integer menuState and the text of the selected
 * row. Network actions go through launchRequest. It picks a URL from ConfigLoader.configUrls and
 * fills its query placeholders in buildRequestUrl. It then either hands the URL to the platform
 * browser or starts a RequestTask thread with the URL and currentAction. fetchServerResponse reads
 * such a URL and turns the reply into store writes, alerts and rebuilt menus, so request handling
 * and UI handling share this object's fields and its many static fields.
 */
package obbeZa;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

// MainController - Central controller for the application.
// Handles menu navigation, license verification,
// server communication, trial management, and UI rendering.
public final class MainController implements CommandListener, ItemCommandListener {

    // --- UI & Navigation State ---
    String[] mainMenu;                               // Top-level menu items
    /**
     * Each submenu array is filled in the constructor from a '#'-joined label string. When the
     * split yields no entries, it is replaced by a single "No item in list !" row.
     */
    private String[] tryBuyMenu;                              // Try & Buy submenu
    private String[] buyMenu;                                 // Buy submenu
    private String[] updateMenu;                              // Update submenu
    private String[] ratingMenu;                              // Rating options
    private String[] shareMenu;                               // Share options
    private String[] careMenu;                                // Care submenu
    private String[] feedbackMenu;                            // Feedback submenu
    /**
     * These two labels are the strings the menuState 12 branch of commandAction compares against.
     */
    String[] billingOptions = {"Via Phone (Wap)", "Via Web (Manually)"};
    /**
     * Cleared when the config file mode is "FullFile" or the user store holds "FULL FILE". While
     * false, loadMainMenu leaves out its first two entries and loadTryBuyMenu leaves out its first
     * entry.
     */
    private boolean trialActive = true;                    // Trial mode flag
    private SmsScreen smsForm;
    /**
     * These are the only status strings written to authStore and authStatus. Any other stored
     * value, such as the "Error" the constructor treats as "nothing saved", counts as neither
     * valid nor invalid.
     */
    private static String VALID_USER_TEXT   = "VALID USER";
    private static String INVALID_USER_TEXT = "INVALID USER";

    // --- Storage & Licensing ---
    TrialTimer       trialTimer;
    /**
     * Every PrefStore created after this handle is assigned in the constructor shares it.
     */
    RecordStoreHandle recordStore;
    /**
     * Produces the expected key strings that key entry and the WAP download reply are compared
     * against.
     */
    KeyGenerator     licenseKeys;
    /**
     * Row picked on the last shown list. Back restores it when it returns to the main or care
     * menu.
     */
    private int    selectedIndex    = 0;       // Currently highlighted menu item
    /**
     * Cleared by showUpgradePrompt when the trial status is "(Expire)", or by the first Back from
     * that prompt, which relaunches the MIDlet instead of showing the main menu.
     */
    public  static boolean firstRun = true;     // First launch flag
    /**
     * Set from the care reply (the text after '$'). launchRequest refuses the unread-message
     * action while this is still empty.
     */
    private static String unreadUrl          = "";
    /**
     * Incremented on each failed connection. launchRequest adds it to the URL index, so failures
     * step through the three URLs kept per action. At 3 it blocks further network actions.
     */
    private static int    connectFailures     = 0;   // Retry counter for network calls
    public  static String appName             = "";
    /**
     * Screen depth used by commandAction: 1 main, 2 try & buy, 3 care, 4 share, 6 update, 7
     * feedback, 8 rating, 9 key entry, 10 buy, 11 settings, 12 billing options.
     */
    int menuState = 1;                          // Tracks current menu depth
    private ListScreen listView;

    // --- MIDlet & Display References ---
    public  static Display    display;
    public  static EngineMidlet midlet;

    // --- Stores & User Session ---
    private AuthScreen authScreen;         // Authentication screen
    /**
     * Holds VALID_USER_TEXT or INVALID_USER_TEXT once an authorization outcome has been saved.
     */
    private PrefStore  authStore;            // Persisted auth status
    /**
     * Holds "FULL FILE" after registration or "Expire" once the trial is over; the constructor
     * reads it to pick the mode.
     */
    public  PrefStore  userStore;            // Persisted user status
    /**
     * Set to "seconddayFinish" once the user answers the upgrade prompt. showMenu later reads it
     * to decide between exiting and prompting again.
     */
    private PrefStore  secondDayStore;       // Second-day grace flag
    /**
     * Holds the millisecond time of the last automatic version check, as decimal text.
     */
    private PrefStore  forceUpdateStore;     // Force-update date
    private static PrefStore sysKeyStore;    // System key storage
    /**
     * Holds the auto-update interval in days as two-digit text, for example "15"; the constructor
     * defaults it to "15".
     */
    private static PrefStore invokeStore;    // Auto-update interval (days)
    private PrefStore  welcomeStore;         // Welcome-message-shown flag

    // --- Authentication & App Config Flags ---
    public  static String authStatus    = "";     // Current auth status string
    /**
     * Set after a correct key is entered. The next alert dismissal sees it and completes
     * registration.
     */
    private boolean authorized = false;     // User is authorized
    private boolean expired    = false;     // Trial has expired
    public  static String fileMode      = "";     // "FullFile" or trial mode
    Settings settingsHelper;
    /**
     * Set by startAuthorization. On the next alert dismissal, exitStage decides whether that
     * dismissal relaunches the MIDlet or returns to the main menu.
     */
    private boolean pendingPrompt      = false;  // Authorization request in progress
    /**
     * Staged exit sequence: at 0 the MIDlet is relaunched and the stage moves to 1; at 1 the main
     * menu is shown and it moves to 2; at 2 nothing more happens.
     */
    public static int   exitStage         = 0;
    private boolean fullFileRegistered = false;  // Full-file registered
    /**
     * Makes the next "UType=" placeholder get "2" instead of "1"; buildRequestUrl clears it as
     * soon as it is used.
     */
    private boolean checkVersionPending = false; // Silent update check in progress
    /**
     * One "true"/"false" per main menu position in build order. loadMenuIcons uses it to choose
     * which numbered icon files to load.
     */
    private String  trialFlags = "";              // true/false per main menu item
    private String  careFlags  = "";              // true/false per care menu item
    private String  aboutFlags = "";              // true/false per about menu item
    private static boolean exitPending = false;
    /**
     * Commands are created anew for each screen and compared by identity in commandAction, so only
     * the instance created most recently is recognised.
     */
    private Command backCommand;
    private Command okCommand;
    private Command altBackCommand;
    private Command selectCommand;
    private Command exitCommand;
    /**
     * True while the one-time welcome form is the current screen; restoreListScreen leaves the
     * display alone while it is set.
     */
    private static boolean messageShown = false;
    /**
     * Limits the authorization check in showMenu to once per controller instance.
     */
    private boolean checkedOnce = false;

    // --- Form Screen (key entry) ---
    private static Form currentForm;
    private TextField valueField;
    private TextField keyField;

    // --- WAP Download ---
    private boolean wapDownload = false;


    // --- Menu Icons ---
    static Image[] aboutIcons = null;     // About menu icons
    Image[] menuIcons     = null;     // Main menu icons
    private Image[] careIcons     = null;     // Care menu icons
    /**
     * Shown in care slot 2 when the care reply reports more than zero unread messages.
     */
    private Image   careIcon;                // Care icon (displayed on new msg)
    /**
     * Both icon loaders reset the size to 18 by 20 before scaling, so these initial values are
     * overwritten.
     */
    private int     iconWidth     = 18;      // Icon target width
    private int     iconHeight    = 18;      // Icon target height
    private boolean listReady     = false;

    // --- Prompt Items ---
    private StringItem priceItem;
    /**
     * "No" button on the upgrade prompt. The item commandAction identifies it by the item, not by
     * its command.
     */
    private StringItem noItemItem;

    // --- Misc State ---
    private static boolean  inAboutFlow    = false;
    private ChoiceGroup     settingsChoice;
    private String          licenseKey   = "";
    private int lastIndex    = 0;
    /**
     * Trimmed label of the selected row, or an internal action name. It is passed to RequestTask,
     * and buildRequestUrl reads it to fill BillMode and SType.
     */
    private String currentAction = "Sampleco Care";
    /**
     * Created on first use. The position of an action's label in it, times three, selects that
     * action's group of URLs.
     */
    private MenuLabels      menuLabels;        // Server URL index mappings
    /**
     * Latched by the first HTTP 200 response. Until then, every non-200 response counts as a
     * failure and re-requests the care action.
     */
    private boolean gotResponse    = false;
    private boolean firstLaunch    = true;
    /**
     * Set by showAlert and cleared on dismissal; restoreListScreen stays away while an alert is
     * up.
     */
    private static boolean alertShowing = false;
    private static Displayable mainListDisplay = null;

    /**
     * Replaced by every showMenu call, so it always refers to the menu built most recently, even
     * when a form is what is on screen.
     */
    public static List   mainList;              // Main list widget
    public static String[] aboutMenu;            // About menu items
    /**
     * When true, showMenu gives the main level a Back command instead of Exit.
     */
    public static boolean limitedMode = false;  // When true, show Back instead of Exit

    // --- Constructor ---
    public MainController(Displayable displayable, EngineMidlet parentMidlet, Display disp) {
        try {
            midlet  = parentMidlet;
            display = disp;

            // Load all configuration
            new ConfigLoader(this);

            // Initialize persistent stores
            sysKeyStore  = new PrefStore(recordStore, "syskey12123");
            // The later stores below are created from this handle.
            recordStore  = new RecordStoreHandle();
            welcomeStore = new PrefStore(recordStore, "welcomeMsg");
            secondDayStore = new PrefStore(recordStore, "showSecondTimeAppStar");
            // The trial length comes from trialMillis; a configured "7" gives 7 × 86400000 =
            // 604800000 ms.
            trialTimer   = new TrialTimer(this, trialMillis());
            licenseKeys  = new KeyGenerator();

            // Check stored user status and set trial mode
            userStore = new PrefStore(recordStore, "SNoK_user");
            String storedState = userStore.get();
            sysKeyStore.set(TrialTimer.sysKey);
            fileMode = ConfigLoader.configValues[45];
            settingsHelper = new Settings(this);

            // A "FullFile" config always ends the trial. Otherwise a saved "FULL FILE" registers
            // the user, and a saved "Expire" stops the timer and marks the trial as expired.
            if (fileMode.equals("FullFile")) {
                trialActive = false;
            } else if (!storedState.equals("Expire")) {
                if (userStore.get().equals("FULL FILE")) {
                    trialActive = false;
                    fullFileRegistered = true;
                }
            } else if (storedState.equals("Expire")) {
                TrialTimer.active = false;
                expired = true;
            }

            // Load app name and build menus from config
            appName  = ConfigLoader.configValues[37];
            // This temporary ListScreen has no list. It is replaced after the icons load, and
            // again further down with mainList.
            listView = new ListScreen(midlet, null);

            // loadMainMenu must run after trialActive and expired are decided above, because they
            // choose the first entry's text.
            loadMainMenu();
            loadTryBuyMenu();

            // Update submenu from config fields
            String m = "";
            try {
                if (ConfigLoader.configFields[12].equals("1")) {
                    m = m + ConfigLoader.configValues[12] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[13].equals("1")) {
                    m = m + ConfigLoader.configValues[13] + "#";
                } else {
                    m = m + "#";
                }
                updateMenu = ConfigLoader.split(m, "#");
                if (updateMenu.length <= 0) {
                    updateMenu = new String[1];
                    updateMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Share submenu from config fields
            m = "";
            try {
                if (ConfigLoader.configFields[14].equals("1")) {
                    m = m + ConfigLoader.configValues[14] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[15].equals("1")) {
                    m = m + ConfigLoader.configValues[15] + "#";
                } else {
                    m = m + "#";
                }
                shareMenu = ConfigLoader.split(m, "#");
                if (shareMenu.length <= 0) {
                    shareMenu = new String[1];
                    shareMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Care submenu from config fields + build flag list
            m = "";
            try {
                if (ConfigLoader.configFields[16].equals("1")) {
                    m = m + ConfigLoader.configValues[16] + "#";
                    careFlags = careFlags + "true" + "#";
                } else {
                    m = m + "#";
                    careFlags = careFlags + "false" + "#";
                }
                if (ConfigLoader.configFields[17].equals("1")) {
                    m = m + ConfigLoader.configValues[17] + "#";
                    careFlags = careFlags + "true" + "#";
                } else {
                    m = m + "#";
                    careFlags = careFlags + "false" + "#";
                }
                if (ConfigLoader.configFields[18].equals("1")) {
                    careFlags = careFlags + "true" + "#";
                    m = m + ConfigLoader.configValues[18] + "#";
                } else {
                    m = m + "#";
                    careFlags = careFlags + "false" + "#";
                }
                if (ConfigLoader.configFields[19].equals("1")) {
                    careFlags = careFlags + "true" + "#";
                    m = m + ConfigLoader.configValues[19] + "#";
                } else {
                    careFlags = careFlags + "false" + "#";
                    m = m + "#";
                }
                if (ConfigLoader.configFields[20].equals("1")) {
                    careFlags = careFlags + "true" + "#";
                    m = m + ConfigLoader.configValues[20] + "#";
                } else {
                    careFlags = careFlags + "false" + "#";
                    m = m + "#";
                }
                if (ConfigLoader.configFields[21].equals("1")) {
                    careFlags = careFlags + "true" + "#";
                    m = m + ConfigLoader.configValues[21] + "#";
                } else {
                    careFlags = careFlags + "false" + "#";
                    m = m + "#";
                }
                if (ConfigLoader.configFields[22].equals("1")) {
                    careFlags = careFlags + "true" + "#";
                    m = m + ConfigLoader.configValues[22] + "#";
                } else {
                    careFlags = careFlags + "false" + "#";
                    m = m + "#";
                }
                careMenu = ConfigLoader.split(m, "#");
                if (careMenu.length <= 0) {
                    careMenu = new String[1];
                    careMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Rating submenu from config fields
            try {
                m = "";
                if (ConfigLoader.configFields[23].equals("1")) {
                    m = m + ConfigLoader.configValues[23] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[24].equals("1")) {
                    m = m + ConfigLoader.configValues[24] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[25].equals("1")) {
                    m = m + ConfigLoader.configValues[25] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[26].equals("1")) {
                    m = m + ConfigLoader.configValues[26] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[27].equals("1")) {
                    m = m + ConfigLoader.configValues[27] + "#";
                } else {
                    m = m + "#";
                }
                ratingMenu = ConfigLoader.split(m, "#");
                if (ratingMenu.length <= 0) {
                    ratingMenu = new String[1];
                    ratingMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Feedback submenu from config fields
            m = "";
            try {
                if (ConfigLoader.configFields[28].equals("1")) {
                    m = m + ConfigLoader.configValues[28] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[29].equals("1")) {
                    m = m + ConfigLoader.configValues[29] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[30].equals("1")) {
                    m = m + ConfigLoader.configValues[30] + "#";
                } else {
                    m = m + "#";
                }
                feedbackMenu = ConfigLoader.split(m, "#");
                if (feedbackMenu.length <= 0) {
                    feedbackMenu = new String[1];
                    feedbackMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // About menu + build flag list + listView items
            m = "";
            try {
                if (ConfigLoader.configFields[31].equals("1")) {
                    m = m + ConfigLoader.configValues[31] + "#";
                    aboutFlags = aboutFlags + "true" + "#";
                } else {
                    m = m + "#";
                    aboutFlags = aboutFlags + "false" + "#";
                }
                if (ConfigLoader.configFields[32].equals("1")) {
                    m = m + ConfigLoader.configValues[32] + "#";
                    aboutFlags = aboutFlags + "true" + "#";
                } else {
                    m = m + "#";
                    aboutFlags = aboutFlags + "false" + "#";
                }
                if (ConfigLoader.configFields[33].equals("1")) {
                    m = m + ConfigLoader.configValues[33] + "#";
                    aboutFlags = aboutFlags + "true" + "#";
                } else {
                    m = m + "#";
                    aboutFlags = aboutFlags + "false" + "#";
                }
                listView.items = ConfigLoader.split(m, "#");
                aboutMenu = ConfigLoader.split(m, "#");
                if (listView.items.length <= 0) {
                    listView.items = new String[1];
                    listView.items[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Buy submenu from config fields
            m = "";
            try {
                if (ConfigLoader.configFields[43].equals("1")) {
                    m = m + ConfigLoader.configValues[43] + "#";
                } else {
                    m = m + "#";
                }
                if (ConfigLoader.configFields[44].equals("1")) {
                    m = m + ConfigLoader.configValues[44] + "#";
                } else {
                    m = m + "#";
                }
                buyMenu = ConfigLoader.split(m, "#");
                if (buyMenu.length <= 0) {
                    buyMenu = new String[1];
                    buyMenu[0] = "No item in list !";
                }
            } catch (Exception e) {
            }

            // Load icons & handle force-update
            loadAboutIcons();
            forceUpdateStore = new PrefStore(recordStore, "forceUpdate");
            // "Error" means nothing has been saved yet. Stamping the current time makes the first
            // interval count from the first launch.
            if (forceUpdateStore.get().equals("Error")) {
                Date now = new Date();
                forceUpdateStore.set("" + now.getTime());
            }
            refreshForceUpdate();

            // Expiry is also taken from the live timer, not only from the saved user status.
            String trialStatus = trialTimer.status();
            if (trialStatus.equals("(Expire)")) {
                expired = true;
            }

            listView = new ListScreen(midlet, mainList);
            appName  = ConfigLoader.configValues[37];

            // Initialize update-interval store
            invokeStore = new PrefStore(recordStore, "Ayoinvoke");
            // The first run gets a 15-day auto-update interval, the first of the Settings options.
            if (invokeStore.get().equals("Error")) {
                invokeStore.set("15");
            }

            authScreen = new AuthScreen(display, midlet, this);

            // Load persisted authentication status
            authStore = new PrefStore(recordStore, "Auticate_user");
            authStatus = authStore.get();
            // A saved invalid status forces the expired state regardless of the trial timer.
            if (authStatus.equals(INVALID_USER_TEXT)) {
                expired = true;
            }

            // The automatic version check runs only when a status has been saved and it is not the
            // invalid one.
            if (!authStatus.equals("Error") && !authStatus.equals(INVALID_USER_TEXT)) {
                checkUpdateDue();
            }

            // menuState starts at 1, so this shows the main level with Exit or Back as decided in
            // showMenu.
            showMenu(mainMenu, menuIcons, 0);
        } catch (Exception e) {
        }
    }


    // --- Resume / Session ---

    // Relaunch the MIDlet's screen if the user is valid or an exit is pending.
    public final void resumeSession() {
        // exitPending is set by showMenu when the second-day check ends the session without
        // showing a screen.
        if (authStatus.equals(VALID_USER_TEXT)) {
            expired = false;
            midlet.launchMidlet();
        } else if (exitPending) {
            midlet.launchMidlet();
        }
    }

    // Check if the configured auto-update interval has elapsed.
    // If so, silently launch a version check.
    private void checkUpdateDue() {
        String lastUpdateStr = forceUpdateStore.get();
        long lastUpdateMs = 1L;
        try {
            lastUpdateMs = Long.parseLong(lastUpdateStr);
        } catch (NumberFormatException e) {
        }
        Date now = new Date();
        long nowMs = now.getTime();
        long diffMs = nowMs - lastUpdateMs;
        // Whole days only, by integer division: 36 hours gives 1.
        long daysPassed = diffMs / 86400000L;

        // Load the configured interval (default 0 days = always due)
        int updateDays = 0;
        String intervalStr = invokeStore.get();
        try {
            // An unparsable interval leaves 0, which makes every call due.
            updateDays = Integer.parseInt(intervalStr);
        } catch (NumberFormatException e) {
        }

        if (daysPassed >= updateDays) {
            // The stamp is renewed before the request, so a failed check still waits a full
            // interval before the next try.
            forceUpdateStore.set("" + now.getTime());
            // Makes buildRequestUrl send UType=2 on this request only.
            checkVersionPending = true;
            currentAction = "check version";
            launchRequest("check version");
        }
    }

    // Calculate the trial period length in milliseconds from config.
    private static long trialMillis() {
        // An unparsable day count falls back to one day, 86400000 ms.
        String daysStr = ConfigLoader.configValues[39];
        long days = 1L;
        try {
            days = Long.parseLong(daysStr);
        } catch (NumberFormatException e) {
        }
        return days * 86400000L;
    }

    // --- Menu Display ---

    // Show the shared About list; its Back returns to the given screen.
    public static void showAbout(Displayable screen) {
        // The static returnScreen tells the shared About list where its Back should go.
        ListScreen.returnScreen = screen;
        display.setCurrent(ListScreen.listScreen);
    }

    // Build the main menu array based on which items are enabled
    // in the config and whether the trial has expired.
    private void loadMainMenu() {
        try {
            String m = "";
            // The trial entry's text is the config label followed by TrialTimer.status(). A status
            // of "(Expire)" or an inactive, expired trial switches the text to "Trial Expired".
            if (ConfigLoader.configFields[40].equals("1") && trialActive) {
                String trialStatus = trialTimer.status();
                if (TrialTimer.active && !trialStatus.equals("(Expire)")) {
                    // Trial is running
                    m = m + ConfigLoader.configValues[40] + trialStatus + "#";
                } else if (!expired && !trialStatus.equals("(Expire)")) {
                    m = m + ConfigLoader.configValues[40] + trialStatus + "#";
                } else {
                    // Trial is over
                    userStore.set("Expire");
                    m = m + "Trial Expired" + "#";
                }
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }

            if (ConfigLoader.configFields[41].equals("1") && trialActive) {
                m = m + ConfigLoader.configValues[41] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }

            if (ConfigLoader.configFields[4].equals("1")) {
                m = m + ConfigLoader.configValues[4] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }
            if (ConfigLoader.configFields[5].equals("1")) {
                m = m + ConfigLoader.configValues[5] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }
            if (ConfigLoader.configFields[6].equals("1")) {
                m = m + ConfigLoader.configValues[6] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }
            if (ConfigLoader.configFields[7].equals("1")) {
                m = m + ConfigLoader.configValues[7] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }
            if (ConfigLoader.configFields[47].equals("1")) {
                m = m + ConfigLoader.configValues[47] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
                trialFlags = trialFlags + "false" + "#";
            }
            if (ConfigLoader.configFields[8].equals("1")) {
                m = m + ConfigLoader.configValues[8] + "#";
                trialFlags = trialFlags + "true" + "#";
            } else {
                m = m + "#";
            }
            mainMenu = ConfigLoader.split(m, "#");
            if (mainMenu.length <= 0) {
                mainMenu = new String[1];
                mainMenu[0] = "No item in list !";
            }
        } catch (Exception e) {
        }
    }

    // Build the Try & Buy submenu based on config fields.
    private void loadTryBuyMenu() {
        String m = "";
        try {
            // The first Try & Buy entry appears only during an active trial that is not
            // registered.
            if (ConfigLoader.configFields[42].equals("1") && !fullFileRegistered && trialActive) {
                m = m + ConfigLoader.configValues[42] + "#";
            } else {
                m = m + "#";
            }
            if (ConfigLoader.configFields[9].equals("1")) {
                m = m + ConfigLoader.configValues[9] + "#";
            } else {
                m = m + "#";
            }
            if (ConfigLoader.configFields[10].equals("1")) {
                m = m + ConfigLoader.configValues[10] + "#";
            } else {
                m = m + "#";
            }
            if (ConfigLoader.configFields[11].equals("1")) {
                m = m + ConfigLoader.configValues[11] + "#";
            } else {
                m = m + "#";
            }
            tryBuyMenu = ConfigLoader.split(m, "#");
            if (tryBuyMenu.length <= 0) {
                tryBuyMenu = new String[1];
                tryBuyMenu[0] = "No item in list !";
            }
        } catch (Exception e) {
        }
    }

    // Create and display a List with the given items, icons, and saved
    // selection position.  Adds appropriate commands (Exit, Back, Select)
    // based on the current menu state.
    final void showMenu(String[] items, Image[] icons, int savedSelection) {
        mainList = new List(appName, List.IMPLICIT, items, icons);
        backCommand  = new Command("Back",   Command.CANCEL, 2);
        selectCommand = new Command("Select", Command.OK, 5);
        exitCommand  = new Command("Exit",   Command.EXIT, 0);

        // Guards against a saved index beyond the new list's end, which setSelectedIndex would
        // reject.
        if (mainList.size() > savedSelection) {
            mainList.setSelectedIndex(savedSelection, true);
        }
        listReady = false;

        // Exit is offered only at the main level, outside limited mode, with more than four rows.
        // Anywhere else Back appears, and at level 1 Back relaunches the MIDlet.
        if (!limitedMode && menuState == 1 && mainList.size() > 4) {
            mainList.addCommand(exitCommand);
        } else {
            mainList.addCommand(backCommand);
        }
        mainList.addCommand(selectCommand);
        mainList.setCommandListener(this);

        // First launch - show welcome message
        if (!welcomeStore.get().equals("MessegeShow")) {
            welcomeStore.set("MessegeShow");
            messageShown = true;
            String welcomeText = "Dear User\nWe Congratulate you for choosing " + appName + ". We have put Every Effort to Ensure its Smooth and Efficient Working." + "\nHowever we urge you to check often for updates from within the Application, Since we keep updating Newer Versions to fix any Bugs or Add New Features...";
            Form welcomeForm = new Form("");
            okCommand = new Command("Ok", Command.OK, 5);
            welcomeForm.addCommand(okCommand);
            welcomeForm.setCommandListener(this);
            welcomeForm.append(welcomeText);
            display.setCurrent(welcomeForm);
            return;
        }

        // If user is not authorized, prompt or exit
        if (!authStatus.equals(VALID_USER_TEXT) && !checkedOnce) {
            checkedOnce = true;
            long elapsed = trialTimer.elapsed();
            // When the prompt was already answered and the timer's elapsed value is neither 3 nor
            // 15, nothing is shown. exitPending then lets resumeSession relaunch the MIDlet.
            if (secondDayStore.get().equals("seconddayFinish") && elapsed != 3L && elapsed != 15L) {
                exitPending = true;
                return;
            }
            checkedOnce = true;
            showUpgradePrompt();
            return;
        }

        display.setCurrent(mainList);
    }

    // --- Key Entry Form ---

    // Show a key entry form with the given title and initial key value.
    public final void showKeyForm(String title, String formTitle) {
        currentForm = new Form(title);
        backCommand  = new Command("Back",   Command.BACK, 0);
        selectCommand = new Command("Save",  Command.OK, 5);
        valueField = new TextField("Value :", "", 50, TextField.ANY);

        licenseKey = EngineMidlet.fetchKey();
        valueField.setString(licenseKey);
        keyField = new TextField("Key :", formTitle, 50, TextField.ANY);

        currentForm.addCommand(backCommand);
        currentForm.addCommand(selectCommand);
        if (!title.equals("Enter Authorization Key ..")) {
            currentForm.append(valueField);
        }
        currentForm.append(keyField);
        currentForm.setCommandListener(this);
        display.setCurrent(currentForm);
    }

    // Read the entered key string from the text field.
    private String getKeyValue() {
        // Returns an empty string when no key form has been created yet.
        String key = "";
        if (keyField != null) {
            key = keyField.getString();
        }
        return key;
    }

    // --- Command Handling ---

    public final void commandAction(Command cmd, Displayable disp) {

        // BACK
        if (cmd == backCommand) {
            wapDownload = false;
            // At the main level Back relaunches the MIDlet instead of navigating.
            if (menuState == 1) {
                midlet.launchMidlet();
            } else if (menuState == 12) {
                showUpgradePrompt();
            } else {
                if (menuState == 9) {
                    // Back from license key entry
                    authScreen.showOptions();
                } else if (menuState == 11 || menuState == 2 || menuState == 5
                        || menuState == 3 || menuState == 4
                        || menuState == 6 || menuState == 10) {
                    // Back to main menu from settings / care / share / buy / update
                    if (menuState == 11) {
                        // Leaving Settings with Back still saves the choice: "30
                        // days".substring(0, 2) stores "30".
                        String selected = settingsChoice.getString(settingsChoice.getSelectedIndex());
                        String daysStr = selected.substring(0, 2);
                        invokeStore.set(daysStr);
                    }
                    menuState = 1;
                    showMenu(mainMenu, menuIcons, selectedIndex);
                } else if (menuState != 1) {
                    // Generic back to care menu
                    menuState = 3;
                    showMenu(careMenu, careIcons, selectedIndex);
                }
            }
        } else {

            // SELECT
            if (cmd == List.SELECT_COMMAND || cmd == selectCommand) {
                // Download confirmed from the price screen
                if (wapDownload) {
                    wapDownload = false;
                    menuState = 1;
                    showMenu(mainMenu, menuIcons, 0);
                    currentAction = "Downloadviawap";
                    launchRequest("Downloadviawap");
                    return;
                }

                MainController self = this;
                // The selection is read from the last built list, so when a form is on screen the
                // branches below rely on menuState, not on the label.
                selectedIndex = mainList.getSelectedIndex();
                int selIdx = mainList.getSelectedIndex();
                // The trimmed row text is the action name, so menu labels must match the literals
                // below exactly.
                self.currentAction = mainList.getString(selIdx).trim();

                if (self.menuState == 1) {
                    // Main menu level
                    if (self.currentAction.equals("Enter License Key !")) {
                        self.licenseKey = EngineMidlet.fetchKey();
                        self.showKeyForm("Enter Licence", "");
                        self.menuState = 9;
                    }

                    if (self.currentAction.equals("Authorization Pending")) {
                        self.showUpgradePrompt();
                    }
                    if (self.currentAction.equals("Try & Buy Apps")) {
                        self.showMenu(self.tryBuyMenu, null, 0);
                        self.menuState = 2;
                        return;
                    }
                    if (self.currentAction.equals("Update & Upgrade Apps")) {
                        self.showMenu(self.updateMenu, null, 0);
                        self.menuState = 6;
                        return;
                    }
                    if (self.currentAction.equals("Share Application")) {
                        self.showMenu(self.shareMenu, null, 0);
                        self.menuState = 4;
                        return;
                    }
                    if (self.currentAction.equals("Sampleco Care")) {
                        self.launchRequest("Sampleco Care");
                        self.menuState = 3;
                        self.showMenu(self.careMenu, self.careIcons, 0);
                        return;
                    }
                    if (self.currentAction.equals("Settings")) {
                        // Show auto-update interval selector
                        String[] options = {"15 days", "30 days", "45 days", "60 days"};
                        currentForm = new Form("Settings");
                        settingsChoice = new ChoiceGroup("Auto update after every", ChoiceGroup.POPUP, options, null);
                        String stored = invokeStore.get();
                        if (!stored.equals("Error")) {
                            for (int i = 0; i < 4; i++) {
                                String optionDays = options[i].substring(0, 2);
                                if (stored.equals(optionDays)) {
                                    settingsChoice.setSelectedIndex(i, true);
                                    break;
                                }
                            }
                        }
                        backCommand  = new Command("Back", Command.CANCEL, 0);
                        selectCommand = new Command("Ok", Command.OK, 1);
                        currentForm.append(settingsChoice);
                        currentForm.addCommand(backCommand);
                        currentForm.addCommand(selectCommand);
                        menuState = 11;
                        currentForm.setCommandListener(this);
                        display.setCurrent(currentForm);
                        return;
                    }
                    if (self.currentAction.equals("About")) {
                        showAbout(mainList);
                        return;
                    }
                } else {
                    // Sub-menu levels
                    if (self.menuState == 11) {
                        // OK in Settings saves the same two-character day count as Back does and
                        // returns to the main menu.
                        String selected = self.settingsChoice.getString(self.settingsChoice.getSelectedIndex());
                        String daysStr = selected.substring(0, 2);
                        invokeStore.set(daysStr);
                        self.menuState = 1;
                        self.showMenu(self.mainMenu, self.menuIcons, 0);
                        return;
                    }
                    // The expected key is licenseKeys.scrambleCode(device key, the day count in
                    // config slot 38, or 0 if unparsable). The match ignores case, and the alert's
                    // dismissal finishes registration when authorized is set.
                    if (self.menuState == 9) {
                        String trialDaysStr = ConfigLoader.configValues[38];
                        int trialDays = 0;
                        try {
                            trialDays = Integer.parseInt(trialDaysStr);
                        } catch (NumberFormatException e) {
                        }
                        String imei = EngineMidlet.fetchKey();
                        String validKey = self.licenseKeys.scrambleCode(imei, trialDays);
                        if (self.keyField.getString().equalsIgnoreCase(validKey)) {
                            self.authorized = true;
                            self.showAlert("Successfully Authorized");
                        } else {
                            self.showAlert("Invalid Key");
                        }
                        return;
                    }
                    if (self.menuState == 3) {
                        // Care submenu actions
                        try {
                            if (self.currentAction.equals("Give Ratings")) {
                                self.showMenu(self.ratingMenu, null, 0);
                                self.menuState = 8;
                                return;
                            }
                            if (self.currentAction.equals("Give Reviews")) {
                                self.launchRequest(self.currentAction);
                                return;
                            }
                            if (self.currentAction.equals("Hot News")) {
                                self.launchRequest(self.currentAction);
                                return;
                            }
                            if (self.currentAction.equals("FAQ")) {
                                self.launchRequest(self.currentAction);
                                return;
                            }
                            if (self.currentAction.equals("Forum")) {
                                self.launchRequest(self.currentAction);
                                return;
                            }
                            if (self.currentAction.equals("Feed Back")) {
                                self.showMenu(self.feedbackMenu, null, 0);
                                self.menuState = 7;
                                return;
                            }
                            if (self.currentAction.equals("Unread Message")) {
                                self.launchRequest("Unread Message");
                                return;
                            }
                            // After the care reply renames the row to "Unread Message (n)", only
                            // this prefix test still matches it.
                            if (self.currentAction.startsWith("Unread Message")) {
                                self.launchRequest("Unread Message");
                                return;
                            }
                        } catch (Exception e) {
                        }
                    } else if (self.menuState == 7) {
                        // Feedback submenu actions
                        if (self.currentAction.equals("Report a Bug")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                        if (self.currentAction.equals("Suggest a Feature")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                        if (self.currentAction.equals("Other Feed Back")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                    } else if (self.menuState == 2) {
                        // Try & Buy submenu actions
                        if (self.currentAction.equals("Buy")) {
                            self.menuState = 10;
                            self.showMenu(self.buyMenu, null, 0);
                        }
                        if (self.currentAction.equals("Similar Apps")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                        if (self.currentAction.equals("More Apps")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                        if (self.currentAction.equals("Free Apps")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                    } else if (self.menuState == 10) {
                        // Buy submenu - billing options
                        if (self.currentAction.equals("Via Wap..")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                        if (self.currentAction.equals("Via Credit Card..")) {
                            // Requests the "Downloadviawap" URL while currentAction keeps the card
                            // label. RequestTask and buildRequestUrl (BillMode=CC) read that
                            // label.
                            self.currentAction = "Via Credit Card..";
                            self.launchRequest("Downloadviawap");
                            return;
                        }
                    } else if (self.menuState == 6) {
                        // Update & Upgrade submenu
                        if (self.currentAction.equals("Update Apps")) {
                            self.launchRequest("check version");
                            return;
                        }
                        if (self.currentAction.equals("Upgrade Apps")) {
                            self.launchRequest("check version");
                            return;
                        }
                    } else if (self.menuState == 8) {
                        // Every rating row uses the "Give Ratings" URL. currentAction still holds
                        // the row's star label, which picks the rating branch of
                        // fetchServerResponse.
                        self.launchRequest("Give Ratings");
                        return;
                    } else if (self.menuState == 4) {
                        // Share submenu
                        if (self.currentAction.equals("Via Sms")) {
                            // The SMS screen is created on first use and reused afterwards.
                            if (self.smsForm == null) {
                                self.smsForm = new SmsScreen(self);
                            }
                            display.setCurrent(self.smsForm.smsForm);
                            return;
                        }
                        if (self.currentAction.equals("Via Social Networks !")) {
                            self.launchRequest(self.currentAction);
                            return;
                        }
                    } else if (self.menuState == 12) {
                        // Billing options menu - Grace Period / Wap / Manual
                        if (self.currentAction.equals("Continue (Grace Period)")) {
                            self.authScreen.showAuthPrompt();
                            return;
                        }
                        if (self.currentAction.equals("Via Phone (Wap)")) {
                            self.startAuthorization();
                            return;
                        }
                        if (self.currentAction.equals("Via Web (Manually)")) {
                            self.authScreen.showOptions();
                            return;
                        }
                    }
                }
                return;
            }

            // Ignore null commands
            if (cmd == null) {
                return;
            }

            // EXIT
            if (cmd == exitCommand) {
                midlet.destroyApp(true);
            } else if (cmd == okCommand) {
                messageShown = false;
                exitStage = 1;
                midlet.launchMidlet();
            } else if (cmd == altBackCommand) {
                // Back from the upgrade prompt
                inAboutFlow = false;
                // The first Back from the upgrade prompt relaunches the MIDlet; later ones return
                // to the main menu.
                if (firstRun) {
                    firstRun = false;
                    midlet.launchMidlet();
                } else {
                    menuState = 1;
                    showMenu(mainMenu, menuIcons, 0);
                    firstLaunch = false;
                    messageShown = true;
                }
            } else if (cmd == Alert.DISMISS_COMMAND) {
                // Alert dismissed - handle based on current state
                if (authorized) {
                    alertShowing = false;
                    showKeyForm("Enter Authorization Key ..", getKeyValue());
                    authorized = false;

                    MainController self = this;
                    showKeyForm("Enter Authorization Key ..", "");
                    self.userStore.set("FULL FILE");
                    authStatus = VALID_USER_TEXT;
                    self.authStore.set(VALID_USER_TEXT);
                    self.showAlert("Registered");
                    self.trialActive = false;
                    self.expired = false;
                    self.fullFileRegistered = true;
                    self.loadMainMenu();
                    self.loadTryBuyMenu();
                    self.loadMenuIcons();
                    self.menuState = 1;
                    self.showMenu(self.mainMenu, self.menuIcons, 0);
                    midlet.launchMidlet();
                } else if (pendingPrompt) {
                    pendingPrompt = false;
                    if (exitStage == 0) {
                        inAboutFlow = false;
                        midlet.launchMidlet();
                        exitStage = 1;
                        return;
                    } else if (exitStage == 1) {
                        menuState = 1;
                        showMenu(mainMenu, menuIcons, 0);
                        exitStage = 2;
                        return;
                    } else {
                        return;
                    }
                } else {
                    alertShowing = false;
                    // Other alerts return to the key form during key entry and to the main list
                    // otherwise.
                    if (menuState == 9) {
                        showKeyForm("Enter Authorization Key ..", getKeyValue());
                    } else {
                        display.setCurrent(mainList);
                    }
                }
            } else if (cmd == null) {
                // Null command - show the upgrade prompt on first launch
                if (firstLaunch && !messageShown) {
                    firstLaunch = false;
                    showUpgradePrompt();
                } else {
                    display.setCurrent(mainList);
                }
            }
        }
    }

    // --- Icon Loading ---

    // Load the About and Care menu icons from bundled resources and
    // rebuild the main menu icons.
    // Only loads icons whose corresponding flag is "true".
    private void loadAboutIcons() {
        try {
            iconWidth  = 18;
            iconHeight = 20;
            String[] flags = ConfigLoader.split(aboutFlags, "#");
            aboutIcons = new Image[aboutMenu.length];
            menuIcons  = new Image[mainMenu.length];
            careIcons  = new Image[careMenu.length];

            // menu_8.png is the icon swapped into care slot 2 when unread messages exist.
            careIcon = Image.createImage("/obbeZa/DLL_icons/mcare_icon/menu_8.png");
            careIcon = scaleImage(careIcon, iconWidth, iconHeight);

            // Load About icons (1.png ... 3.png)
            int iconSlot = 0;
            for (int i = 1; i < 4; i++) {
                if (flags[i - 1].equals("true")) {
                    String fileName = String.valueOf(i) + ".png";
                    aboutIcons[iconSlot] = Image.createImage("/obbeZa/DLL_icons/about_icon/" + fileName.trim());
                    aboutIcons[iconSlot] = scaleImage(aboutIcons[iconSlot], iconWidth, iconHeight);
                    iconSlot++;
                }
            }

            listView = null;
            listView = new ListScreen(midlet, mainList);
            listView.refresh();

            // Main icons are loaded between the About and Care icons, so a failure in About icons
            // also skips both.
            loadMenuIcons();

            // Load Care icons (menu_1.png ... menu_7.png)
            String[] careFlagValues = ConfigLoader.split(careFlags, "#");
            iconSlot = 0;
            // Care rows use menu_1.png to menu_7.png in the care directory, one candidate per care
            // flag.
            for (int i = 1; i < 8; i++) {
                if (careFlagValues[i - 1].equals("true")) {
                    String fileName = String.valueOf(i) + ".png";
                    careIcons[iconSlot] = Image.createImage("/obbeZa/DLL_icons/mcare_icon/menu_" + fileName.trim());
                    careIcons[iconSlot] = scaleImage(careIcons[iconSlot], iconWidth, iconHeight);
                    iconSlot++;
                }
            }
        } catch (Exception e) {
        }
    }

    // Load menu icons for the main menu from bundled resources.
    private void loadMenuIcons() {
        try {
            iconWidth  = 18;
            iconHeight = 20;
            menuIcons  = new Image[mainMenu.length];
            String[] flags = ConfigLoader.split(trialFlags, "#");
            int slot = 0;
            for (int i = 1; i < 9; i++) {
                if (flags[i - 1].equals("true")) {
                    String fileName = String.valueOf(i) + ".png";
                    menuIcons[slot] = Image.createImage("/obbeZa/DLL_icons/" + fileName);
                    menuIcons[slot] = scaleImage(menuIcons[slot], iconWidth, iconHeight);
                    slot++;
                }
            }
        } catch (Exception e) {
        }
    }

    // Scale an image to the given width and height using nearest-neighbour
    // sampling.
    public static Image scaleImage(Image src, int destWidth, int destHeight) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] srcPixels = new int[srcW * srcH];
        src.getRGB(srcPixels, 0, srcW, 0, 0, srcW, srcH);

        int[] destPixels = new int[destWidth * destHeight];
        for (int y = 0; y < destHeight; y++) {
            int destOffset = y * destWidth;
            // The row is divided before multiplying by srcW. For y = 5, srcH 40 and destHeight 20
            // this gives row 10, offset 10·srcW.
            int srcOffset  = (y * srcH / destHeight) * srcW;
            for (int x = 0; x < destWidth; x++) {
                int srcX = x * srcW / destWidth;
                destPixels[destOffset + x] = srcPixels[srcOffset + srcX];
            }
        }
        return Image.createRGBImage(destPixels, destWidth, destHeight, true);
    }

    // --- Second-Day Upgrade Prompt ---

    // Show an upgrade prompt screen when the user has not yet
    // authorized after the grace period, or after the trial expires.
    public final void showUpgradePrompt() {
        inAboutFlow = true;
        firstLaunch = false;
        Form form = new Form("");
        altBackCommand = new Command("Back", Command.BACK, 0);
        okCommand = new Command("Ok", Command.OK, 5);

        String trialStatus = trialTimer.status();
        String promptText = "Recommendation:\nCheck for New Version and get Latest Updates and Fixes !\n\nConnect Now? ";
        if (trialStatus.equals("(Expire)")) {
            firstRun = false;
            // Saving "Expire" makes later launches take the expired branch in the constructor.
            userStore.set("Expire");
            promptText = "After Purchase, you need to Authorize your Application with Acme Server to get registered and continue using the Application !\n\nGrace period has expired !";
        }

        priceItem  = new StringItem("", "Yes", Item.BUTTON);
        noItemItem = new StringItem("", "No", Item.BUTTON);
        noItemItem.getFont().getHeight();

        form.addCommand(altBackCommand);
        form.setCommandListener(this);
        form.append(promptText);
        form.append(priceItem);
        if (!trialStatus.equals("(Expire)")) {
            form.append("");
            form.append(noItemItem);
        }

        // A default command makes pressing the button call the item commandAction registered here.
        priceItem.setDefaultCommand(okCommand);
        priceItem.setItemCommandListener(this);
        // "No" gets its own Ok instance, so it never equals okCommand; the handler tells it apart
        // by the item.
        noItemItem.setDefaultCommand(new Command("Ok", Command.OK, 5));
        noItemItem.setItemCommandListener(this);
        display.setCurrent(form);
    }

    // Handle item-level commands (button presses) on the upgrade prompt.
    public final void commandAction(Command cmd, Item item) {
        if (item == noItemItem) {
            if (exitStage == 0) {
                inAboutFlow = false;
                secondDayStore.set("seconddayFinish");
                midlet.launchMidlet();
                exitStage = 1;
            } else if (exitStage == 1) {
                menuState = 1;
                showMenu(mainMenu, menuIcons, 0);
                exitStage = 2;
            }
        } else if (cmd == okCommand) {
            secondDayStore.set("seconddayFinish");
            startAuthorization();
        }
    }

    // --- Force Update ---

    // Read the stored force-update date; the value is not used here.
    private void refreshForceUpdate() {
        forceUpdateStore.get();
    }

    // --- Server Communication ---

    // Launch an HTTP request for the given action.
    // Looks up the configured URL template, builds the request URL,
    // and either opens a browser (for display-only actions) or
    // runs a background thread to fetch and process the response.
    private void launchRequest(String action) {
        String requestUrl = "";

        if (!action.equals("Unread Message")) {
            // Determine index into menuLabels for URL lookup
            int labelIdx = 0;
            if (menuLabels == null) {
                menuLabels = new MenuLabels();
            }
            for (int i = 0; i < menuLabels.labels.length; i++) {
                if (action.equals(menuLabels.labels[i])) {
                    labelIdx = i;
                }
            }
            // After three failures every network action except the unread message stops at this
            // alert.
            if (connectFailures >= 3) {
                showAlert("Unable to establish Connection !");
                return;
            }
            int urlIndex = (labelIdx * 3) + connectFailures;
            if (urlIndex < 0) urlIndex = 0;
            requestUrl = ConfigLoader.configUrls[urlIndex];
        } else if (action.equals("Unread Message")) {
            // The unread message URL is the one taken from the last care reply, not a configured
            // one.
            requestUrl = unreadUrl;
            if (unreadUrl.equals("")) {
                showAlert("Unable to establish Connection !");
                return;
            }
        }

        String fullUrl = buildRequestUrl(requestUrl);

        // Actions in the first group open in the device browser; those in the second are fetched
        // on a new thread. An action in neither group builds its URL and then does nothing with
        // it.
        if (action.equals("Via Credit Card..")
                || action.equals("Via Social Networks !")
                || action.equals("Give Reviews")
                || action.equals("Hot News")
                || action.equals("FAQ")
                || action.equals("Forum")
                || action.equals("Report a Bug")
                || action.equals("Suggest a Feature")
                || action.equals("Other Feed Back")
                || action.equals("Update Apps")
                || action.equals("Upgrade Apps")
                || action.equals("Unread Message")) {
            openUrl(fullUrl);
        } else if (action.equals("Downloadviawap")
                || action.equals("Autheticate")
                || action.equals("Similar Apps")
                || action.equals("More Apps")
                || action.equals("Free Apps")
                || action.equals("Sampleco Care")
                || action.equals("check version")
                || action.equals("Give Ratings")
                || action.equals("Via Wap..")) {
            try {
                // The task gets the currentAction field rather than the action argument, so the
                // card purchase keeps its own label while using the WAP URL.
                RequestTask task = new RequestTask(this, fullUrl, currentAction);
                new Thread(task).start();
            } catch (Exception e) {
            }
        }
    }

    // Open a URL in the device browser via platformRequest.
    // Handles connection errors gracefully and increments the failure counter.
    private void openUrl(String url) {
        try {
            restoreListScreen();
            if (!url.startsWith("http:")) {
                return;
            }
            boolean ok = midlet.platformRequest(url);
            if (!ok) {
                return;
            } else {
                midlet.notifyDestroyed();
                return;
            }
        } catch (ConnectionNotFoundException e) {
            connectFailures++;
            showAlert("Unable to establish Connection !");
            return;
        } catch (SecurityException e) {
            showAlert("Unable to establish Connection !");
            return;
        } catch (Exception e) {
            connectFailures++;
            showAlert("Unable to establish Connection !");
            return;
        }
    }

    // Initiate the authorization / purchase process.
    private void startAuthorization() {
        pendingPrompt = true;
        // The literal "Autheticate" must match both the label table and the comparisons in
        // fetchServerResponse and handleAuthFailure.
        currentAction = "Autheticate";
        launchRequest(currentAction);
    }

    // Restore the main list screen if appropriate.
    private static void restoreListScreen() {
        // Returns to mainList only during the upgrade prompt flow, and only when no welcome form
        // or alert is up.
        try {
            if (messageShown || !inAboutFlow || alertShowing) {
                return;
            }
            display.setCurrent(mainList);
        } catch (Exception e) {
        }
    }

    // --- Main Response Handler ---

    // Fetch the server response and handle it according to the current action.
    // Contains all response-parsing logic for every action type.
    public final String fetchServerResponse(String requestUrl, String currentAction) {
        HttpConnection httpConn = null;
        InputStream inputStream = null;
        try {
            StringBuffer responseBuf = new StringBuffer();
            int responseCode;
            long contentLen;

            try {
                httpConn = (HttpConnection) Connector.open(requestUrl);
                responseCode = httpConn.getResponseCode();
            } catch (Exception e) {
                connectFailures++;
                restoreListScreen();
                if (!currentAction.equals("Autheticate")) {
                    showAlert("Unable to establish Connection !");
                }
                handleAuthFailure(currentAction);
                return "Nodata";
            }

            // Before the first 200, a non-200 response counts as a failure and re-requests the
            // care action unless the counter is exactly 3. The body is still read below.
            if (responseCode == HttpConnection.HTTP_OK && !gotResponse) {
                gotResponse = true;
            } else if (!gotResponse) {
                connectFailures++;
                if (connectFailures != 3) {
                    launchRequest("Sampleco Care");
                }
            }

            inputStream = httpConn.openInputStream();
            contentLen = httpConn.getLength();

            // Read full response body
            int ch;
            // With a known length, exactly that many bytes are read and -1 results are skipped.
            // Each byte becomes one char, so multi-byte text arrives as separate characters.
            if (contentLen != -1L) {
                int i;
                for (i = 0; i < contentLen; i++) {
                    ch = inputStream.read();
                    if (ch != -1) {
                        responseBuf.append((char) ch);
                    }
                }
            } else {
                while ((ch = inputStream.read()) != -1) {
                    inputStream.available();
                    responseBuf.append((char) ch);
                }
            }
            inputStream.close();
            httpConn.close();

            // Authentication response
            if (currentAction.equals("Autheticate")) {
                String serverResponse = responseBuf.toString();
                MainController self = this;
                String imei = EngineMidlet.fetchKey();
                int imeiLen = imei.length();

                // Needs a device key longer than five characters. For "123456789" the forward key
                // is "123789" and the reverse key "789123".
                if (imeiLen > 5) {
                    String first3 = imei.substring(0, 3);
                    String last3 = imei.substring(imeiLen - 3, imeiLen);
                    String forwardKey = first3.concat(last3);
                    String reverseKey = last3.concat(first3);

                    String responseForward = "";
                    String responseReverse = "";
                    int separatorIdx = serverResponse.indexOf('#');
                    int endIdx = serverResponse.indexOf('$');

                    // Accepts either "key#flag$rest" or a reply of exactly six characters. Any
                    // other shape leaves responseForward empty, and neither key matches.
                    if (separatorIdx != -1 && endIdx != -1) {
                        responseForward = serverResponse.substring(0, separatorIdx);
                        responseReverse = serverResponse.substring(separatorIdx + 1, endIdx);
                        serverResponse.substring(endIdx + 1, serverResponse.length());
                    } else if (serverResponse.length() == 6) {
                        responseForward = serverResponse.toString();
                    }

                    // The forward key registers the user; the reverse key saves the invalid status
                    // and marks the trial expired.
                    if (responseForward.equals(forwardKey)) {
                        self.authStore.set(VALID_USER_TEXT);
                        authStatus = VALID_USER_TEXT;
                        self.userStore.set("FULL FILE");
                        midlet.launchMidlet();
                    } else if (responseForward.equals(reverseKey)) {
                        self.expired = true;
                        self.showAlert("Update Not Available");
                        self.authStore.set(INVALID_USER_TEXT);
                    }

                    String flag = responseReverse;
                    if (responseReverse.equals("-108")) {
                    } else if (flag.equals("-101")) {
                    }
                    // A successful parse also runs the interval check, which may start a version
                    // request.
                    self.checkUpdateDue();
                }

                // Every outcome that did not end as a valid user gets this alert, including
                // replies too short to parse.
                if (!authStatus.equals(VALID_USER_TEXT)) {
                    self.showAlert("Update Not Available");
                }
                self.firstLaunch = false;
            }
            if (!currentAction.equals("Autheticate")) {
                // Non-authentication response
                String serverResponse = responseBuf.toString();
                MainController self = this;
                try {
                    if (serverResponse == null) {
                        serverResponse = "";
                    }
                    if (currentAction != null) {
                        boolean launchBrowser = true;

                        // The text after '$' is treated as a URL template, filled by
                        // buildRequestUrl and then opened in the browser below.
                        if (currentAction.equals("Unread Message")) {
                            int sepIdx = serverResponse.indexOf('$');
                            if (sepIdx != -1) {
                                serverResponse = serverResponse.substring(sepIdx + 1, serverResponse.length());
                                serverResponse = self.buildRequestUrl(serverResponse);
                            }
                        } else if (currentAction.equals("Sampleco Care")) {
                            launchBrowser = false;
                            int sepIdx = serverResponse.indexOf('$');
                            if (sepIdx != -1) {
                                unreadUrl = serverResponse.substring(sepIdx + 1, serverResponse.length());
                                String unreadCount = serverResponse.substring(0, sepIdx);
                                String unreadLabel = "Unread Message (" + unreadCount + ")";
                                if (self.menuState == 3) {
                                    int count = 0;
                                    try {
                                        count = Integer.parseInt(unreadCount);
                                    } catch (NumberFormatException nfe) {
                                    }
                                    if (count > 0) {
                                        self.careIcons[2] = self.careIcon;
                                    }
                                    mainList.set(2, unreadLabel, self.careIcons[2]);
                                    self.careMenu[2] = unreadLabel;
                                }
                            }
                        } else if (currentAction.equals("Update Apps")) {
                            // "-1" or the same text as the local version (config slot 2) means no
                            // update.
                            if (serverResponse.equals("-1")
                                    || serverResponse.equals(ConfigLoader.configValues[2])) {
                                launchBrowser = false;
                                self.showAlert("Update Not Available");
                            } else {
                                try {
                                    String currentVersion = ConfigLoader.configValues[2];
                                    String currentBuild   = ConfigLoader.configValues[3];
                                    String serverVersionStr = "0";
                                    String serverBuildStr   = "0";
                                    // Expects "version#build" and compares each number with config
                                    // slots 2 and 3. With local 2/10, the reply "2#11" has build
                                    // 11 > 10, so an update is available. A parse failure leaves
                                    // that value and the values parsed after it at 0.
                                    int sepIdx = serverResponse.indexOf('#');
                                    int serverBuild = 0;
                                    int serverVersion = 0;
                                    int localBuild = 0;
                                    int localVersion = 0;

                                    if (sepIdx != -1) {
                                        serverVersionStr = serverResponse.substring(0, sepIdx);
                                        serverBuildStr   = serverResponse.substring(sepIdx + 1, serverResponse.length());
                                    }
                                    try {
                                        localBuild = Integer.parseInt(currentBuild);
                                        localVersion = Integer.parseInt(currentVersion);
                                        serverBuild = Integer.parseInt(serverBuildStr);
                                        serverVersion = Integer.parseInt(serverVersionStr);
                                    } catch (NumberFormatException nfe) {
                                    }
                                    boolean updateAvailable = (serverBuild > localBuild)
                                            || (serverVersion > localVersion);
                                    if (updateAvailable) {
                                        // The new request goes through the browser group of
                                        // launchRequest using the "Update Apps" URL.
                                        self.launchRequest("Update Apps");
                                    } else {
                                        self.showAlert("Update Not Available");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else if (currentAction.equals("Upgrade Apps")) {
                            if (serverResponse.equals("-1")
                                    || serverResponse.equals(ConfigLoader.configValues[2])) {
                                launchBrowser = false;
                                self.showAlert("Update Not Available");
                            } else {
                                self.launchRequest("Upgrade Apps");
                            }
                        } else if (currentAction.equals("*")
                                || currentAction.equals("**")
                                || currentAction.equals("***")
                                || currentAction.equals("****")
                                || currentAction.equals("*****")) {
                            launchBrowser = false;
                            if (serverResponse.equals("1")) {
                                self.showAlert(" Rating Successfully updated");
                            } else {
                                self.showAlert("Service Not Available ! Try Again Later..");
                            }
                        } else if (currentAction.equals("Via Wap..")) {
                            launchBrowser = false;
                            // Replies "0" and "2" raise an alert, but the price form below is
                            // built and shown in every case, with the reply text as its body.
                            if (serverResponse.equals("0") || serverResponse.equals("2")) {
                                self.showAlert("Sorry ! Currently this Service is not available for your operator, Please Continue with Credit Card Billing");
                            }
                            // Display price for WAP download
                            String priceText = serverResponse;
                            MainController self2 = self;
                            self.wapDownload = true;
                            currentForm = new Form("Application price");
                            self2.backCommand  = new Command("Back", Command.BACK, 0);
                            // This Download command is stored as selectCommand, so commandAction
                            // treats it as a select and wapDownload routes it to the download
                            // request.
                            self2.selectCommand = new Command("Download", Command.BACK, 1);
                            currentForm.addCommand(self2.backCommand);
                            currentForm.addCommand(self2.selectCommand);
                            currentForm.append(priceText);
                            currentForm.setCommandListener(self2);
                            display.setCurrent(currentForm);
                        } else if (currentAction.equals("Downloadviawap")) {
                            launchBrowser = false;
                            int billingCode;
                            // A non-numeric reply becomes 7, the "contact care" message. The key
                            // check in default is reached only when the whole reply parses as an
                            // int other than 0, 2, 3, 4, 5, 6 or 7.
                            try {
                                billingCode = Integer.parseInt(serverResponse);
                            } catch (NumberFormatException nfe) {
                                billingCode = 7;
                            }
                            String licenseKey = serverResponse;
                            switch (billingCode) {
                                case 0:
                                case 2:
                                    self.showAlert("Some error occurred, Please Try after sometime");
                                    break;
                                case 3:
                                case 4:
                                case 5:
                                    self.showAlert("Sorry ! Currently this Service is not available for your Operator");
                                    break;
                                case 6:
                                    self.showAlert("Sorry! Not Sufficient Balance");
                                    break;
                                case 7:
                                    self.showAlert("Please Contact Acme Care");
                                    break;
                                default:
                                    if (licenseKey.equals(self.licenseKeys.scrambleCode(self.licenseKey, 0))) {
                                        self.refreshForceUpdate();
                                        // After a matching key, the stored licenseKey is replaced
                                        // by the padded device identifier from Settings.
                                        self.licenseKey = KeyGenerator.padImei(false, Settings.imei);
                                        self.userStore.set("FULL FILE");
                                        self.authStore.set(VALID_USER_TEXT);
                                        authStatus = VALID_USER_TEXT;
                                        self.showAlert("Registred");
                                        self.trialActive = false;
                                        self.expired = false;
                                        self.fullFileRegistered = true;
                                        self.loadMainMenu();
                                        self.loadTryBuyMenu();
                                        self.loadMenuIcons();
                                        self.showMenu(self.mainMenu, self.menuIcons, 0);
                                        self.menuState = 1;
                                    }
                                    break;
                            }
                        } else if (serverResponse.equals("-1")) {
                            launchBrowser = false;
                            if (currentAction.equals("check version")) {
                                self.showAlert("Update Not Available");
                            } else {
                                self.showAlert("Service Not Available");
                            }
                        }

                        // A version check reply shorter than 20 characters is never opened. A
                        // longer one is treated as a URL for the browser.
                        if (currentAction.equals("check version")
                                && serverResponse.length() < 20) {
                            launchBrowser = false;
                        }
                        if (launchBrowser && !serverResponse.equals("-1")) {
                            self.openUrl(serverResponse);
                        }
                    }
                } catch (Exception e) {
                }
            }

            return responseBuf.toString();

        } catch (ConnectionNotFoundException e) {
            restoreListScreen();
            handleAuthFailure(currentAction);
            showAlert("Unable to establish Connection !");
            connectFailures++;
        } catch (SecurityException e) {
            connectFailures++;
            restoreListScreen();
            showAlert("Unable to establish Connection !");
            handleAuthFailure(currentAction);
        } catch (IOException e) {
            restoreListScreen();
            connectFailures++;
            showAlert("Unable to establish Connection !");
            handleAuthFailure(currentAction);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (httpConn != null) httpConn.close();
            } catch (IOException e) {
            }
        }

        // Reached only after one of the catches above.
        restoreListScreen();
        return "Nodata";
    }

    // Handle authentication failure - show appropriate message.
    private void handleAuthFailure(String currentAction) {
        if (currentAction.equals("Autheticate")) {
            showAlert("Update Not Available");
        }
    }

    // --- Alerts ---

    // Show an info alert that stays until it is dismissed.
    private void showAlert(String message) {
        try {
            alertShowing = true;
            Alert alert = new Alert("", message, null, AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            alert.addCommand(Alert.DISMISS_COMMAND);
            alert.setCommandListener(this);
            display.setCurrent(alert);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // --- URL Building ---

    // Build the full request URL by replacing placeholder tokens
    // (DUC=, PId=, IMEI=, etc.) with actual values from EngineMidlet
    // and the current configuration.
    public final String buildRequestUrl(String rawUrl) {
        // Gather device identifiers
        String imei = EngineMidlet.fetchKey();
        String imsi = "0";
        // fetchKey's "Error" result is sent as "0", the same as the fixed IMSI value.
        if (imei.equals("Error")) {
            imei = "0";
        }

        // Default field values
        String keyValue  = "xyz";
        String uType     = "1";
        String uTypeUpd  = "2";
        String fType     = "2";
        String lang      = "1";
        String sTypeSms  = "SMS";
        String sTypeSocial = "Social";
        String oName     = "j";
        String billModeCC  = "CC";
        String billModeWap = "Wap";
        String ccCode    = "1";

        String productId = ConfigLoader.configValues[38];

        // Split URL at '?' to separate host from query string
        int qIdx = rawUrl.indexOf('?');
        // Without a '?', qIdx is -1, so hostPart is empty and the whole string is treated as the
        // query.
        String hostPart = rawUrl.substring(0, qIdx + 1);
        String queryPart = rawUrl.substring(qIdx + 1, rawUrl.length());

        // Strip any 'x' characters
        String cleaned = "";
        for (int i = 0; i < queryPart.length(); i++) {
            if (queryPart.charAt(i) != 'x') {
                cleaned = cleaned + queryPart.charAt(i);
            }
        }

        String[] params = ConfigLoader.split(cleaned, "&");
        String result = "";

        for (int i = 0; i < params.length; i++) {
            if (params[i].equals("DUC=")) {
                params[i] = params[i] + ConfigLoader.configValues[0];
            }
            if (params[i].equals("PId=")) {
                params[i] = params[i] + productId;
            }
            if (params[i].equals("Version=")) {
                params[i] = params[i] + ConfigLoader.configValues[2];
            }
            if (params[i].equals("BuildNo=")) {
                params[i] = params[i] + ConfigLoader.configValues[3];
            }
            if (params[i].equals("IMSI=")) {
                params[i] = params[i] + imsi;
            }
            if (params[i].equals("IMEI=")) {
                params[i] = params[i] + imei;
            }
            if (params[i].equals("Key=")) {
                params[i] = params[i] + keyValue;
            }
            if (params[i].equals("UType=")) {
                // The one-shot flag from checkUpdateDue is consumed here, so only the first UType
                // in this URL gets "2".
                if (checkVersionPending) {
                    params[i] = params[i] + uTypeUpd;
                    checkVersionPending = false;
                } else {
                    params[i] = params[i] + uType;
                }
            }
            if (params[i].equals("FType=")) {
                params[i] = params[i] + fType;
            }
            if (params[i].equals("Lang=")) {
                params[i] = params[i] + lang;
            }
            if (params[i].equals("D=")) {
                params[i] = params[i] + ConfigLoader.configValues[0];
            }
            if (params[i].equals("P=")) {
                params[i] = params[i] + productId;
            }
            if (params[i].equals("RIMEI=")) {
                params[i] = params[i] + imei;
            }
            if (params[i].equals("BillMode=")) {
                // BillMode is filled only for the WAP download and card purchase actions; for any
                // other action it stays empty.
                if (currentAction.equals("Downloadviawap")) {
                    params[i] = params[i] + billModeWap;
                }
                if (currentAction.equals("Via Credit Card..")) {
                    params[i] = params[i] + billModeCC;
                }
            }
            // SType is "Social" only for the social share action and "SMS" for every other action.
            if (params[i].equals("SType=")) {
                if (!currentAction.equals("Via Social Networks !")) {
                    params[i] = params[i] + sTypeSms;
                } else if (currentAction.equals("Via Social Networks !")) {
                    params[i] = params[i] + sTypeSocial;
                }
            }
            if (params[i].equals("OName=")) {
                params[i] = params[i] + oName;
            }
            if (params[i].equals("CCode=")) {
                params[i] = params[i] + ccCode;
            }
            result = result + params[i] + "&";
        }

        String full = hostPart + result;
        // Removes the '&' appended after the last parameter.
        full = full.substring(0, full.length() - 1);
        return full;
    }
}
