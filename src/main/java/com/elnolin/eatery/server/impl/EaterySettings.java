package com.elnolin.eatery.server.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the web apps: {@code eatery.properties} on the class path, each key overridable
 * by a system property of the same name (e.g. {@code -Dserver.mode=server}).
 */
public final class EaterySettings {

	private static final String FILE = "eatery.properties";

	private static final Properties FILE_SETTINGS = new Properties();

	static {
		InputStream in = EaterySettings.class.getClassLoader().getResourceAsStream(FILE);
		if (in != null) {
			try {
				try {
					FILE_SETTINGS.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Can't read " + FILE, e);
			}
		}
	}

	private EaterySettings() {
	}

	/**
	 * @return the setting, defaultValue when neither a system property nor the file sets it
	 */
	public static String get(String key, String defaultValue) {
		String value = System.getProperty(key);
		if (value == null) {
			value = FILE_SETTINGS.getProperty(key);
		}
		return value == null ? defaultValue : value.trim();
	}
}
