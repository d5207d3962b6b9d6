/*
 * png paints a light background and scatters W*H/12 random speckles over it. It then draws each
 * set font bit as a 4x4 dark block at a jittered position. Finally it frames the rows as a PNG: a
 * filter byte 0 before each row, one deflated IDAT, and a CRC after each chunk.
 */
package localserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Captcha pictures for the replacement server: a random code drawn with a built-in 5x7 bitmap font
 * (no system fonts, no AWT) into a grayscale PNG written by hand.
 */
public final class CaptchaImage {
	/** The letters a code is made of, without look-alikes (no 0/O, 1/I, 2/Z, 5/S, 6/G, 8/B). */
	static final String ALPHABET = "ACDEFHJKLMNPRTUWXY3479";
	/** Seven rows of five bits (two hex digits a row) for each letter of ALPHABET, in order. */
	private static final String FONT =
		"0E11111F111111" + "0E11101010110E" + "1E11111111111E" + "1F10101E10101F" + "1F10101E101010"
		+ "1111111F111111" + "0702020202120C" + "11121418141211" + "1010101010101F" + "111B1515111111"
		+ "11111915131111" + "1E11111E101010" + "1E11111E141211" + "1F040404040404" + "1111111111110E"
		+ "1111111515150A" + "11110A040A1111" + "1111110A040404" + "1F02040201110E" + "02060A121F0202"
		+ "1F010204080808" + "0E11110F01020C";
	private static final int SCALE = 4, W = 5 * 24 + 16, H = 44;

	private CaptchaImage() {}

	/** A new random code of five letters. */
	static String randomCode(Random random) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 5; i++) code.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
		return code.toString();
	}

	/** The code drawn dark on light, each letter shifted up or down a little, with speckles. */
	static byte[] png(String code, Random random) {
		byte[][] pix = new byte[H][W];
		for (byte[] row : pix) java.util.Arrays.fill(row, (byte) 235);
		for (int i = 0; i < W * H / 12; i++) pix[random.nextInt(H)][random.nextInt(W)] = (byte) (140 + random.nextInt(80));
		for (int c = 0; c < code.length(); c++) {
			int g = ALPHABET.indexOf(Character.toUpperCase(code.charAt(c)));
			int x0 = 8 + c * 24 + random.nextInt(3), y0 = 4 + random.nextInt(9);
			for (int row = 0; row < 7; row++) {
				// Each letter takes 14 hex digits, two per row, and bit 0x10 is the leftmost
				// column.
				int bits = Integer.parseInt(FONT.substring(g * 14 + row * 2, g * 14 + row * 2 + 2), 16);
				for (int col = 0; col < 5; col++) {
					if ((bits & (0x10 >> col)) == 0) continue;
					for (int dy = 0; dy < SCALE; dy++)
						for (int dx = 0; dx < SCALE; dx++) pix[y0 + row * SCALE + dy][x0 + col * SCALE + dx] = (byte) 30;
				}
			}
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (byte[] row : pix) { raw.write(0); raw.write(row, 0, W); }
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(out);
			data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(ihdr);
			head.writeInt(W); head.writeInt(H);
			head.write(new byte[] {8, 0, 0, 0, 0}); // 8-bit grayscale, deflate, no filter, no interlace
			chunk(data, "IHDR", ihdr.toByteArray());
			Deflater deflater = new Deflater();
			deflater.setInput(raw.toByteArray());
			deflater.finish();
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
			deflater.end();
			chunk(data, "IDAT", idat.toByteArray());
			chunk(data, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(body);
		out.writeInt(body.length);
		out.writeBytes(type);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
