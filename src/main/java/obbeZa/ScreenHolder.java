package obbeZa;

import javax.microedition.lcdui.Displayable;

/** The application screen shown again when the shell menu hands back. */
public final class ScreenHolder {
  /**
   * AppNavigator.showExtras sets this to the main menu before it shows the shell list.
   */
  public static Displayable screen;
}
