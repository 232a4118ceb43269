/*
 * String helpers that accept null. Besides blank checks and conversions, getSpell and getNumCode
 * work as a chain: a name becomes pinyin initials through PYUtil, then the initials become
 * phone-keypad digits. The rest are padding, truncation, splitting and Base64.
 */
package com.elnolin.eatery.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 手机键盘上每个字母对应的数字，下标为字母 - 'A'
	 */
	private static final char[] KEYPAD_DIGITS = "22233344455566677778889999".toCharArray();

	private StringUtil() {
	}

	/**
	 * null、空串或只含空白都算空。
	 */
	public static boolean isEmpty(String str) {
		// Because the string is trimmed, "  " counts as empty, and so does "".
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 空串（含只有空白的串）转成 null，其余原样返回。
	 */
	public static String emptyToNull(String str) {
		return isEmpty(str) ? null : str;
	}

	/**
	 * null 转成空串，其余原样返回。
	 */
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 同 nullToEmpty。
	 */
	public static String nullCovertEmpty(String str) {
		return nullToEmpty(str);
	}

	/**
	 * 比较两个字符串是否相同，两者都为空（null 或空串）时也算相同。
	 */
	public static boolean isEquals(String str1, String str2) {
		if (isEmpty(str1) && isEmpty(str2)) {
			return true;
		}
		// Outside the both-empty case, the comparison is exact: "a" and "a " differ, and null
		// never equals a non-empty string.
		return str1 != null && str1.equals(str2);
	}

	/**
	 * 取名称的拼音首字母简码（大写），例如"宫保鸡丁"为"GBJD"。英文字母转大写、数字保留，其余字符去掉。
	 */
	public static String getSpell(String name) {
		return PYUtil.getPYString(name);
	}

	/**
	 * 把拼音简码按手机键盘转成数字码，例如"GBJD"为"4253"。数字保留，其余字符去掉。
	 */
	public static String getNumCode(String spell) {
		if (spell == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(spell.length());
		// The input is uppercased first, so lowercase initials map too: "ab1" gives "221".
		for (char c : spell.toUpperCase().toCharArray()) {
			if (c >= 'A' && c <= 'Z') {
				// c - 'A' ranges from 0 to 25 and indexes the 26-entry table; 'A' uses index 0.
				sb.append(KEYPAD_DIGITS[c - 'A']);
			} else if (c >= '0' && c <= '9') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 左补 0 到指定长度，已够长时原样返回，例如 ("7", 2) 为 "07"。null 当作空串。
	 */
	public static String zeroPadString(String str, int length) {
		StringBuilder sb = new StringBuilder(nullToEmpty(str));
		// A length at or below the current length, including zero or a negative value, leaves the
		// string unchanged.
		while (sb.length() < length) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * 取前 length 个字符，不足时原样返回；null 返回 null。
	 */
	public static String substring(String str, int length) {
		// length must not be negative: for a non-null string, a negative length fails this check
		// and substring then throws StringIndexOutOfBoundsException.
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length);
	}

	/**
	 * 按分隔串中的任一字符拆分，去掉空项，例如 ("a;;b", ";") 为 {"a", "b"}。null 返回空数组。
	 */
	public static String[] split(String str, String delimiters) {
		if (str == null) {
			return new String[0];
		}
		// StringTokenizer treats each char of delimiters as a separator and never returns empty
		// tokens, so ("a,b;c", ",;") gives {a, b, c}.
		StringTokenizer tokenizer = new StringTokenizer(str, delimiters);
		List<String> tokens = new ArrayList<String>();
		while (tokenizer.hasMoreTokens()) {
			tokens.add(tokenizer.nextToken());
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * 按 UTF-8 取字节后做 Base64 编码；null 返回 null。
	 */
	public static String encodeBase64(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Uses the standard Base64 alphabet with padding and no line breaks.
			return Base64.getEncoder().encodeToString(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
