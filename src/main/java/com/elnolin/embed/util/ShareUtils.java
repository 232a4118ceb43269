package com.elnolin.embed.util;

import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class ShareUtils {

	private ShareUtils() {
	}

	public static void updateValue(SharedPreferences sp, String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/**
	 * The stored value, or null when none is stored.
	 */
	public static String getValue(SharedPreferences sp, String key) {
		return sp.getString(key, null);
	}
}
