/*
 * Builds the About list from items and MainController.aboutIcons. Select shows a form with the
 * text paired with the chosen label. Back goes from that form to the list, and from the list to
 * returnScreen.
 */
package obbeZa;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

/**
 * The About screen: a list of the about labels with their icons; Select shows the label's text.
 */
final class ListScreen implements CommandListener {
  /**
   * Must be set before refresh, because the List is built from it and Select indexes into it.
   */
  static String[] items;
  static List listScreen;
  static Displayable returnScreen;

  private Command backCommand;
  private Form textForm;

  ListScreen(EngineMidlet midlet, List parent) {
    returnScreen= parent;
  }

  final void refresh() {
    listScreen= new List("About", List.IMPLICIT, items, MainController.aboutIcons);
    backCommand= new Command("Back", Command.BACK, 0);
    listScreen.addCommand(backCommand);
    listScreen.setCommandListener(this);
  }

  public final void commandAction(Command command, Displayable current) {
    if (command == List.SELECT_COMMAND) {
      String label= items[listScreen.getSelectedIndex()];
      textForm= new Form(label);
      // Labels sit in configValues 31 to 33 and their texts three slots later, so a label equal to
      // configValues[32] appends configValues[35]; with no match the form stays empty.
      for (int i= 31; i < 34; i++) {
        if (ConfigLoader.configValues[i].equals(label)) {
          textForm.append(ConfigLoader.configValues[i + 3]);
        }
      }
      textForm.addCommand(backCommand);
      textForm.setCommandListener(this);
      MainController.display.setCurrent(textForm);
    } else if (command == backCommand) {
      if (current == textForm) {
        MainController.display.setCurrent(listScreen);
      } else {
        MainController.display.setCurrent(returnScreen);
      }
    }
  }
}
