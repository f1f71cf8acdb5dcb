/*
 * Main menu canvas of the application: it draws an icon grid with a title bar and soft keys, a
 * scrolling help page or a profile view, chosen by screenState. Key presses on the grid map the
 * chosen index to sub-option lists on navigator.canvas, the help page, the extras and about
 * screens, or exit. The same object builds the settings screens as a List or a Form. Both
 * commandAction methods route Ok through handleOk, which saves choices to PropertyStores or starts
 * a profile request through navigator.canvas.fetchUrl. Screen sizes are copied into ScheduleCanvas
 * statics, and drawing relies on ScheduleCanvas soft-key and logo helpers.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import obbeZa.EngineMidlet;
import obbeZa.MainController;

public final class SoccerCanvas extends Canvas implements CommandListener, ItemCommandListener
{
	/**
	 * Scroll menu built over the settings item labels; keyPressed reads only its selected index,
	 * and in the grid state the grid's own selection replaces it whenever the grid exists.
	 */
	private ScrollMenu	menu;
	/** 0 main menu, 2 help, 5 profile view */
	int					screenState		= 0;
/**
 * Grid labels for a validated user; the position of each label is the menuIndex that keyPressed
 * dispatches on, so reordering them needs matching changes there.
 */
private
	String[]			menuItems		= { "Match", "Calendar", "Groups", "Teams", "Venue", "Results", "Soccer Fun", "Refresh", "History", "World Clock", "Extras", "About", "Help", "Exit" };
	/**
	 * Same labels led by "Validate Now", shown when the user is not validated; keyPressed
	 * subtracts one from the selection so each shared label keeps its index and "Validate Now"
	 * becomes -1.
	 */
	private
	String[] validateMenuItems = { "Validate Now", "Match", "Calendar", "Groups", "Teams", "Venue", "Results", "Soccer Fun", "Refresh", "History", "World Clock", "Extras", "About", "Help", "Exit" };
	/**
	 * Sub-option labels passed to navigator.canvas.showOptions for the Match, History, Venue and
	 * Teams entries.
	 */
	private
	String[]			matchSubItems	= { "Match", "Round Policy" };
	private
	String[]			historyItems	= { "Records", "Top Goals", "Top Keepers" };
	private
	String[]			venueItems		= { "Venue", "Country" };
	private
	String[]			teamItems		= { "Teams", "My Team" };
	/** Reference to Navigator */
	AppNavigator		navigator;
	int					screenHeight;
	int					screenWidth;
	/** Index of the selected menu item */
	private
	int					menuIndex;
	private
	ScrollingTextBox	helpView;
	/**
	 * Stores opened by loadServerImages and created lazily by showSettings; imagePrivacyStore
	 * holds the chosen privacy index and signInOptionStore the sign-in option index, both as text.
	 */
	PropertyStore		imagePrivacyStore;
	PropertyStore		serverImage1;
	PropertyStore		signInOptionStore;
	private
	ProfileView			profileView;
