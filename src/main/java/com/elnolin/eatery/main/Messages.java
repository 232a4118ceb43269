/*
 * Loads the resource bundle once when the class is initialised; the private constructor stops
 * instances.
 */
package com.elnolin.eatery.main;

import java.util.ResourceBundle;

public class Messages {
	// 类加载时加载资源包
	static {
		ResourceBundle.getBundle("com.elnolin.eatery.main.messages");
	}

	private Messages() {}
}
