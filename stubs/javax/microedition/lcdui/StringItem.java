// Host fault worked around: MicroEmulator 2.0.4's StringItem ignores the appearance mode and is never
// focusable, so a Form never gives focus to a StringItem with a default command and fire never reaches
// Item.select(): the upgrade prompt's Yes / No and the profile forms' Submit can't be pressed. In MIDP
// 2.0 a StringItem with a default command is interactive. This StringItem stands ahead of
// MicroEmulator's on the class path (run.sh and the tests put target/classes first): focusable while it
// has a default command, shown inverted while it has the focus; only the members MicroEmulator and the
// app call.
package javax.microedition.lcdui;

public class StringItem extends Item {

	private final StringComponent text;

	public StringItem(String label, String text) {
		this(label, text, PLAIN);
	}

	/**
	 * appearanceMode is ignored, so a bad value is not refused; MIDP 2.0 throws
	 * IllegalArgumentException.
	 */
	public StringItem(String label, String text, int appearanceMode) {
		super(label);
		this.text = new StringComponent(text);
	}

	public String getText() {
		return text.getText();
	}

	public Font getFont() {
		return Font.getDefaultFont();
	}

	boolean isFocusable() {
		return defaultCommand != null;
	}

	int getHeight() {
		return super.getHeight() + text.getHeight();
	}

	int paint(Graphics g) {
		paintContent(g);
		text.invertPaint(hasFocus());
		g.translate(0, super.getHeight());
		text.paint(g);
		g.translate(0, -super.getHeight());
		return getHeight();
	}

	/** Scrolls a text taller than the screen a line at a time; leaves the item once it is all shown. */
	int traverse(int gameKeyCode, int top, int bottom, boolean action) {
		int line = Font.getDefaultFont().getHeight();
		if (gameKeyCode == Canvas.UP) {
			return top > 0 ? -Math.min(line, top) : OUTOFITEM;
		}
		if (gameKeyCode == Canvas.DOWN) {
			return bottom < getHeight() ? Math.min(line, getHeight() - bottom) : OUTOFITEM;
		}
		return 0;
	}
}
