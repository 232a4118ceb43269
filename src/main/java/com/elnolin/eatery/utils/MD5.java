/*
 * Computes MD5 digests of strings or streams as 32-character lowercase hex. Each call gets its own
 * MessageDigest, so no state is shared between calls.
 */
package com.elnolin.eatery.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制串。
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private MD5() {
	}

	/**
	 * 字符串按 UTF-8 取字节后求摘要；null 当作空串。
	 */
	public static String encode(String str) {
		MessageDigest digest = newDigest();
		try {
			// Because null is treated as "", encode(null) and encode("") give the same hash.
			digest.update((str == null ? "" : str).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return toHex(digest.digest());
	}

	/**
	 * 读完整个流求摘要，流不关闭，由调用者关闭。
	 */
	public static String encode(InputStream in) throws IOException {
		MessageDigest digest = newDigest();
		byte[] buffer = new byte[8192];
		int len;
		// Reads in 8 KB chunks until end of stream, so memory use does not depend on stream size.
		while ((len = in.read(buffer)) != -1) {
			digest.update(buffer, 0, len);
		}
		return toHex(digest.digest());
	}

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The shift sign-extends a negative byte, and the 0x0F mask removes that: byte 0xFF
			// (-1) >> 4 is -1, masked to 15, giving "ff".
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
			chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(chars);
	}
}
