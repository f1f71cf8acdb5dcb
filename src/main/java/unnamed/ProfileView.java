/*
 * Draws a row of six colour swatches under a title bar and moves a highlight over them on key
 * presses. Releasing fire or the left soft key sets SoccerCanvas.backgroundColor and saves its
 * decimal value in the "bgColor" store, which savedColor reads back.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Background colour chooser: left/right (or up/down) move over the colours, fire or the left soft
 * key applies the highlighted colour and keeps it.
 */
final class ProfileView
{
	private int[]			colors		= { 0xffffff, 0xffffcc, 0xccffcc, 0xcce5ff, 0xffcccc, 0xdddddd };
	private int				selected	= 0;
	private SoccerCanvas	owner;
	private PropertyStore	colorStore;
	private Font			font		= Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	ProfileView(SoccerCanvas owner)
	{
		this.owner = owner;
		colorStore = new PropertyStore(null, "bgColor");
	}

	/** The saved colour, or -1 when none is saved. */
	final int savedColor()
	{
		try
		{
			// An empty store answers "Error", which fails to parse and gives -1.
			return Integer.parseInt(colorStore.read());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	final void draw(Graphics g)
	{
		g.setFont(font);
		g.setColor(0xb8143c);
		g.fillRect(0, 0, owner.screenWidth, font.getHeight() + 2);
		g.setColor(0xffffff);
		g.drawString("Set Background Color", owner.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
		// The swatch width divides the screen less a 5-pixel margin on each side, so a 176-pixel
		// screen gives (176 - 10) / 6 = 27.
		int size = (owner.screenWidth - 10) / colors.length;
		int y = owner.screenHeight / 2 - size / 2;
		for (int i = 0; i < colors.length; i++)
		{
			int x = 5 + i * size;
			g.setColor(colors[i]);
			g.fillRect(x + 2, y, size - 4, size);
			g.setColor(0x000000);
			g.drawRect(x + 2, y, size - 4, size);
			if (i == selected)
			{
				g.drawRect(x, y - 2, size, size + 4);
			}
		}
		ScheduleCanvas.drawSoftKeys(g, "Back", "Ok", null);
	}

	final void handleKeyPress(int keyCode)
	{
		if (keyCode == -3 || keyCode == -1)
		{
			// Adding the length before the modulus wraps left from 0 to 5 instead of giving -1.
			selected = (selected + colors.length - 1) % colors.length;
		}
		else if (keyCode == -4 || keyCode == -2)
		{
			selected = (selected + 1) % colors.length;
		}
	}

	final void handleKeyRelease(int keyCode)
	{
		if (keyCode == -5 || keyCode == -6)
		{
			SoccerCanvas.backgroundColor = colors[selected];
			colorStore.write("" + colors[selected]);
		}
	}
}
