/*
 * Walks the user through phone permission settings before the app goes on. Construction builds a
 * help form and makes it current at once. The form's Next command fills this implicit list with
 * brand names and shows it. Choosing a brand shows that brand's steps in one shared SkipTextBox
 * or, for the first entry, opens an AccessHelpMenu. Skip, from either screen, sets the parent's
 * splash noteStep to 2 and shows the splash. All commands from the form and the list arrive at
 * commandAction, which tells them apart by object identity.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class HandsetBrandList extends List implements CommandListener {
	private String helpText = "In Order to optimize the Perfomance of the Application, you need to set the Authorization Rights of the Application in the Phone. \nPlease select your Handset Brand on the Next Screen to check the Settings Details..\nIn case your Phone supports Landscape (Tilted) Display Mode, Run the application only in NORMAL (Portriat) Mode for best performance";
	/**
	 * Indexed like brands: commandAction shows entries 1 to 3 in the help box, while index 0 opens
	 * a separate menu instead.
	 */
	private String[] hint = { "",
			"Select Menu->File Manager->Applications -> Highlight over the 'Application Name'! \n 1.Select 'More' -> 'Permissions'-> 'Read user data'. Set the settings to 'Never Ask'!\n2. Select 'More' -> 'Permissions'. Select 'Write user Data'.  Set the settings to 'Never Ask'!\nSelect 'More' -> 'Internet Access'. Set the settings to 'Never Ask'! ",
			"Go to Menu -> Installed Applications -> Application Manager. Select the desired Application \n Select 'Options' ->  'Open/Suite Settings'!\n1.Select 'Read user data'. Set the settings to 'Always  allowed'! \n 2.Select 'Edit user data'. Set the settings to 'Always   allowed'! \n Select 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ",
			"Go to Menu -> Multimedia -> Games & Apps. - > Games/Apps-> Select the desired Application \n Select 'Option' ->  'Settings'!\nSelect 'Network Access'. Set the settings to 'Allow'! \n  \n 2.Select 'Read user data'. Set the settings to 'Allow'! \n 3.Select 'Edit user data'. Set the settings to 'Allow'! \n " };
	private String[] brands = { "Nokia", "Sony Ericsson", "Samsung", "LG" };
	private Command cOption;
	private Command cSkip;
	private Command next;
    private boolean helpView = false;
   
	/**
	 * Created once and reused; each brand choice overwrites its title, maximum size and text.
	 */
	private final SkipTextBox helpBox ;
	private final AppNavigator parent;
	/**
	 * Set after the first fill, so pressing Next again only reshows the list instead of appending
	 * the brands a second time.
	 */
	private boolean optionMenuPopulate = false;
	private Form helpForm;

	public HandsetBrandList(final AppNavigator parent) {
		super("Please Note Application Settings For Your",Choice.IMPLICIT);
		this.parent = parent;
		helpBox = new SkipTextBox(this.parent);
		this.showHelpForm();
	}

	private void showHelpForm() {
		helpForm = new Form("Application Settings");
		
	    next = new Command("Next", Command.OK, 1);
	    cSkip = new Command("Skip", Command.BACK, 2);
	    
	    helpForm.addCommand(next);
	    helpForm.addCommand(cSkip);
	    helpForm.append(helpText);
	    helpForm.setCommandListener(this);
	    AppNavigator.display.setCurrent(helpForm);

	}

	private void populateBrandList() {
		System.out.println("HandsetList statrt $%$$$$$$$$$$$$$$$$$$$$$$");
		if(optionMenuPopulate){
			   
			AppNavigator.display.setCurrent(this);
			return;
		}
		for (byte i = 0; i < brands.length; i++) {
			append(brands[i], null);
		}
		// cSkip is replaced here, so from now on only this new Skip command matches in
		// commandAction.
		cOption = new Command("Select", Command.OK, 5);
		cSkip = new Command("Skip", Command.BACK, 2);
		super.removeCommand(cOption);
		super.removeCommand(cSkip);
		// On an IMPLICIT list, picking an item fires cOption through commandAction, where
		// getSelectedIndex gives the brand.
		setSelectCommand(cOption);
		addCommand(cSkip);

		setCommandListener(this);
		optionMenuPopulate = true;
		AppNavigator.display.setCurrent(this);
	}

	public final void commandAction(final Command com, final Displayable d) {
		if (com == cOption) 
		{
			final int i = getSelectedIndex();
			switch (i) {
			case 0:
				AccessHelpMenu accessHelpMenu = new AccessHelpMenu(parent,this,helpBox);
				AppNavigator.display.setCurrent(accessHelpMenu);
			
				break;
			case 1:
			case 2:
			case 3:
				helpBox.setTitle(brands[i]);
				// The limit is set to the hint's length before the text, so each text fits exactly
				// whatever limit the previous brand set.
				helpBox.setMaxSize(hint[i].length());
				helpBox.setString(hint[i]);

				AppNavigator.display.setCurrent(helpBox);
				break;
			}
			return;
		}
		if (com == cSkip) {
			AppNavigator.display.setCurrent(new Form(""));
		
			parent.splash.noteStep =2;
			parent.getDisplay().setCurrent(parent.splash);
			return;
		}
		 if (com == next) {
			 
			 
			 populateBrandList();
				return;
			}
		 
		if (com == null) {
	       if (com != null) {
	    	   showHelpForm();
			  }
		}
	}
}
