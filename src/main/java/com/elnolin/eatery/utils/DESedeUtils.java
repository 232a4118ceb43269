/*
 * Encrypts a string's UTF-8 bytes with Triple DES and spells the result as uppercase hex; decrypt
 * turns that hex back into bytes and then decrypts them. Both directions get a fresh Cipher from
 * cipher() built from the same fixed KEY, so any text made by encrypt decrypts back to the
 * original. Bad input to decrypt, whether odd length, a non-hex character or failed padding,
 * always ends as IllegalArgumentException. Crypto failures in encrypt become
 * IllegalStateException.
 */
package com.elnolin.eatery.utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加解密（DESede/ECB/PKCS5Padding，UTF-8），密文为大写十六进制串，可直接用作缓存键和 URL 参数。
 * 用于单点登录的会话键和终端登录令牌。
 */
public class DESedeUtils {

	/**
	 * 与令牌签发方约定的 24 字节密钥。
	 */
	private static final String KEY = "DESEDE_KEY_PLACEHOLDER__";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private DESedeUtils() {
	}

	public static String encrypt(String text) {
		try {
			// A null text throws NullPointerException here, before any cipher work.
			byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
			char[] chars = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask clears the sign bits that the shift keeps on negative bytes: byte -1
				// (0xFF) shifted right by 4 is still -1, and masking it gives 15, so it is written
				// as "FF".
				chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
				chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
			}
			return new String(chars);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解密 encrypt 的结果；不是合法密文时抛出 IllegalArgumentException。
	 */
	public static String decrypt(String hex) {
		// Every byte needs two hex characters, so an odd length can never be valid.
		if (hex == null || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("不是合法的密文: " + hex);
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Character.digit also takes lowercase letters, so lowercase hex decrypts the same as
			// the uppercase that encrypt writes.
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("不是合法的密文: " + hex);
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), "UTF-8");
		} catch (GeneralSecurityException e) {
			// Padding or block-size errors from wrong input are reported as bad input, not as a
			// system fault.
			throw new IllegalArgumentException("不是合法的密文: " + hex, e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new Cipher on every call, because one Cipher instance must not be used by several threads
	 * at once. DESedeKeySpec takes the first 24 bytes of the key.
	 */
	private static Cipher cipher(int mode) throws GeneralSecurityException, UnsupportedEncodingException {
		SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, key);
		return cipher;
	}
}
