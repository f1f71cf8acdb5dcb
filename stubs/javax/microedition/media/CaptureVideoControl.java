// Part of the camera stand-in (see Manager in this folder): the VideoControl of CapturePlayer.
// initDisplayMode(USE_GUI_PRIMITIVE, ..) answers an ImageItem with a generated preview (refreshed
// about once a second while the player runs); getSnapshot answers a generated PNG of
// "width=..&height=.." (else the player's default size) showing a frame counter.
package javax.microedition.media;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.control.VideoControl;

import server.Png;

final class CaptureVideoControl implements VideoControl, Runnable {
	private final CapturePlayer player;
	private final int defaultWidth, defaultHeight;
	private int width, height, frame;
	private boolean visible = true, fullScreen;
	private Item item;

	CaptureVideoControl(CapturePlayer player, int w, int h) {
		this.player = player;
		defaultWidth = width = w;
		defaultHeight = height = h;
	}

	public synchronized Object initDisplayMode(int mode, Object arg) {
		if (item != null) {
			throw new IllegalStateException("Display mode already set");
		}
		// Only USE_GUI_PRIMITIVE is accepted; JSR 135 also defines USE_DIRECT_VIDEO with a Canvas,
		// which here gives IllegalArgumentException.
		if (mode != USE_GUI_PRIMITIVE || (arg != null && !"javax.microedition.lcdui.Item".equals(arg))) {
			throw new IllegalArgumentException("Only USE_GUI_PRIMITIVE with an lcdui Item is supported");
		}
		try {
			item = new ImageItem(null, preview(), Item.LAYOUT_CENTER, "camera preview");
		} catch (RuntimeException e) { // no lcdui device (e.g. outside the emulator)
			item = new StringItem(null, "[camera " + width + "x" + height + "]");
		}
		return item;
	}

	public void setDisplayLocation(int x, int y) {
		// ignored in USE_GUI_PRIMITIVE mode: the Form places the item
	}

	public synchronized void setDisplaySize(int w, int h) throws MediaException {
		if (item == null) {
			throw new IllegalStateException("initDisplayMode not called");
		}
		if (w <= 0 || h <= 0) {
			throw new IllegalArgumentException("size " + w + "x" + h);
		}
		// Sizes above 1024 are cut down to 1024 here, while JSR 135 sets the size asked for.
		width = Math.min(w, 1024);
		height = Math.min(h, 1024);
		refresh();
	}

	public synchronized void setDisplayFullScreen(boolean full) throws MediaException {
		if (item == null) {
			throw new IllegalStateException("initDisplayMode not called");
		}
		// The flag is only stored and changes nothing on screen, unlike JSR 135, where full screen
		// mode resizes the video.
		fullScreen = full;
	}

	/**
	 * Unlike JSR 135, which throws IllegalStateException before initDisplayMode, this stub accepts
	 * the call.
	 */
	public synchronized void setVisible(boolean v) {
		visible = v;
		refresh();
	}

	public byte[] getSnapshot(String type) throws MediaException {
		int w, h, f;
		synchronized (this) {
			if (player.getState() == Player.CLOSED) {
				throw new IllegalStateException("Player is closed");
			}
			if (item == null) {
				throw new IllegalStateException("initDisplayMode not called");
			}
			String enc = value(type, "encoding");
			if (enc != null && !enc.equals("png") && !enc.equals("image/png")) {
				throw new MediaException("Unsupported snapshot encoding: " + enc);
			}
			w = Math.min(param(type, "width", defaultWidth), 2048);
			h = Math.min(param(type, "height", defaultHeight), 2048);
			f = ++frame;
		}
		return Png.encode(w, h, Png.picture(w, h, f));
	}

	/** Called by the player on start: keeps the preview moving while STARTED. */
	void started() {
		Thread t = new Thread(this, "camera preview");
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		while (player.getState() == Player.STARTED) {
			synchronized (this) {
				frame++;
				refresh();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void refresh() {
		if (item instanceof ImageItem && visible) {
			try {
				((ImageItem) item).setImage(preview());
			} catch (RuntimeException e) {
			}
		}
	}

	private Image preview() {
		byte[] png = Png.encode(width, height, Png.picture(width, height, frame));
		return Image.createImage(png, 0, png.length);
	}

	static int param(String query, String name, int dflt) {
		String v = value(query, name);
		try {
			int n = v == null ? dflt : Integer.parseInt(v.trim());
			return n > 0 ? n : dflt;
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static String value(String query, String name) {
		if (query == null) {
			return null;
		}
		String q = "&" + query;
		int i = q.indexOf("&" + name + "=");
		if (i == -1) {
			return null;
		}
		int start = i + name.length() + 2, end = q.indexOf('&', start);
		return q.substring(start, end == -1 ? q.length() : end);
	}
}
