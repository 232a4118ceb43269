/*
 * Only a static initializer, which creates a logger and a date format.
 */
package com.elnolin.eatery.pda.json;

import java.text.SimpleDateFormat;

import org.slf4j.LoggerFactory;

public class ObjToJsonUtil {
	static {
		LoggerFactory.getLogger(ObjToJsonUtil.class);
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
