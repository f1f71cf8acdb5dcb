/*
 * Serves as the MIDlet entry point and as a set of static helpers. The constructor creates the
 * MainController and resumes its session, while the static methods choose the current or fallback
 * key and route screens. launchMidlet returns from the licensing menus into the application: it
 * sets limited mode, picks an exit stage from the user's validity, shows the main menu at the
 * current selection, and starts the AppNavigator, creating it only on the first call.
 */
package obbeZa;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AppNavigator;
import unnamed.SoccerCanvas;

public class EngineMidlet extends MIDlet {
  
  /**
   * Reference to the Display object for this MIDlet.
   */
  private Display display;
  
  private AppNavigator flow= null;
  public static MainController engine;
  
  public static boolean ready=false;
  private boolean firstLaunch= true;
  
  public EngineMidlet () {
    super();
    
    try {
      System.gc();
      System.out.println("debug");
      MidletHolder.midlet=this;
      display = Display.getDisplay(this);
      engine = new MainController(null, this, display);
      
      System.out.println("debug 2 = ");
      
    } catch (Exception e) {
    }
    engine.resumeSession();
  }
  
  public void startApp() {  }
  public void pauseApp() {  }
  
  
  /**
   * Clean up for unloading the MIDlet.
   *
   */
  public void destroyApp(boolean unconditional) {
    System.gc();
    notifyDestroyed();
  }
  
  
  public static void showScreen(Displayable d){
    MainController.showAbout(d);
  }
  
  /**
   * Returns a boolean that represents whether or not the current user
   * of the application has been validated or not.
   *
   * @return valid current user status
   */
  private static boolean isValidUser() {
    // Only the exact text "VALID USER" counts as a validated user.
    String authStatus = MainController.authStatus;
    
    if (authStatus.equals("VALID USER"))
      return true;
    else
      return false;
  }

  /**
   * Uses the stored key unless it holds the "Error" marker, in which case it uses the fallback
   * key; either one is passed through KeyGenerator.padImei.
   */
  public static String fetchKey(){
    System.out.println("call get key function = "+Settings.key);
    if(!Settings.key.equals("Error"))
      return KeyGenerator.padImei(false,Settings.key);
    else
      return KeyGenerator.padImei(false,Settings.fallbackKey);
  }

  public static String currentKey(){
    if(!Settings.key.equals("Error"))
      return Settings.key;
    else
      return Settings.fallbackKey;
  }
  
  /**
   * Stores the screen in ScreenHolder so that later launchMidlet calls can show it again, then
   * asks the controller for the upgrade prompt.
   */
  public static void showRequestScreen(Displayable input) {
    ScreenHolder.screen= input;
    MainController.firstRun= true;
    engine.showUpgradePrompt();
  }

  public final void launchMidlet(){
    try{
      System.out.println("launchMidlet = ");
      
      MainController.limitedMode = true;
      engine.menuState = 1;
      
      //do something depending on the validity of the user
      if (!isValidUser()) {
        MainController.exitStage = 1;
      } else {
        MainController.exitStage = 0;
      }
      
      engine.showMenu(engine.mainMenu,
                      engine.menuIcons,
                      MainController.mainList.getSelectedIndex());
      if (firstLaunch) {
        flow = new AppNavigator(this);
        flow.start(this, MainController.mainList);
        flow.begin();
        firstLaunch = false;
      }
      else {
        // On later launches the navigator state is reloaded only when the canvas's order flag no
        // longer matches the user's validity; the saved screen is then shown again and the
        // navigator restarted.
        if (SoccerCanvas.isNormalOrder != isValidUser()) {
          AppNavigator.reloadState();
        }
        display.setCurrent(ScreenHolder.screen);
        flow.start(this, MainController.mainList);
      }
      System.gc();
    }
    catch(Exception e){}
    
  }
  
}
