// Part of the camera stand-in (see Manager in this folder): the Player for "capture://..." locators,
// with the JSR 135 state machine (UNREALIZED -> REALIZED -> PREFETCHED -> STARTED, CLOSED) and one
// CaptureVideoControl. A locator query "width=..&height=.." sets the default picture size.
package javax.microedition.media;

import java.util.Vector;

import org.microemu.MIDletBridge;

final class CapturePlayer implements Player {
	private final String locator;
	private final CaptureVideoControl video;
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private long startedAt, mediaTime;

	CapturePlayer(String locator) {
		this.locator = locator;
		int q = locator.indexOf('?');
		String query = q == -1 ? null : locator.substring(q + 1);
		video = new CaptureVideoControl(this, CaptureVideoControl.param(query, "width", 160),
				CaptureVideoControl.param(query, "height", 120));
	}

	public synchronized void realize() throws MediaException {
		check();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public void start() throws MediaException {
		synchronized (this) {
			prefetch();
			if (state == STARTED) {
				return;
			}
			state = STARTED;
			startedAt = System.currentTimeMillis();
		}
		video.started();
		fire(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
	}

	public void stop() throws MediaException {
		synchronized (this) {
			check();
			if (state != STARTED) {
				return;
			}
			mediaTime = getMediaTime();
			state = PREFETCHED;
		}
		fire(PlayerListener.STOPPED, Long.valueOf(mediaTime));
	}

	public void deallocate() {
		check();
		try {
			stop();
		} catch (MediaException e) {
		}
		synchronized (this) {
			if (state == PREFETCHED) {
				state = REALIZED;
			}
		}
	}

	public void close() {
		synchronized (this) {
			if (state == CLOSED) {
				return;
			}
			state = CLOSED;
		}
		MIDletBridge.removeMediaPlayer(this);
		fire(PlayerListener.CLOSED, null);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized long setMediaTime(long now) throws MediaException {
		throw new MediaException("Capture has no media time to set");
	}

	public synchronized long getMediaTime() {
		check();
		return state == STARTED ? mediaTime + (System.currentTimeMillis() - startedAt) * 1000 : mediaTime;
	}

	public long getDuration() {
		check();
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		check();
		return "image/png";
	}

	/**
	 * The count is only checked for 0 and otherwise ignored, so nothing loops; JSR 135 also throws
	 * IllegalStateException while the Player is STARTED, which this stub does not.
	 */
	public void setLoopCount(int count) {
		check();
		if (count == 0) {
			throw new IllegalArgumentException("count is 0");
		}
	}

	public void addPlayerListener(PlayerListener l) {
		check();
		if (l != null) {
			listeners.addElement(l);
		}
	}

	public void removePlayerListener(PlayerListener l) {
		check();
		listeners.removeElement(l);
	}

	public Control[] getControls() {
		checkRealized();
		return new Control[] { video };
	}

	public Control getControl(String type) {
		checkRealized();
		if (type == null) {
			throw new IllegalArgumentException("type is null");
		}
		return type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl")
				? video : null;
	}

	public String toString() {
		return "CapturePlayer[" + locator + "]";
	}

	private void check() {
		if (getState() == CLOSED) {
			throw new IllegalStateException("Player is closed");
		}
	}

	private void checkRealized() {
		check();
		if (getState() == UNREALIZED) {
			throw new IllegalStateException("Player is not realized");
		}
	}

	private void fire(String event, Object data) {
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).playerUpdate(this, event, data);
		}
	}
}
