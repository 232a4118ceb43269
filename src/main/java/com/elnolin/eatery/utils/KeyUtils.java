/*
 * Builds request signatures by hashing a value together with a fixed salt, so both sides can
 * produce the same key independently.
 */
package com.elnolin.eatery.utils;

/**
 * 签名键：终端请求（桌位二维码、分配服务器、报表客户端）用它证明参数出自本系统。
 */
public class KeyUtils {

	/**
	 * 与终端约定的签名盐。
	 */
	private static final String KEY_SALT = "KEY_SALT_PLACEHOLDER";

	private KeyUtils() {
	}

	/**
	 * 签名为 MD5(value + 盐)，32 位小写十六进制。
	 */
	public static String generatorKey(String value) {
		return MD5.encode(value + KEY_SALT);
	}
}
