/*
 * Checks a string, after trimming, against an 11-digit mobile number pattern. A null string gives
 * false.
 */
package com.elnolin.core.util;

import java.util.regex.Pattern;

/**
 * 手机号工具
 */
public class MobileUtil {

	/** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	private MobileUtil() {
	}

	public static boolean isMobileNumberValid(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}
}
