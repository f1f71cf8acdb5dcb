/*
 * Shows a list of four Nokia platform names and, when one is chosen, fills a shared SkipTextBox
 * with matching steps for allowing network access and displays it. Choosing Skip instead sets the
 * splash screen's noteStep to 2 and shows that splash screen. The list index is the only link
 * between a platform and its help text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class AccessHelpMenu extends List implements CommandListener
{
	/**
	 * Each position here pairs with the same position in helpTexts and titles the text box for it.
	 */
	private String[] platforms = 
	{
		"Series 40",
		"S60 1st Edition",
		"S60 3rd Edition",
		"S60 5th Edition"
	};
	private Command selectCommand;
	private Command skipCommand;
	
	private String helpGames =  "Go to Menu -> Apps/Applications -> Games/Collections -> Highlight over the 'Application Name'! \n OR Go to Menu -> Gallery-> Highlight over the 'Application Name'! \nSelect 'Options' -> 'Application access'. Select 'Communication' -> Select 'Network Access'. \n Set the settings to 'Always  allowed'! \n \n ";
	private String helpInstalled  =  "*Go to Applications/Installed Applications -> Application Manager. Select the desired Application \n Select 'Options' ->  'Open/Suite Settings'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	private String helpSettings = "*Go to Settings -> Application Manager -> Installed Apps -> Select the desired Application \n Select 'Options' ->  'Suite Settings/Open'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	private String helpTools = "*Go to Menu -> Tools -> Manager. Select the desired Application \n Select 'Options' ->  'Suite Settings'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	/**
	 * Field initializers run in textual order, so the four help strings are already set when this
	 * array is built. Moving it above them would fill it with nulls. Index 1 takes helpTools, 2
	 * helpInstalled and 3 helpSettings.
	 */
	private String[] helpTexts = 
	{
		helpGames,
		helpTools,
		helpInstalled,
		helpSettings
	};
	private SkipTextBox textBox;
	private AppNavigator navigator;
	
	AccessHelpMenu(AppNavigator navigator, HandsetBrandList parent,SkipTextBox skipTextBox)
	{
		super("Application Access For Nokia", List.IMPLICIT);
		
		this.navigator = navigator;
		textBox = skipTextBox;
		
		for(int i = 0; i < platforms.length; i++)
		{
			append(platforms[i], null);
		}
		
		selectCommand = new Command("Select", Command.OK, 1);
		skipCommand = new Command("Skip", Command.BACK, 2);
		// In an IMPLICIT list, selecting an item fires this command rather than
		// List.SELECT_COMMAND, which is why commandAction compares against selectCommand.
		setSelectCommand(selectCommand);
		addCommand(skipCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command command, Displayable displayable)
	{
		if(command == selectCommand)
		{
			 // Only indexes 0 to 3 do anything. No selection (-1) falls through and leaves the
			 // screen unchanged.
			 switch(getSelectedIndex())
			 {
			 	case 0:
				case 1:
				case 2:
				case 3:
					System.out.println(helpTexts[getSelectedIndex()]);
					// The maximum size is set to this text's exact length before the text is put
					// in, so the string fits whatever limit an earlier platform left behind.
					textBox.setMaxSize(helpTexts[getSelectedIndex()].length());
					textBox.setTitle(platforms[getSelectedIndex()]);
					textBox.setString(helpTexts[getSelectedIndex()]);
					AppNavigator.display.setCurrent(textBox);
				break;
			}
		}
		else if(command == skipCommand)
		{
			// The step must be set before the splash is made current so that it shows that step.
			navigator.splash.noteStep = 2;
			navigator.getDisplay().setCurrent(navigator.splash);
			
		}
	}
	
}
