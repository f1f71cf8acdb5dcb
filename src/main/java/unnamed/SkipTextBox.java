/*
 * Shows a fixed, uneditable text screen with a single Skip command. Skip sets the owner's splash
 * noteStep to 2 and makes that splash the current display. The owning AppNavigator is kept so the
 * listener can reach its splash and display, and any other command is ignored.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class SkipTextBox extends TextBox implements CommandListener{
    private Command skipCommand;
    private AppNavigator owner;
    public SkipTextBox(AppNavigator owner){
        super("Text title", "text", 20, TextField.UNEDITABLE);
        this.owner=owner;
        skipCommand=new Command("Skip", Command.BACK, 1);
        addCommand(skipCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command comm, Displayable disp){
        System.out.println("In command action");
        if(comm==skipCommand){
            owner.splash.noteStep = 2;
            owner.getDisplay().setCurrent(owner.splash);
        }
    }
}