private
	ImageGridCanvas		mainMenu;
	/**
	 * Fill colour for every screen of this canvas; the constructor replaces it with profileView's
	 * saved colour unless that call returns -1.
	 */
	public static
	int					backgroundColor	= 0xffffff;
	/** Font used for drawing menu */
	private
	Font				font;
	/** When false, the selected main menu index is shifted down by one */
	public static
	boolean				isNormalOrder	= true;
	private
	Command				backCommand;
	private
	Command				okCommand;
	private
	Form				resetForm;
	private
	TextField			oldPasswordField;
	private
	TextField			newPasswordField;
	private
	TextField			verifyPasswordField;
	private
	List				settingsList;
	private
	StringItem			submitItem;
	private
	int					settingType		= 0;															// -1 settings list, 0 image privacy, 1 reset password, 2 sign in option
	/**
	 * handleOk sets both once the old password matches the stored one and the new entry equals its
	 * verification.
	 */
	public static
	String				newPassword		= "";
	public static
	String				oldPassword		= "";
	private
	String				loginUrl;
	private
	String				createProfileUrl;
	/**
	 * Set by handleOk from the Image Privacy list: index 0 gives "A" and "All", any other index
	 * gives "S" and "Self".
	 */
	public static
	String				imagePrivacyChoice	= "";
	public static
	String				imagePrivacyCode	= "A";
	public static
	String				imagePrivacyLabel	= "All";

	public SoccerCanvas(AppNavigator navigator)
	{
		screenWidth = getWidth();
		screenHeight = getHeight();
		setFullScreenMode(true);

		// Request templates handed to ProfileCameraForm.formatUrl by fetchProfileUrl: loginUrl for
		// a password reset, createProfileUrl for the privacy change.
		loginUrl = "http://www.sports-portal.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&oldPwd=xx&newPwd=xx";
		createProfileUrl = "http://www.sports-portal.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&CAttr=xx";
		this.navigator = navigator;

		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		String[] settingsMenuItems = new String[] { "Soccar world cup 2010", "Settings", "App power !", "About", "Help", "Exit" };

		menu = new ScrollMenu();
		menu.setItems(settingsMenuItems, null, getWidth(), getHeight(), false, 40);
		profileView = new ProfileView(this);
		int savedColor = profileView.savedColor();
		if (savedColor != -1)
		{
			backgroundColor = savedColor;
		}

	}

	/** Called when the screen size is changed */
	protected final void sizeChanged(int width, int height)
	{
		// Shares the new size through ScheduleCanvas statics and rebuilds the help text box so it
		// is laid out for the new dimensions.
		ScheduleCanvas.screenWidth = width;
		ScheduleCanvas.screenHeight = height;
		this.showHelp();

		// Flag a width different from the one measured at start-up
		if (ScheduleCanvas.designWidth != getWidth())
			ScheduleCanvas.narrowScreen = true;
		else
			ScheduleCanvas.narrowScreen = false;
	}

	/** Show main menu */
