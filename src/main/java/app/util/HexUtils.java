package app.util;

public class HexUtils {

	/**
	 * Lowercase hexadecimal, two digits a byte, no "0x" prefix.
	 */
	public static String toHexString(byte[] data) {
		StringBuffer hex = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			hex.append(Character.forDigit((data[i] >> 4) & 0xf, 16));
			hex.append(Character.forDigit(data[i] & 0xf, 16));
		}
		return hex.toString();
	}
}
