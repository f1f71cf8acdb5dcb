/*
 * Runs a profile-and-photo flow on a MIDP device. On construction it reloads the shared
 * PropertyStore records. It then shows a create-profile form, resends stored profile data to the
 * server through the canvas, or starts a thread that leads to the camera. The camera path builds a
 * Form, realizes and prefetches a Player on the persisted capture locator, embeds its VideoControl
 * and starts it. Capture, save and upload run on their own threads through task objects and the
 * static helpers that take the form as a parameter. A locator that fails is swapped between image
 * and video capture and persisted, so the next attempt uses the other one.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordStoreException;

import obbeZa.EngineMidlet;

/**
 * Handles both screen commands (camera, captured-image, create-profile and alert screens) and item
 * commands from the Submit button.
 */
public final class ProfileCameraForm implements CommandListener,
		ItemCommandListener {

	private Form cameraForm;
	/**
	 * Commands are matched by identity in commandAction, so each must be the same object that was
	 * added to a form; they are created in createCameraForm, createCapturedForm and
	 * showCreateForm.
	 */
	private Command captureCommand, backCommand, capturedBackCommand,
			createBackCommand, okCommand, uploadCommand, saveCommand;

	private Player player;
	private VideoControl videoControl;
	private Form capturedForm;
	private Image capturedImage;
	private Alert alert;
	private String userName = "Rowan";
	/**
	 * The stores are static, so every instance and formatUrl share them, and each constructor
	 * replaces them through initStores.
	 */
	public static PropertyStore nameStore;
	private static PropertyStore emailStore;
	public static PropertyStore passwordStore;
	private static PropertyStore imageNameStore;
	private static PropertyStore locatorStore;
	public static PropertyStore profileCreatedStore;

	/**
	 * Defaults to JPEG and may be switched to PNG by openCamera; formatUrl uses it both for the
	 * FileName extension and the CType value.
	 */
	private static String contentType = "image/jpg";
	public static boolean profileExists = false;

	/**
	 * Replaced by the persisted value in the main constructor and flipped by toggleCaptureLocator
	 * when creating the player or taking a snapshot fails.
	 */
	private String locator = "capture://image";
	private String requestUrl = "http://www.webhost.example/SuperSports/CreateUsrProfile.aspx?UsrName=xx&UsrMailId=xx&UsrPwd=xx&UserId=xx&Attr=xx&fList=xx";
	/**
	 * Each "xx" is stripped by removeX, leaving keys such as "UsrName=" that formatUrl recognises
	 * and fills.
	 */
	private String createProfileUrlTemplate = "http://www.webhost.example/SuperSports/CreateUsrProfile.aspx?UsrName=xx&UsrMailId=xx&UsrPwd=xx&UserId=xx&Attr=xx&fList=xx";

	/**
	 * Static so the automatic resubmission in the constructor happens at most once per run,
	 * whichever instance is built.
	 */
	private static boolean profileSubmitted = false;
	private AppNavigator app;
	private String profileState = "";

	private TextField nameField;
	private TextField emailField;
	private TextField passwordField;
	private TextField verifyPasswordField;
	Form createForm;
	private StringItem submitItem;

	/**
	 * Set by createCamera; openCamera shows the camera form only when it is true.
	 */
	private boolean cameraReady = false;

	/**
	 * Raw encoded bytes from VideoControl.getSnapshot; uploadImage posts them and saveSnapshot
	 * writes them to a file.
	 */
	private byte[] snapshotBytes = null;
	private String snapshotQuery;
	/**
	 * While true, commandAction ignores Capture; takeSnapshot clears it when it finishes.
	 */
	private boolean capturing = false;

	/**
	 * Its placeholder keys UsrId, UsrMailId, FileName and CType are among those formatUrl knows
	 * how to fill.
	 */
	private String uploadUrl = "http://www.webhost.example/SuperSports/UpLoadImages.aspx?UsrId=xx&UsrMailId=xx&FileName=xx&CType=xx";

	/**
	 * Set by formatUrl while it fills FileName, and written to the image loader's record store
	 * after a successful upload.
	 */
	private static String uploadedFileName = "";
	private boolean uploading = false;

	/**
	 * Only loads the stores and starts no screen flow; the byte argument just selects this
	 * overload.
	 */
	public ProfileCameraForm(AppNavigator app, byte n) {
		this.app = app;
		initStores();
	}

	public ProfileCameraForm(AppNavigator app) {
		this.app = app;
		try {
			initStores();
			// Throughout this class the text "Error" read back from a store is treated as "no
			// value saved yet".
			userName = nameStore.read();
			profileState = profileCreatedStore.read();

			if (profileExists) {
				if (userName.equals("Error")) {
					showCreateForm();
				} else {
					showAlert("", "Profile Exist", app.canvas);
				}
			} else if (profileExists) {

			} else {
				/*
				 * Check whether we need to show the form for collecting user
				 * profile information or not
				 */
				System.out.println("isProfileValidationCheck = " + userName);
				// No name stored yet, so the user must fill in the profile form first.
				if (userName.equals("Error")) {
					showCreateForm();
				} else if (profileState.equals("Error")
						&& profileSubmitted == false) {
					// submit the profile data to the server
					if (profileSubmitted == false) {
						// Set before the request is sent so that a later construction does not
						// send the profile again.
						profileSubmitted = true;
						app.canvas.profileName = "Name : " + nameStore.read() + "\n"
								+ "Email : " + emailStore.read() + "\n"
								+ "Password : " + passwordStore.read();
						// The template is copied before formatting because formatUrl returns a new
						// string and keeps the template's placeholders for the next call;
						// requestType is set before fetchUrl, in the same order as in
						// submitProfile.
						requestUrl = createProfileUrlTemplate;
						requestUrl = formatUrl(requestUrl);
						ScheduleCanvas.requestType = 2;
						app.canvas.fetchUrl(requestUrl);
					}
				} else {

					System.out.println("locatorSupport.getfileName() = "
							+ locatorStore.read());
					// On first run the default locator is persisted, so the read on the next line
					// always returns a real locator.
					if (locatorStore.read().equals("Error")) {
						locatorStore.write(locator);
					}
					locator = locatorStore.read();

					System.out.println("locator@ = " + locator);
					// The profile is confirmed, so the camera flow is started on a separate thread
					// rather than on the constructor's caller.
					startInvokeThread();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writing the sentinel makes the next main construction show the create-profile form again.
	 */
	public static void resetForm() {
		if (nameStore != null) {
			nameStore.write("Error");
		} else {
			System.out.println("ResetForm");
		}
	}

	private void initStores() {
		try {
			// Clearing Store Object first to refresh Record Store
			nameStore = null;
			emailStore = null;
			passwordStore = null;
			passwordStore = null;

			// Now Creating Desired Record Store
			nameStore = new PropertyStore(app.canvas, "App_property2");
			emailStore = new PropertyStore(app.canvas, "Email_No1");
			passwordStore = new PropertyStore(app.canvas, "Pass_No2");
			imageNameStore = new PropertyStore(app.canvas, "imageName");
			locatorStore = new PropertyStore(app.canvas, "locator");
			profileCreatedStore = new PropertyStore(app.canvas, "ProfileCreated");
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the profile form; okCommand is added both to the form and to the Submit button, so
	 * either path reaches submitProfile.
	 */
	private void showCreateForm() {
		try {
			createForm = new Form("Create Profile");

			createBackCommand = new Command("Back", Command.BACK, 0);

			nameField = new TextField("Name :", "", 50, TextField.ANY);
			emailField = new TextField("Email :", "", 50, TextField.EMAILADDR);
			passwordField = new TextField("Password :", "", 50,
					TextField.PASSWORD);
			verifyPasswordField = new TextField("Verify Password :", "", 50,
					TextField.PASSWORD);

			submitItem = new StringItem("", "Submit", Item.BUTTON);
			submitItem.setLayout(Item.LAYOUT_CENTER);

			okCommand = new Command("Ok", Command.BACK, 1);
			createForm.addCommand(createBackCommand);
			createForm.addCommand(okCommand);

			createForm.append(nameField);
			createForm.append(emailField);
			createForm.append(passwordField);
			createForm.append(verifyPasswordField);
			createForm.append(submitItem);
			submitItem.addCommand(okCommand);
			// As the button's default command, selecting Submit calls commandAction(Command, Item)
			// with okCommand.
			submitItem.setDefaultCommand(okCommand);
			submitItem.setItemCommandListener(this);

			createForm.setCommandListener(this);
			AppNavigator.show(createForm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startInvokeThread() {
		try {
			Thread tInvoke = new Thread(new AppInvokeTask(this));
			tInvoke.start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	/* Opens the camera view */
	public final void openCamera() {
		try {
			// Check for the supports.video.capture and video.snapshot.encodings
			// system properties
			String capture = System.getProperty("supports.video.capture");
			boolean bCapture = capture != null && capture.equals("true");

			if (!bCapture) {
				// Display error if not supported
				showAlert("Error", "Camera is not supported!", null);
				return;
			}

			String encodings = System.getProperty("video.snapshot.encodings");
			// JPEG is kept whenever it is listed; PNG is used only when JPEG is absent and PNG is
			// listed.
			boolean bJpg = encodings != null && encodings.indexOf("jpg") != -1;
			if (!bJpg) {
				boolean bPng = encodings != null && encodings.indexOf("png") != -1;
				if (!bPng) {
					contentType = "Error in content";
				} else {
					contentType = "image/png";
				}
			}

			// Create a form to display captured frames
			try {
				// The form must exist before the video item is appended to it.
				createCameraForm();

				// createCamera catches its own failures, flips the locator, shows an alert and
				// leaves cameraReady false, so control still reaches the check below.
				createCamera();

				// Initialise the new display mode and add the
				// video item to the form
				if (videoControl != null) {
					// With USE_GUI_PRIMITIVE, LCDUI returns an Item, hence the cast before
					// appending.
					cameraForm.append((Item) videoControl.initDisplayMode(
							VideoControl.USE_GUI_PRIMITIVE, null));

					// Fit the camera display to the form area
					try {
						videoControl.setDisplayLocation(0, 0);
						// Some devices reject explicit sizing with a MediaException, so full
						// screen is tried as a fallback, and failing that the default display is
						// kept.
						videoControl.setDisplaySize(cameraForm.getWidth(),
								cameraForm.getHeight());
					} catch (MediaException me) {
						// Try to enable full screen mode
						try {
							videoControl.setDisplayFullScreen(true);
						} catch (MediaException me2) {
							// Full screen mode is not available; keep the
							// current display
						}
					}
				}

				// Start capturing
				startCamera();
			} catch (IOException ioe) {
				showAlert("IO error", ioe.getMessage(), null);
			} catch (MediaException me) {
				showAlert("Media error", me.getMessage(), null);
			}

			// The captured form is built even if the camera failed, so its Back command exists
			// whatever happens.
			createCapturedForm();

			// Returning leaves the alert raised by toggleCaptureLocator on screen instead of an
			// empty camera form.
			if (!cameraReady) {
				return;
			}
			AppNavigator.show(cameraForm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The indefinite gauge stays up until the worker thread shows another screen.
	 */
	private static void showProgress(String title, String msg) {
		Form progressForm = new Form(title);
		Gauge gauge = new Gauge(msg, false, Gauge.INDEFINITE,
				Gauge.CONTINUOUS_RUNNING);
		progressForm.append(gauge);
		AppNavigator.show(progressForm);
	}

	/**
	 * Method toggles the locator used to create the player
	 * 
	 */
	private void toggleCaptureLocator() {
		if (locator.equals("capture://image")) {
			locator = "capture://video";
			locatorStore.write(locator);
			System.out.println("changle locator in db 1");
		} else if (locator.equals("capture://video")) {
			locator = "capture://image";
			locatorStore.write(locator);
			System.out.println("changle locator in db 2");
		}

		capturing = false;
		showAlert("",
				"your phone is not compatible with some Api of this application. To make it compatibe go back and start camera again",
				app.canvas);
	}

	/**
	 * stopCamera runs before the form is cleared because it also removes the video item from
	 * cameraForm.
	 */
	public final void destroyCamera() {
		try {
			System.out.println("destroyCaputuremidlet start");

			// Nothing has been created yet, so there is nothing to release.
			if (cameraForm == null) {
				return;
			}

			// Stop the camera if it is running
			stopCamera();

			System.out.println("destroyCaputuremidlet 1");

			// Delete the camera form
			cameraForm.deleteAll();
			cameraForm = null;

			System.out.println("destroyCaputuremidlet 2");

			// Free the resources associated with any capture
			snapshotBytes = null;
			capturedImage = null;

			System.out.println("destroyCaputuremidlet 3");

			if (capturedForm != null) {
				capturedForm.deleteAll();
			}
			capturedForm = null;

			System.out.println("destroyCaputuremidlet end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The player is stopped, deallocated and closed and the camera form is
	 * cleared.
	 */
	private void stopCamera() {
		try {
			// A missing or already closed player returns early, so repeated calls do nothing.
			if ((player == null) || (player.getState() == Player.CLOSED)) {
				return;
			}
			// Follows the MIDP player lifecycle: stop, then release resources, then close.
			player.stop();
			player.deallocate();
			player.close();
			videoControl.setVisible(false);
			videoControl = null;

			// Remove the item from the display
			cameraForm.deleteAll();
			System.gc();
		} catch (MediaException me) {
			showAlert("", me.getMessage(), cameraForm);
		} catch (IllegalStateException ise) {
		}
	}

	/**
	 * Descrption : Displays the Alert Messages
	 * 
	 * @param titleStr
	 *            : Label of alert Form.
	 * @param textStr
	 *            : Value of alert.
	 * @param d
	 *            : Displayable shown after the alert.
	 */

	private void showAlert(String titleStr, String textStr, Displayable d) {
		try {
			alert = new Alert(titleStr);
			alert.setString(textStr);
			alert.setTimeout(Alert.FOREVER);
			if (d != null) {
				app.canvas.screenState = 14;
				AppNavigator.showAlert(alert, d);
			} else {
				AppNavigator.show(alert);
				alert.setCommandListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Creates the form that will be used to display the camera viewer. */
	private void createCameraForm() {
		try {
			// Create a new form
			System.out.println("createCameraForm start");
			cameraForm = new Form("Camera");
			captureCommand = new Command("Capture", Command.OK, 0);
			backCommand = new Command("Back", Command.EXIT, 0);
			// Upload and Save are created here but added only after a snapshot succeeds.
			uploadCommand = new Command("Upload", Command.OK, 0);
			saveCommand = new Command("Save", Command.OK, 1);
			// Add the relevant commands and set the comand listener
			cameraForm.addCommand(captureCommand);
			cameraForm.addCommand(backCommand);
			cameraForm.setCommandListener(this);
			System.out.println("createCameraForm end");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create a player to control and display the camera input. A VideoControl
	 * is obtained from the player.
	 */
	private void createCamera() throws IOException, MediaException {
		try {
			player = Manager.createPlayer(locator);

			if (player != null) {
				// Obtain logical control over the player and display
				player.realize();
				player.prefetch();
				videoControl = (VideoControl) player.getControl("VideoControl");
				cameraReady = true;
			}
		} catch (Exception e) {
			cameraReady = false;
			toggleCaptureLocator();
		}
		System.out.println("createCamera end");
	}

	/**
	 * Start the camera's input feed containing the scene being photographed.
	 */
	private void startCamera() throws MediaException {
		if (player != null) {
			// The player is started only from PREFETCHED, so a failed creation leaves it
			// untouched.
			if (player.getState() == Player.PREFETCHED) {
				System.out.println("startCamera start");
				player.start();
			}
			System.out.println("startCamera end");
		}
	}

	/** Creates a form to display the most recently captured frame. */
	private void createCapturedForm() {
		capturedForm = new Form("Captured image");
		capturedBackCommand = new Command("Back", Command.BACK, 0);
		capturedForm.addCommand(capturedBackCommand);
		capturedForm.setCommandListener(this);
	}

	public final void commandAction(Command c, Item item) {
		// Reached from the Submit button; List.SELECT_COMMAND is accepted alongside okCommand.
		if (c == okCommand || c == List.SELECT_COMMAND) {
			submitProfile();
		}
	}

	/**
	 * Handles user input events for the Camera, Frame and Image forms. <br>
	 * Context sensitive.
	 * 
	 * @param c
	 *            - the Command activated by the user.
	 * @param d
	 *            - the Displayable instance.
	 */
	public final void commandAction(Command c, Displayable d) {
		// The branches are separate ifs, not else-ifs, so one event is checked against every case.
		try {
			if (c == captureCommand && capturing == false) {
				try {
					Thread tcaptureImage = new Thread(
							new CaptureImageTask(this));
					tcaptureImage.start(); // Start the image capturing
				} catch (Exception e) {
					System.out.println("TcaptureImage: Exception Found = " + e);
				}
			}

			if (c == capturedBackCommand) {
				app.canvas.screenState = 14;
				AppNavigator.show(app.canvas);
			}

			if (c == backCommand) {
				app.canvas.screenState = 14;

				AppNavigator.show(app.canvas);
			}

			// The information or error alert has been dismissed
			if (d == alert) {
				stopCamera();
				if (cameraForm != null)
					cameraForm.removeCommand(uploadCommand);
				app.canvas.screenState = 14;
				AppNavigator.show(app.canvas);
			}

			if (c == uploadCommand) {
				// Uploading needs a profile the server has confirmed. The uploading flag stops a
				// second upload from starting while one is running.
				if (!profileCreatedStore.read().equals("Error")) {
					if (!uploading) {
						cameraForm.deleteAll();
						showProgress("Upload Image", "Please wait....");
						try {
							Thread tocrUpload = new Thread(
									new UploadImageTask(this));
							tocrUpload.start(); // Upload the image to the
												// specified server & Script
						} catch (Exception e) {
							System.out.println("ThttpConn: Exception Found = "
									+ e);
						}
					}
				} else {
					showAlert("", Messages.profileRequiredText, cameraForm);
				}
			}
			if (c == saveCommand) {
				showProgress("Save Image", "Please wait ....");
				try {
					Thread tcsave = new Thread(
							new SaveImageTask(this));
					tcsave.start(); // Start saving the image
				} catch (Exception e) {
					System.out.println("TcaptureImage: Exception Found = " + e);
				}
			}

			if (c == okCommand) {
				submitProfile();
			}

			if (c == createBackCommand) {
				app.canvas.screenState = 14;

				AppNavigator.show(app.canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitProfile() {
		// Minimum lengths are 3 characters for name and passwords and 6 for email, checked before
		// the passwords are compared or the email is validated.
		if (nameField.getString().length() > 2
				&& emailField.getString().length() > 5
				&& passwordField.getString().length() > 2
				&& verifyPasswordField.getString().length() > 2) {

			boolean validEmail = isValidEmail(emailField.getString());
			if (!passwordField.getString().equals(
					verifyPasswordField.getString())) {
				showAlert("", "Password Not Match", createForm);

			} else if (!validEmail) {
				showAlert("", "inValid Email Address", createForm);

			} else {

				// The stores are written before formatUrl runs because formatUrl reads these
				// values back from the stores.
				nameStore.write(nameField.getString());
				emailStore.write(emailField.getString());
				passwordStore.write(passwordField.getString());
				profileSubmitted = true;

				app.canvas.profileName = "Name : " + nameField.getString() + "\n"
						+ "Email : " + emailField.getString() + "\n"
						+ "Password : " + passwordField.getString();

				// Resets the image counter. Example: "1" is stored, formatUrl parses 1, increments
				// it to 2 and stores "2".
				imageNameStore.write("1");
				requestUrl = createProfileUrlTemplate;
				requestUrl = formatUrl(requestUrl);
				ScheduleCanvas.requestType = 2;
				app.canvas.fetchUrl(requestUrl);
			}
		} else {
			showAlert("", "Name & password should be a minimum of three characters long", createForm);
		}
	}

	private boolean isValidEmail(String emails) {
		try {
			System.out.println("isValidEmail = " + emails);
			if (emails.charAt(0) == '.') {
				System.out.println("invalid 1");
				return false;
			}

			if (emails.charAt(emails.length() - 1) == '.') {
				System.out.println("invalid 2");
				return false;
			}

			if (emails.indexOf('@') == -1) {
				System.out.println("invalid 3");
				return false;
			}

			if ((emails.indexOf('.') == -1)) {
				System.out.println("invalid 4");
				return false;
			}

			if ((emails.substring(emails.indexOf('.'), emails.length())
					.length()) < 3) {
				System.out.println("invalid 5");
				return false;
			}

			if (!hasAtMostTwoDots(emails, '.')) {
				System.out.println("invalid 6");
				return false;
			}

			if (!hasOneAt(emails, '@')) {
				System.out.println("invalid 7");
				return false;
			}
		} catch (Exception e) {
			// Any exception, such as charAt on an empty string, counts as invalid.
			System.out.println("Exception = " + e);

			return false;
		}
		return true;
	}

	/**
	 * Counts '@' characters and fails on the second; zero is reported as true, but isValidEmail
	 * rejects that case earlier.
	 */
	private static boolean hasOneAt(String s, char at) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '@') {
				n++;
				if (n == 2) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean hasAtMostTwoDots(String s, char dot) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '.') {
				n++;
				if (n == 3) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Fills the placeholder keys of a query template from the stores and canvas statics. Unknown
	 * keys pass through unchanged. Every call also advances the stored image counter: "3" becomes
	 * 4, giving the name user_4 and storing "4", and a non-numeric value becomes 1 and then 2. It
	 * returns "Error" when formatting throws or the stored email is still the sentinel.
	 */
	public static String formatUrl(String url) {
		try {
			System.out.println("format_url = " + url);

			String reqid = "1";
			String uid = EngineMidlet.fetchKey();
			String contentTypeIndex = "1";

			String currNo = imageNameStore.read();

			String userName = nameStore.read();
			String userMailID = emailStore.read();
			String userPwd = passwordStore.read();

			int imgNo;
			try {
				imgNo = Integer.parseInt(currNo);
			} catch (NumberFormatException e) {
				imgNo = 1;
			}

			imgNo++;

			String imageName = userName + "_" + imgNo;

			imageNameStore.write("" + imgNo);

			String final_url = "";

			// Without a '?', index is -1, so the base is empty and the whole string is treated as
			// parameters.
			int index = url.indexOf('?');
			String base_url = url.substring(0, index + 1);
			String parameters = url.substring(index + 1, url.length());
			parameters = removeX(parameters, 'x');

			String[] arr = StringUtils.split(parameters.trim(), "&");
			String total = "";
			for (int i = 0; i < arr.length; i++) {
				System.out.println("UsrId = " + arr[i]);
				if (arr[i].equals("reqid=")) {
					arr[i] += reqid;
				}

				if (arr[i].equals("UsrId=")) {
					System.out.println("UsrId = " + uid);
					arr[i] += uid;
				}

				if (arr[i].equals("FileName=")) {
					if (imageName.equals("1")) {
						arr[i] += "default.jpg";
						uploadedFileName = "default.jpg";
					} else {
						// The extension follows contentType; any other value leaves FileName
						// without a value.
						if (contentType.equals("image/png")) {
							arr[i] += encode(imageName + ".png");
							uploadedFileName = imageName + ".png";
						} else if (contentType.equals("image/jpg")) {
							arr[i] += encode(imageName + ".jpg");
							uploadedFileName = imageName + ".jpg";
						}
					}

				}

				if (arr[i].equals("contenttype=")) {
					arr[i] += contentTypeIndex;
				}

				if (arr[i].equals("yy=")) {
					arr[i] += ScheduleCanvas.refreshYear;
				}

				if (arr[i].equals("mm=")) {
					arr[i] += ScheduleCanvas.refreshMonth;
				}

				if (arr[i].equals("dd=")) {
					arr[i] += ScheduleCanvas.refreshDay;
				}

				if (arr[i].equals("hh=")) {
					arr[i] += ScheduleCanvas.refreshHour;
				}

				if (arr[i].equals("min=")) {
					arr[i] += ScheduleCanvas.refreshMinute;
				}

				if (arr[i].equals("sec=")) {
					arr[i] += ScheduleCanvas.refreshSecond;
				}

				if (arr[i].equals("UsrName=")) {
					System.out.println("userName TTTTTT*******TTTTTTTTT= "
							+ userName);
					arr[i] += encode(userName);
				}

				// The sentinel check comes after appending, so the returned "Error" replaces the
				// whole URL rather than a single value.
				if (arr[i].equals("UsrMailId=")) {
					arr[i] += encode(userMailID);
					if (userMailID.equals("Error")) {
						return "Error";
					}
				}

				if (arr[i].equals("UsrPwd=")) {
					arr[i] += encode(userPwd);
				}

				if (arr[i].equals("CType=")) {
					arr[i] += contentType;
				}

				if (arr[i].equals("UserId=")) {
					arr[i] += uid;
				}

				if (arr[i].equals("oldPwd=")) {
					arr[i] += encode(SoccerCanvas.oldPassword);
				}

				if (arr[i].equals("newPwd=")) {
					arr[i] += encode(SoccerCanvas.newPassword);
				}

				if (arr[i].equals("Attr=")) {
					arr[i] += SoccerCanvas.imagePrivacyCode;
				}

				if (arr[i].equals("CAttr=")) {
					arr[i] += SoccerCanvas.imagePrivacyCode;
				}

				if (arr[i].equals("fList=")) {
					arr[i] += SoccerCanvas.imagePrivacyLabel;
				}
				total = total + arr[i] + "&";
			}
			final_url = base_url + total;
			// Drops the trailing '&'. Example: parameters "a=" and "b=" filled with 1 and 2 give
			// "base?a=1&b=2".
			final_url = final_url.substring(0, final_url.length() - 1);
			return final_url;
		} catch (Exception e) {
			System.out.println("Exception in formet URL = " + e);
			e.printStackTrace();
		}
		return "Error";
	}

	/** Percent-encodes (UTF-8) a value the user typed, so that it stays one query value. */
	private static String encode(String value) throws UnsupportedEncodingException {
		StringBuffer sb = new StringBuffer();
		byte[] bytes = value.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++) {
			// Masking to 0..255 makes b >> 4 and b & 15 valid hex indexes. Example: a space (0x20)
			// becomes "%20", and a two-byte UTF-8 character becomes two escapes.
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.~@".indexOf(b) != -1) {
				sb.append((char) b);
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return sb.toString();
	}

	/**
	 * Deletes every lowercase 'x'. Example: "UsrName=xx&Attr=xx" becomes "UsrName=&Attr=".
	 */
	private static String removeX(String parameters, char xx) {
		String p = "";
		for (int i = 0; i < parameters.length(); i++) {
			if (parameters.charAt(i) != 'x') {
				p += parameters.charAt(i);
			}
		}
		return p;
	}

	/**
	 * Posts the captured image bytes to the given URL and stores the uploaded
	 * file name when the server reports success.
	 */

	public final void uploadImage(String curl) {
		// alert is cleared so that the end of this method can tell whether any alert was raised
		// during the upload.
		uploading = true;
		alert = null;
		HttpConnection httpConn = null;
		InputStream is = null;
		OutputStream os = null;
		StringBuffer sb = new StringBuffer();
		int ch;
		int index = 0;
		ByteArrayOutputStream txtOut = new ByteArrayOutputStream();

		try {
			httpConn = (HttpConnection) Connector.open(curl);
			httpConn.setRequestProperty("Content-Type", "multipart/"
					+ "form-data; boundary=Rowan");
			httpConn.setRequestProperty("User-Agent",
					"Profile/MIDP-2.0 Configuration/CLDC-1.1");
			httpConn.setRequestProperty("Content-Language", "en-US");
			httpConn.setRequestProperty("Content-Length", ""
					+ snapshotBytes.length);
			httpConn.setRequestMethod(HttpConnection.POST);

			os = httpConn.openOutputStream();
			os.write(snapshotBytes);
			os.close();

			is = httpConn.openInputStream();
			// getLength returns -1 when the server sends no length; in that case bytes are read
			// until end of stream. Each byte is added as one char, so the reply is read as
			// single-byte text.
			long length = httpConn.getLength();
			if (length != -1) {
				for (index = 0; index < length; index++) {
					if ((ch = is.read()) != -1) {
						sb.append((char) ch);
					}
				}
			} else {
				while ((ch = is.read()) != -1) {
					is.available();
					sb.append((char) ch);
				}
			}

			System.out.println("get from URl= " + sb.toString());
			cameraForm.deleteAll();

			if (httpConn.getResponseCode() == HttpConnection.HTTP_OK) {
				// A reply shorter than 19 characters makes substring throw, which the outer catch
				// reports as an unsuccessful upload.
				if (sb.toString().substring(0, 19)
						.equals("<Root><Status>Saved")) {
					System.out.println("Image Uploaded Successfully");
					showAlert("", "Image upload successfully", app.canvas);

					try {
						// Remember the uploaded file name in the record store
						ByteArrayOutputStream recordOut = new ByteArrayOutputStream();
						DataOutputStream dataOut = new DataOutputStream(recordOut);
						try {
							// The uploaded name is stored as one writeUTF record in the image
							// loader's record store.
							dataOut.writeUTF(uploadedFileName);
							byte[] record = recordOut.toByteArray();
							app.canvas.imageLoader.rs.addRecord(
									record, 0, record.length);
						} catch (IOException e) {
							System.out.println(e);
							e.printStackTrace();
						} catch (RecordStoreException e) {
							System.out.println(e);
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showAlert("", "Image Uploading Fail", app.canvas);
				}
			}

			if (httpConn.getResponseCode() != HttpConnection.HTTP_OK) {
				showAlert("", "Upload Not sucessful", app.canvas);
			}
			cameraForm.removeCommand(uploadCommand);
			cameraForm.addCommand(captureCommand);

		} catch (Exception e) {
			uploading = false;
			e.printStackTrace();
			showAlert("", "Upload Not sucessful", app.canvas);
		} finally {
			try {
				txtOut.close();
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
				if (httpConn != null) {
					httpConn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This runs after success and failure alike: the flag is cleared, the form's commands and
		// items are removed, and the form is shown only if no alert replaced it.
		uploading = false;
		cameraForm.removeCommand(captureCommand);
		cameraForm.removeCommand(uploadCommand);
		cameraForm.deleteAll();
		cameraForm.append(Messages.uploadDoneMessage);
		if (alert == null)
			AppNavigator.show(cameraForm);
	}

	/**
	 * Marks the form as capturing, so Capture commands are ignored until takeSnapshot clears the
	 * flag.
	 */
	static void setCapturing(ProfileCameraForm form, boolean b) {
		form.capturing = true;
	}

	/**
	 * Asks for a screen-sized snapshot, for example "width=240&height=320" on a 240x320 screen. It
	 * falls back to the default getSnapshot(null) when the sized request returns null or throws.
	 * The bytes are decoded into an Image only to preview them.
	 */
	static void takeSnapshot(ProfileCameraForm form) {
		try {
			form.snapshotBytes = null;

			int width = ScheduleCanvas.screenWidth;
			int height = ScheduleCanvas.screenHeight;

			// Request a snapshot of the screen size
			form.snapshotQuery = "width=" + width + "&height=" + height;

			try {
				// Take the snapshot with the formatted arguments
				form.snapshotBytes = form.videoControl
						.getSnapshot(form.snapshotQuery);
				if (form.snapshotBytes == null) {
					form.snapshotBytes = form.videoControl.getSnapshot(null);
				}
			}

			catch (Exception e) {

				// Take snapshot without arguments
				form.snapshotBytes = form.videoControl.getSnapshot(null);
			}

			// Create the image from the byte array
			if (form.snapshotBytes != null) {
				form.capturedImage = Image.createImage(form.snapshotBytes, 0,
						form.snapshotBytes.length);
			}

			System.gc();
		} catch (SecurityException se) {
			form.showAlert("Security error", se.getMessage(), form.cameraForm);
			form.capturing = false;
		} catch (Exception e) {
			// Any other failure, such as the device not supporting snapshots on this locator,
			// flips the locator for the next attempt.
			form.toggleCaptureLocator();
		}

		try {
			form.cameraForm.deleteAll();
			form.capturedForm.deleteAll();
			// The player is stopped once the frame is taken, so the form shows the still image
			// instead of the live feed.
			form.stopCamera();

			if (form.capturedImage != null) {
				// After a capture, Capture is replaced by Save and Upload; with no image, the
				// locator is flipped and an alert is shown.
				form.cameraForm.removeCommand(form.captureCommand);
				form.cameraForm.addCommand(form.saveCommand);
				form.cameraForm.addCommand(form.uploadCommand);

				ImageItem ip = new ImageItem("", form.capturedImage,
						Item.LAYOUT_CENTER, "Rowan");
				form.cameraForm.append(ip);

			} else {
				form.toggleCaptureLocator();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared on every path, so Capture works again after both success and failure.
		form.capturing = false;
	}

	/**
	 * Writes the snapshot to the device photos folder using the same counter as formatUrl.
	 * Example: counter "4" gives the file 20_20Img4.png and then stores "5"; a non-numeric counter
	 * gives 0.
	 */
	static void saveSnapshot(ProfileCameraForm form) {
		FileConnection fc = null;
		OutputStream os = null;
		try {
			String currNo = imageNameStore.read();

			int imgNo = 0;
			try {
				imgNo = Integer.parseInt(currNo);
			} catch (NumberFormatException e) {
			}

			// fileconn.dir.photos is the optional-package property that gives the photos folder as
			// a file URL; without it, saving is abandoned through the catch below.
			String dir = System.getProperty("fileconn.dir.photos");
			if (dir == null) {
				throw new Exception("Unable to get photos folder name");
			}
			String fileUrl = dir + "20_20Img" + imgNo + ".png";

			fc = (FileConnection) Connector.open(fileUrl,
					Connector.READ_WRITE);

			if (!fc.exists()) {
				fc.create(); // create the file if it doesn't exist
			}

			os = fc.openOutputStream();

			os.write(form.snapshotBytes, 0, form.snapshotBytes.length);
			form.cameraForm.removeCommand(form.saveCommand);

			form.cameraForm.deleteAll();
			form.cameraForm.append("Image save successfully");

			// The counter is advanced only after the write succeeds, so a failed save reuses the
			// same file name next time.
			imgNo++;
			imageNameStore.write("" + imgNo);

			AppNavigator.show(form.cameraForm);
		} catch (Exception e) {

			// Any failure, including a missing photos folder or denied file access, ends up in
			// this alert.
			form.showAlert("",
					"Image not save successfully , Please check access settiing",
					form.cameraForm);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				if (fc != null) {
					fc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the upload template with its placeholders still in place; formatUrl is what fills
	 * them.
	 */
	static String getUploadUrl(ProfileCameraForm form) {
		return form.uploadUrl;
	}
}
