/*
 * Maps a null Short flag to Base.FALSE or Base.TRUE and passes any non-null value through
 * unchanged.
 */
package com.elnolin.embed.util;

import com.elnolin.bo.Base;

/**
 * Defaults for Short flags (Base.TRUE / Base.FALSE).
 */
public class ShortUtils {

	private ShortUtils() {
	}

	public static Short nullToFalse(Short value) {
		return value == null ? Base.FALSE : value;
	}

	public static Short nullToTrue(Short value) {
		return value == null ? Base.TRUE : value;
	}
}
