package unnamed;

import javax.microedition.lcdui.Image;

import obbeZa.MainController;

/**
 * Images shared by the screens: the header and arrow images, the main menu icons and the group
 * images of the Groups screen, scaled as the screens need them.
 */
final class ImageUtil
{
	static Image	topTab;
	static Image	upArrow;
	static Image	downArrow;
	static Image	logo;
	static Image	waitImage;
	/** One icon per main menu label */
	static Image[]	menuIcons;
	/**
	 * Scaled copies of the 8 group images; the selected variants are in selectedImages.
	 */
	static Image[]	images			= new Image[8];
	static Image[]	selectedImages	= new Image[8];
	static int		imageWidth		= 25;
	static int		visibleRows;
	static boolean	loaded			= false;
	private static Image[]	groupImages;
	private static Image[]	selectedGroupImages;
	private static int		imageHeight	= 25;

	/** Loads the shared images. */
	static void load()
	{
		try
		{
			// The first image that fails to load stops the rest, leaving later fields null.
			topTab = Image.createImage("/TOPTAB.png");
			upArrow = Image.createImage("/up_arrow.png");
			downArrow = Image.createImage("/down_arrow.png");
			logo = Image.createImage("/logo.png");
			waitImage = Image.createImage("/wait.png");
			menuIcons = new Image[14];
			for (int i = 0; i < menuIcons.length; i++)
			{
				// Files /menu/icon1.png to /menu/icon14.png, one for each index 0 to 13.
				menuIcons[i] = Image.createImage("/menu/icon" + (i + 1) + ".png");
			}
		}
		catch (Exception e)
		{
			System.out.println("ImageUtil.load: " + e);
		}
	}

	/** Loads the group images at the size the Groups screen asked for. */
	ImageUtil(AppNavigator navigator, int w, int h)
	{
		try
		{
			groupImages = new Image[8];
			selectedGroupImages = new Image[8];
			for (int i = 0; i < 8; i++)
			{
				groupImages[i] = Image.createImage("/groups/" + (i + 1) + ".png");
				selectedGroupImages[i] = Image.createImage("/groups/s" + (i + 1) + ".png");
			}
			// Scales at the last size given to scaleImages, or 25 by 25 until then.
			scaleImages(imageHeight, imageWidth);
		}
		catch (Exception e)
		{
			System.out.println("ImageUtil: " + e);
		}
		// Set even when loading failed, so this flag only means the load was tried.
		loaded = true;
	}

	static Image scaleImage(Image src, int w, int h)
	{
		return MainController.scaleImage(src, w, h);
	}

	/** Scales the group images to h pixels high and w wide. */
	static void scaleImages(int h, int w)
	{
		// The size is kept even on an early return, so a later constructor call scales at it.
		imageHeight = h;
		imageWidth = w;
		// Before the group images are loaded, only the size is recorded.
		if (groupImages == null || h <= 0)
		{
			return;
		}
		for (int i = 0; i < 8; i++)
		{
			// The argument order differs: scaleImages takes (h, w), while scaleImage takes (w, h).
			images[i] = scaleImage(groupImages[i], w, h);
			selectedImages[i] = scaleImage(selectedGroupImages[i], w, h);
		}
	}
}