public	final
	void showMainMenu()
	{
		// Any auth status other than exactly "VALID USER" selects the validation menu and sets
		// isNormalOrder false, which keyPressed uses to shift indices.
		isNormalOrder = MainController.authStatus.equals("VALID USER");
		if (isNormalOrder)
		{
			mainMenu = new ImageGridCanvas((byte) 0, menuItems, ImageUtil.menuIcons);
		}
		else
		{
			// The icon array is one longer than menuItems: slot 0 takes the logo and the 14 menu
			// icons fill slots 1 to 14, so ImageUtil.menuIcons must hold at least menuItems.length
			// images or arraycopy throws.
			Image[] icons = new Image[validateMenuItems.length];
			icons[0] = ImageUtil.logo;
			System.arraycopy(ImageUtil.menuIcons, 0, icons, 1, menuItems.length);
			mainMenu = new ImageGridCanvas((byte) 0, validateMenuItems, icons);
		}
	}

	public final
	void loadServerImages()
	{
		// Opens the three stores by key against navigator.canvas; showSettings calls this whenever
		// the store it needs is still null.
		imagePrivacyStore = new PropertyStore(navigator.canvas, "serverimage");
		serverImage1 = new PropertyStore(navigator.canvas, "serverimage1");
		signInOptionStore = new PropertyStore(navigator.canvas, "serverimage1");
	}

	public final
	void showHelp()
	{
		String Help = "Count Down :  Allow user to see exact remaining time to start Soccer  world cup 2010 # #1)Match : Allows user to see all scheduled programs of Soccer  world cup 2010 # ii)Round Policy : Allows user to know about stage of matches  # "+
		 "# 2)Calender : Allows user to see calendar of 2010 and view scheduled program on selected date (if any event is on selected date) # "+
		 "#3)Groups : Allows user to see teams Group wise # "+
		 "#4)Teams : Allows user to see team details in Soccer  world cup 2010 # i)Details : Allows user to know the football history of the selected country # "+
		 "ii)Fav. Team : Allows user to mark your favorite team as 'favorite Team' # iii)Write Text : Allows user to write text about the favorite team   # "+
		 "#  5)Venues : Allows user to know venue details of Soccer  world cup 2010  # i)Host Country : Allows user to know about  host country (south Africa) #  "+
		 "# 6)Result : #  i)Winner Prediction : Allows user to go On line and analyze winner # # 7)Soccer Fun :  "+
		 "#  1)View & Download : Allow you to view and download the images after creating  profile  # ii)Upload History :"+
		 " Allows you to find the  uploaded  history  #  iii)Quiz : Allows user to take part in quiz #  iv)Create Profile :"+
		 " Allows user to create profile it will ask you to enter your Name, Email ID, Password #  "+
		 "v)Upload Photos : Allows you to upload your image on the network and user can also save it in 'Gallery' # "+
		 "vi)Image Setting : All/Self enables user to make his photo visible/invisible to others #  "+
		 "vii)Reset Password : Allows user to change the password of created profile #  "+
		 "viii)Sign In Option : Allows user to enter into the created profile after  verification  #  "+
		 "ix)Set Background color : Allows you to set background color of the Application # # 8)Refresh : Allows you to find the refreshed schedule in case, there is any change  "+
		 "# # 9)History : #  i)Match Record : Allows user to see all previous Record of Soccer world cups like Host Country,Winner,"+
		 " Finalists & Semi finalists # ii)Top Goals : Allows user to know the players who have achieved top goals in the tournament #  iii)Top GoalKeepers "+
		 ": Allows user to know the top goal keepers according to  IIFHS (International Federation of Football History & Statistics) # "+
		 "# 10)World Clock : Allows user to know the date and time of the 31 different cities of the world  # #  11)App Power! :"+
		 " Allows you to do various things like finding Updated & Upgraded Applications,Downloading more/free Applications, Sharing"+
		 " of Applications with friends, Writing Reviews, Rating,Reporting a bug, giving feedback "+
		 "and Suggestions to improve the  Applications...  # # 12)About : # "+
		 "i)About Product : Allows you to know the details of the Product # ii)About Company : Allows you to know the details of the company";
		// paint clears this flag on every call and sets it again only for the help screen.
		ScrollingTextBox.labelHighlight = true;

		helpView = null;
		helpView = new ScrollingTextBox();
		helpView.setText(Help, getWidth(), getHeight(), 0);
	}

	protected final
	void paint(Graphics g)
	{
		screenWidth = getWidth();
		screenHeight = getHeight();

		// The banner sits just under the title bar on every screen but help, whose top keyPressed
		// sets to 0 when opening it; setTopY is called only when the value differs.
		if (AdvertBanner.topY != font.getHeight() && screenState != 2)
		{
			AdvertBanner.setTopY(font.getHeight());
		}

		ScrollingTextBox.labelHighlight = false;

		ScheduleCanvas.screenWidth = screenWidth = getWidth();
		ScheduleCanvas.screenHeight = screenHeight = getHeight();
		g.setFont(font);
		g.setColor(backgroundColor);
		g.fillRect(0, 0, screenWidth, screenHeight);
		// screenState picks what is drawn after the background fill; a state with no branch here
		// shows only the fill.
		if (this.screenState == 0)
		{
			if (mainMenu != null)
			{
				mainMenu.paint(g);
			}
			// drawing title bar
			g.setColor(0xb8143c);
			// The title bar is one font height plus 2 pixels tall and is drawn after the grid, so
			// it covers the grid's top.
			g.fillRect(0, 0, ScheduleCanvas.screenWidth, (this.font.getHeight() + 2));
			ScheduleCanvas.drawSoftKeys(g, "Exit", "Select", null);

			g.setColor(0xffffff);
			g.drawString("SOCCER WORLD CUP 2010", (ScheduleCanvas.screenWidth / 2), 0, Graphics.HCENTER | Graphics.TOP);
		}
		else if (this.screenState == 1)
		{
			g.drawImage(null, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);

			ScheduleCanvas.drawSoftKeys(g, "Back", null, null);
		}	
		else if (this.screenState == 2)
		{
			g.setColor(0xb8143c);
			g.fillRect(0, 0, ScheduleCanvas.screenWidth, (this.font.getHeight()));

			ScrollingTextBox.labelHighlight = true;
			helpView.draw(g);
			ScheduleCanvas.drawSoftKeys(g, "Back", null, null);
			ScheduleCanvas.drawLogos(g);
		}
		else if (this.screenState == 5) // profile view
		{
			profileView.draw(g);
		}
	}

	/*
	 * setting_form: -1 settings list, 0 image privacy, 1 reset password, 2 sign in option
	 */
	public	final
	void showSettings(int setting_form)
	{
		settingType = setting_form;
		System.out.println("Setting_form = " + setting_form);

		String[] settingsItems =
		{ "Image setting", "Reset Password", "Sign in Option", "Set Background Color" };
		String[] privacyItems = new String[] { "EveryOne", "MySelf" };
		String[] signInItems =
		{ "Manuallly", "Automatically" };
		int id = 0;
		System.out.println("Setting_form = 1");
		// The form, both commands and the Submit button are rebuilt on every call; a List is then
		// made for forms -1, 0 and 2, or the three password fields are added for form 1.
		resetForm = new Form("Reset Password");
		this.backCommand = new Command("Back", Command.BACK, 0);
		this.okCommand = new Command("Ok", Command.OK, 5);
		submitItem = new StringItem("", "Submit", StringItem.BUTTON);
		submitItem.setLayout(Item.LAYOUT_CENTER);
		System.out.println("Setting_form = 2");
		if (setting_form == -1)
		{

			settingsList = new List("Settings", List.IMPLICIT, settingsItems, null);
		}
		if (setting_form == 0)
		{
			settingsList = new List("Image Privacy Setting", List.IMPLICIT, privacyItems, null);
		}
		if (setting_form == 1)
		{
			System.out.println("Setting_form = 3");
			oldPasswordField = new TextField("Old Password :", "", 50, TextField.ANY);
			newPasswordField = new TextField("New Password :", "", 50, TextField.ANY);
			verifyPasswordField = new TextField("Verify New Password:", "", 50, TextField.ANY);
			resetForm.append(oldPasswordField);
			resetForm.append(newPasswordField);
			resetForm.append(verifyPasswordField);
		}
		if (setting_form == 2)
		{
			settingsList = new List("Sign in Option", List.IMPLICIT, signInItems, null);
		}
		if (setting_form == 0)
		{
			// The stored text is parsed as the index to preselect; non-numeric text, for example
			// "Error", gives 0.
			if (this.imagePrivacyStore == null)
				loadServerImages();
			String value = imagePrivacyStore.read();
			try
			{
				id = Integer.parseInt(value);
			}
			catch (NumberFormatException lEx)
			{
				id = 0;
			}
		}
		if (setting_form == 1)
		{
			if (serverImage1 == null)
				loadServerImages();
		}
		if (setting_form == 2)
		{
			if (signInOptionStore == null)
				loadServerImages();
			String value = signInOptionStore.read();
			try
			{
				id = Integer.parseInt(value);
			}
			catch (NumberFormatException lEx)
			{
				id = 0;
			}
		}
		if (settingsList != null)
		{
			// The index is applied only when it lies inside the list: a stored "1" on the two-item
			// privacy list preselects "MySelf", while a stored "5" leaves the default selection.
			if (id < settingsList.size())
			{
				settingsList.setSelectedIndex(id, true);
			}
		}
		resetForm.addCommand(backCommand);
		resetForm.addCommand(okCommand);

		if (settingsList != null)
			settingsList.addCommand(backCommand);
		if (settingsList != null)
			settingsList.addCommand(okCommand);

		// Submit carries Ok as its default command, so pressing it reaches commandAction(Command,
		// Item) and then handleOk.
		resetForm.append(submitItem);
		submitItem.addCommand(okCommand);
		submitItem.setDefaultCommand(okCommand);
		submitItem.setItemCommandListener(this);

		// Forms -1, 0 and 2 show the List; form 1 shows the password form.
		if (setting_form == 0 || setting_form == -1 || setting_form == 2)
		{
			settingsList.setCommandListener(this);
			navigator.show(settingsList);
		}
		else
		{
			resetForm.setCommandListener(this);
			navigator.show(resetForm);
		}
	}

	public final
	void commandAction(Command c, Item d)
	{
		// Item commands come from the Submit button, and only Ok is acted on.
		if (c == this.okCommand)
			handleOk();

	}

	public final
	void commandAction(Command c, Displayable d)
	{

		// Ok acts on the current settingType; Back leaves the settings and shows navigator.canvas
		// with ScheduleCanvas.screenState set to 14.
		if (c == this.okCommand)
		{
			handleOk();
			return;
		}
		if (c == this.backCommand)
		{
			ScheduleCanvas.screenState = 14;
			navigator.show(navigator.canvas);
			return;
		}
		// A null command goes back one level: from the settings list to the main menu, or from any
		// single setting to the settings list after emptying the form.
		if (c == null)
		{
			if (settingType == -1)
			{
				navigator.show(navigator.mainMenu);
			}
			else
			{
				resetForm.deleteAll();
				showSettings(-1);
			}
		}

	}

	protected final
	void keyReleased(int keyCode)
	{
		// Only the profile view takes key releases; every release repaints.
		if (this.screenState == 5)
		{
			profileView.handleKeyRelease(keyCode);
		}
		refreshScreen();
	}

	/** Called when a key is pressed */
	protected final
	void keyPressed(int keyCode)
	{
		// Starts from the scroll menu's index; in the grid state the grid's own selection replaces
		// it.
		menuIndex = menu.selected;

		switch (keyCode)
		{
			case -7: // Right Soft Key
				// Right soft key steps back: from the profile view to navigator.canvas with
				// screenState 14, from help or any other state to the grid, and from the grid it
				// exits.
				if (this.screenState == 5)
				{
					ScheduleCanvas.screenState = 14;
					navigator.show(navigator.canvas);
				}
				else if (this.screenState != 0)
				{
					ScrollingTextBox.labelHighlight = false;
					this.screenState = 0;
				}
				else if (this.screenState == 0)
				{ // exit application
					navigator.exitApp();
				}
			break;

			case -5: // Fire key
			case -6: // Left soft key
			case KEY_NUM5:

				// A highlighted banner opens its link instead of the menu
				if ((AdvertBanner.topHighlighted || AdvertBanner.bottomHighlighted) && AppNavigator.advertsOn)
				{
					// Returning here also skips forwarding the key to the current view and the
					// repaint at the end.
					ScheduleCanvas.openLink();
					return;
				}
				if (this.screenState == 0)
				{
					if (mainMenu != null)
					{
						menuIndex = mainMenu.getSelectedIndex();

					}

					// Every grid selection starts the refresh timer and sets focusMode 1 on
					// ScheduleCanvas before dispatch, even for Help, About or Exit.
					navigator.canvas.startRefreshTimer();
					ScheduleCanvas.focusMode = 1;

					// correct menu index for the current ordering
					if (!isNormalOrder)
						menuIndex--;

					// Example: in the validation menu, picking "Validate Now" at grid index 0
					// gives -1, which opens the request screen and resets menuIndex to 0; picking
					// "Match" at grid index 1 gives 0.
					if (menuIndex == -1)
					{
						menuIndex = 0;

						EngineMidlet.showRequestScreen(this);

					}
					else if (menuIndex == 0)
					{
						// Each section fills navigator.canvas options with its sub-items and then
						// passes the same index to selectMainItem through notifyMenu; Refresh
						// clears the options instead.
						navigator.canvas.showOptions(matchSubItems);
						notifyMenu(menuIndex);
					}
					// subitem calender
					else if (menuIndex == 1)
					{
						String[] items =
						{ "Calendar" };
						navigator.canvas.showOptions(items);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 2)
					{ // group
						String[] items =
						{ "Group" };
						navigator.canvas.showOptions(items);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 3)
					{ // team
						navigator.canvas.showOptions(teamItems);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 4)
					{
						navigator.canvas.showOptions(venueItems);
						notifyMenu(menuIndex);
					}

					else if (menuIndex == 5)
					{ // result subitem result
						String[] items =
						{ "Result" };
						navigator.canvas.showOptions(items);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 7)
					{ // Refresh
						navigator.canvas.clearOptions();
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 8)
					{ // History
						navigator.canvas.showOptions(historyItems);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 9)
					{ // world clock
						String[] items =
						{ "World Clock" };
						navigator.canvas.showOptions(items);
						notifyMenu(menuIndex);
					}
					else if (menuIndex == 10)
					{ // Extras
						// Extras, About, Help and Exit do not call notifyMenu.
						AppNavigator.showExtras();
						break;
					}

					else if (menuIndex == 11)
					{
						EngineMidlet.showScreen(this);

					}
					else if (menuIndex == 12)
					{
						// Help rebuilds the text box, moves the banner to the top edge and
						// switches to state 2; the same key is then passed to the help view below.
						this.showHelp();
						AdvertBanner.setTopY(0);
						this.screenState = 2;
					}
					else if (menuIndex == 6)
					{ // soccer fun subItem
						String[] items =
						{ "Soccer Fun" };
						navigator.canvas.showOptions(items);
						notifyMenu(menuIndex);

					}
					else if (menuIndex == 13)
					{ // exit the application
						navigator.exitApp();
					}
				}
			break;

			case -2:
			case -1:
			{
				// Key codes -1 and -2 reset the advert banner and still reach the forwarding
				// below.
				AdvertBanner.reset();

			}
			break;

		}

		// After the switch the key goes to whichever view the possibly updated state names.
		if (this.screenState == 2)
		{
			helpView.handleKey(keyCode);
		}
		else if (this.screenState == 5)
		{
			profileView.handleKeyPress(keyCode);

		}

		if (this.screenState == 0)
		{
			// The grid receives every key while the state is still 0, including a fire press that
			// was just acted on.
			mainMenu.keyPressed(keyCode);
		}
		refreshScreen();
	}

	private
	void handleOk()
	{
		// id is the List's selection, or 0 when no list has been built yet.
		int id = 0;

		if (settingsList != null)
		{
			id = settingsList.getSelectedIndex();

		}
		System.out.println("call handle ok = " + settingType + "id = " + id);

		// Settings list: indices 0 to 2 open the matching setting form, and index 3, "Set
		// Background Color", shows this canvas in profile view state 5.
		if (settingType == -1)
		{
			if (id != 3)
			{
				resetForm.deleteAll();
				showSettings(id);
			}
			else
			{
				this.screenState = 5;
				navigator.show(this);
			}
		}
		else if (settingType == 0)
		{
			imagePrivacyChoice = (new Integer(id).toString());

			String idStr = (new Integer(id).toString());
			System.out.println("image privacy = " + idStr);

			if (idStr.equals("0"))
			{
				imagePrivacyCode = "A";
				imagePrivacyLabel = "All";
			}
			else
			{
				imagePrivacyCode = "S";
				imagePrivacyLabel = "Self";
			}

			// Sends the privacy change as request type 2, the profile URL tagged with
			// ScheduleCanvas.requestType 5.
			fetchProfileUrl(2);
		}
		else if (settingType == 1)
		{

			String old_Password = oldPasswordField.getString();
			String new_Password = newPasswordField.getString();
			String verify_Password = verifyPasswordField.getString();
			new ProfileCameraForm(navigator, (byte) 0);
			// Both checks must pass to send the reset; otherwise the alert reports the old
			// password first, so a correct old password with new "ab" and verify "ac" gives "New
			// Password Not Match".
			if (old_Password.equals(ProfileCameraForm.passwordStore.read()) && new_Password.equals(verify_Password))
			{
				newPassword = new_Password;
				oldPassword = old_Password;
				fetchProfileUrl(1);

			}
			else
			{
				System.out.println("handleOk 3");
				if (!old_Password.equals(ProfileCameraForm.passwordStore.read()))
				{
					this.navigator.canvas.showAlert("", "Old Password Not Verified", this);

				}
				else
				{
					this.navigator.canvas.showAlert("", "New Password Not Match", this);

				}
			}
			System.gc();
		}

		else if (settingType == 2)
		{
			// Stores the chosen index as text, so "Automatically" is saved as "1", which
			// showSettings(2) parses to preselect it next time.
			signInOptionStore.write(new Integer(id).toString());
			this.navigator.canvas.showAlert("", "Sign in option changed", this);

		}
	}

	private
	void fetchProfileUrl(int requestType)
	{
		// Type 1 formats the login URL for a password reset and tags the request 4; type 2 formats
		// the profile URL and tags it 5; a formatted result of "Error" shows the create-profile
		// alert instead of fetching, and any other type only calls refreshLoader(false).
		this.navigator.canvas.refreshLoader(false);
		if (requestType == 1)
		{
			String url = ProfileCameraForm.formatUrl(loginUrl);
			if (!url.equals("Error"))
			{
				ScheduleCanvas.requestType = 4;
				navigator.canvas.fetchUrl(url);

			}
			else
			{
				this.navigator.canvas.showAlert("", "Profile Not created! Create your profile", this);
			}
		}
		else if (requestType == 2)
		{
			String url = ProfileCameraForm.formatUrl(createProfileUrl);
			if (!url.equals("Error"))
			{
				ScheduleCanvas.requestType = 5;
				navigator.canvas.fetchUrl(url);
			}
			else
			{
				this.navigator.canvas.showAlert("", "Profile Not created! Create your profile", this);
			}
		}
	}

	private
	void notifyMenu(int param)
	{

		navigator.canvas.selectMainItem(param);
	}

	private
	void refreshScreen()
	{
		// serviceRepaints makes the pending paint finish before the key handler returns.
		this.repaint();
		this.serviceRepaints();
	}

}
