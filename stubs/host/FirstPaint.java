// Host fault worked around (run.sh starts MicroEmulator with --impl host.FirstPaint): Common.startMidlet
// makes the MIDlet current only after startApp(), so the screen the MIDlet sets before that is painted
// while the launcher is still current, and the window stays blank until a key is pressed.
// MicroEmulator calls notifyMIDletStart() right after the MIDlet has become current: it repaints the
// MIDlet's screen.
package host;

import java.util.Map;

import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplementationInitialization;

public class FirstPaint implements ImplementationInitialization {

	public void registerImplementation(Map parameters) {
	}

	public void notifyMIDletStart() {
		MIDletBridge.getMIDletAccess().getDisplayAccess().repaint();
	}

	public void notifyMIDletDestroyed() {
	}
}
