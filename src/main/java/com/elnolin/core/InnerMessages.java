/*
 * Looks up texts in one resource bundle. The bundle is loaded at most once, on the first getString
 * call, and reused for every later lookup.
 */
package com.elnolin.core;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 包内提示文字：从指定的资源包（如 com.elnolin.manager.web.messages）按键取文字。
 * 资源包或键不存在时返回键本身，提示不至于因缺文字而出错。
 */
public class InnerMessages {

	private final String bundleName;

	private ResourceBundle bundle;

	private boolean loaded;

	public InnerMessages(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getString(String key) {
		ResourceBundle resourceBundle = getBundle();
		if (resourceBundle == null) {
			return key;
		}
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	private synchronized ResourceBundle getBundle() {
		if (!loaded) {
			// loaded is set before the load is attempted, so a missing bundle is tried only once
			// and null is remembered from then on. Because the method is synchronized, concurrent
			// first calls load the bundle only once.
			loaded = true;
			try {
				bundle = ResourceBundle.getBundle(bundleName);
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}
}
