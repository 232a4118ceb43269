/*
 * Holds one shared date-time format, yyyy-MM-dd HH:mm:ss; the private constructor stops instances.
 */
package com.elnolin.eatery;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * @Description 前台平台信息工具类
 *
 */
public final class FrontPlatform {

	private FrontPlatform() {

	}

	public static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
