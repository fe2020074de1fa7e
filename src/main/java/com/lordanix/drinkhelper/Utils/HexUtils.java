/*
 * Converts bytes to lower-case hex and back, two characters per byte, high half first.
 */
package com.lordanix.drinkhelper.Utils;

/**
 * Hex text of bytes (lower case), and back.
 */
public class HexUtils {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String encodeHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask removes sign extension: byte -85 gives (-85 >> 4) & 0x0F = 10 and -85 &
			// 0x0F = 11, so "ab".
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			out[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		return new String(out);
	}

	/** Either case; an odd length or a non-hex character throws IllegalArgumentException. */
	public static byte[] decodeHex(char[] data) {
		if ((data.length & 1) != 0) {
			throw new IllegalArgumentException("Odd number of characters.");
		}
		byte[] out = new byte[data.length / 2];
		for (int i = 0; i < out.length; i++) {
			// "a1" gives (10 << 4) | 1 = 161, stored as byte -95.
			out[i] = (byte) ((toDigit(data[2 * i]) << 4) | toDigit(data[2 * i + 1]));
		}
		return out;
	}

	private static int toDigit(char ch) {
		int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new IllegalArgumentException("Illegal hexadecimal character " + ch);
		}
		return digit;
	}
}
