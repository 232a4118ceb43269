/*
 * Turns text into uppercase pinyin initials. Each non-ASCII char is encoded to GB2312 and looked
 * up in a range table, while ASCII letters and digits are copied. getFirstLetter returns 0 for any
 * char it cannot place, and getPYString simply leaves those out.
 */
package com.elnolin.eatery.utils;

import java.nio.charset.Charset;

/**
 * 汉字拼音首字母。
 * <p>
 * GB2312 一级汉字（0xB0A1-0xD7F9）按拼音排序，所以由汉字的 GB2312 编码落在哪个区间即可得出首字母。
 * 二级汉字按部首排序，取不到首字母，和标点符号一样被略过。
 */
public class PYUtil {

	private static final Charset GB2312 = Charset.forName("GB2312");

	/**
	 * 各首字母的第一个汉字的 GB2312 编码，与 LETTERS 一一对应（拼音没有以 I、U、V 开头的）。
	 */
	private static final int[] BOUNDARIES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
			0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
			0xCEF4, 0xD1B9, 0xD4D1 };

	private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	/** 一级汉字之后的第一个编码 */
	private static final int END = 0xD7FA;

	private PYUtil() {
	}

	/**
	 * 取字符串的拼音首字母串（大写），例如"宫保鸡丁"为"GBJD"。英文字母转大写、数字保留，其余字符去掉。
	 * null 返回 null。
	 */
	public static String getPYString(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				sb.append(Character.toUpperCase(c));
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			} else if (c > 0x7F) {
				char letter = getFirstLetter(c);
				if (letter != 0) {
					sb.append(letter);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * @return 汉字的拼音首字母，不是 GB2312 一级汉字时为 0
	 */
	private static char getFirstLetter(char c) {
		byte[] bytes = String.valueOf(c).getBytes(GB2312);
		// Characters GB2312 cannot map are encoded as a one-byte replacement, so they are rejected
		// here along with any other char that does not encode to exactly two bytes.
		if (bytes.length != 2) {
			return 0;
		}
		// The lead byte goes in the high 8 bits; masking with 0xFF keeps a negative Java byte from
		// filling the int with ones.
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		// Codes outside the first-level block are rejected here, so the loop below always finds a
		// boundary at or below the code.
		if (code < BOUNDARIES[0] || code >= END) {
			return 0;
		}
		// Scanning from the top down, the first boundary at or below the code marks the range, so
		// a code between BOUNDARIES[i] and BOUNDARIES[i+1] maps to LETTERS[i].
		for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
			if (code >= BOUNDARIES[i]) {
				return LETTERS[i];
			}
		}
		return 0;
	}
}
