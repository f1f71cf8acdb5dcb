// Part of the stand-ins in stubs/ (no vendor code): a minimal PNG encoder (8-bit RGB, one IDAT,
// java.util.zip Deflater/CRC32) and a generated test picture, shared by the camera stand-in
// (javax.microedition.media.CaptureVideoControl) and the advert images of server.StubServer.
package server;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Png {
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111" };

	private Png() {
	}

	/** PNG bytes of w x h pixels given as 0xRRGGBB, row by row. */
	public static byte[] encode(int w, int h, int[] rgb) {
		byte[] raw = new byte[h * (1 + 3 * w)];
		int p = 0;
		for (int y = 0; y < h; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < w; x++) {
				int c = rgb[y * w + x];
				raw[p++] = (byte) (c >> 16);
				raw[p++] = (byte) (c >> 8);
				raw[p++] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] ihdr = new byte[13];
		int32(ihdr, 0, w);
		int32(ihdr, 4, h);
		ihdr[8] = 8; // bit depth
		ihdr[9] = 2; // colour type RGB; compression, filter, interlace 0
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	/** A test picture: colour gradient, a moving ball and the frame number in big digits. */
	public static int[] picture(int w, int h, int frame) {
		int[] px = new int[w * h];
		int r = Math.max(2, Math.min(w, h) / 6);
		int bx = r + (frame * 7) % Math.max(1, w - 2 * r), by = h / 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = x - bx, dy = y - by;
				px[y * w + x] = dx * dx + dy * dy <= r * r ? 0xffcc00
						: ((x * 255 / w) << 16) | ((y * 255 / h) << 8) | ((frame * 16) & 0xff);
			}
		}
		String n = String.valueOf(frame);
		int s = Math.max(1, Math.min(w, h) / 30);
		for (int i = 0; i < n.length(); i++) {
			String g = DIGITS[n.charAt(i) - '0'];
			for (int k = 0; k < 15; k++) {
				if (g.charAt(k) == '1') {
					fill(px, w, h, s + (i * 4 + k % 3) * s, s + (k / 3) * s, s, 0xffffff);
				}
			}
		}
		return px;
	}

	private static void fill(int[] px, int w, int h, int x0, int y0, int s, int c) {
		for (int y = y0; y < y0 + s && y < h; y++) {
			for (int x = x0; x < x0 + s && x < w; x++) {
				px[y * w + x] = c;
			}
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] head = new byte[8];
		int32(head, 0, data.length);
		for (int i = 0; i < 4; i++) {
			head[4 + i] = (byte) type.charAt(i);
		}
		CRC32 crc = new CRC32();
		crc.update(head, 4, 4);
		crc.update(data, 0, data.length);
		byte[] tail = new byte[4];
		int32(tail, 0, (int) crc.getValue());
		out.write(head, 0, 8);
		out.write(data, 0, data.length);
		out.write(tail, 0, 4);
	}

	private static void int32(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
