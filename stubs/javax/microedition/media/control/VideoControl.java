// Stand-in for JSR 135 javax.microedition.media.control.VideoControl (MicroEmulator's midp jar has
// only ToneControl and VolumeControl): the members unnamed.ProfileCameraForm calls. Implemented by
// the camera stand-in javax.microedition.media.CaptureVideoControl.
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * JSR 135's VideoControl extends GUIControl, not Control.
 */
public interface VideoControl extends Control {
	int USE_GUI_PRIMITIVE = 0;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	void setDisplaySize(int width, int height) throws MediaException;

	void setDisplayFullScreen(boolean fullScreen) throws MediaException;

	void setVisible(boolean visible);

	byte[] getSnapshot(String imageType) throws MediaException;
}
