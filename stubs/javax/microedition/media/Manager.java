// Stand-in for MicroEmulator's javax.microedition.media.Manager (JSR 135), compiled ahead of the
// microemu-midp jar on the class path. MicroEmulator's createPlayer(String) answers null; here
// "capture://..." gives a camera Player (CapturePlayer) whose VideoControl answers generated
// pictures. The other public members do what MicroEmulator's do (audio stream players, tones).
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {
	public static final String TONE_DEVICE_LOCATOR = "device://tone";
	private static PCTone pcTone;

	public Manager() {
	}

	public static String[] getSupportedContentTypes(String protocol) {
		if (protocol == null || protocol.equals("capture")) {
			return new String[] { "image/png" };
		}
		return new String[0];
	}

	public static String[] getSupportedProtocols(String contentType) {
		if (contentType == null || contentType.equals("image/png")) {
			return new String[] { "capture" };
		}
		return new String[0];
	}

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator == null) {
			throw new IllegalArgumentException("locator is null");
		}
		if (!locator.startsWith("capture://") || locator.startsWith("capture://audio")) {
			throw new MediaException("Unsupported locator: " + locator);
		}
		Player p = new CapturePlayer(locator);
		MIDletBridge.addMediaPlayer(p);
		return p;
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("stream is null");
		}
		// A null type is refused with MediaException; JSR 135 tries to detect the type from the
		// stream.
		if ("audio/x-wav".equals(type) || "audio/basic".equals(type) || "audio/mpeg".equals(type)) {
			SampledAudioPlayer p = new SampledAudioPlayer();
			p.open(stream, type);
			MIDletBridge.addMediaPlayer(p);
			return p;
		}
		if ("audio/midi".equals(type)) {
			MidiAudioPlayer p = new MidiAudioPlayer();
			p.open(stream, type);
			MIDletBridge.addMediaPlayer(p);
			return p;
		}
		throw new MediaException("Unsupported content type: " + type);
	}

	public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
		if (pcTone == null) {
			pcTone = new PCTone();
		}
		pcTone.play(note, duration, volume);
	}
}
