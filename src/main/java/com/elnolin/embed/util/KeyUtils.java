package com.elnolin.embed.util;

/**
 * Key sent with requests to the cluster's assignment service so it can check the caller.
 */
public class KeyUtils {

	private KeyUtils() {
	}

	/**
	 * The MD5 (lower-case hex) of the shop code or entity id.
	 */
	public static String generatorKey(String code) {
		return MD5.encode(code);
	}
}
