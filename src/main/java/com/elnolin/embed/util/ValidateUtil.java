/*
 * Checks a string against one precompiled dotted IPv4 pattern after trimming surrounding
 * whitespace.
 */
package com.elnolin.embed.util;

import java.util.regex.Pattern;

public class ValidateUtil {

	private static final Pattern IPV4 = Pattern
			.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	private ValidateUtil() {
	}

	/**
	 * True for a dotted IPv4 address such as "192.168.1.20".
	 */
	public static boolean isValidIP(String ip) {
		return ip != null && IPV4.matcher(ip.trim()).matches();
	}
}
