/*
 * Builds a fixed table from command argument text to byte value once, when the class loads, and
 * getValues hands out that one shared map.
 */
package com.elnolin.eatery.print.pos;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 命令参数到字节值的表：十进制 "0" 至 "255"，以及 ASCII 控制字符名（NUL ... US、SP、DEL）。
 */
public final class Ascii {

	private static final String[] CONTROL_NAMES = { "NUL", "SOH", "STX", "ETX", "EOT", "ENQ", "ACK", "BEL", "BS",
			"HT", "LF", "VT", "FF", "CR", "SO", "SI", "DLE", "DC1", "DC2", "DC3", "DC4", "NAK", "SYN", "ETB", "CAN",
			"EM", "SUB", "ESC", "FS", "GS", "RS", "US" };

	private static final Map<String, Integer> VALUES;

	static {
		Map<String, Integer> values = new HashMap<String, Integer>();
		for (int i = 0; i < 256; i++) {
			values.put(String.valueOf(i), i);
		}
		// The array index is the control code, so "ESC" maps to 27 and "US" to 31; these names
		// never clash with the decimal keys.
		for (int i = 0; i < CONTROL_NAMES.length; i++) {
			values.put(CONTROL_NAMES[i], i);
		}
		values.put("SP", 32);
		values.put("DEL", 127);
		// The map is made read-only so callers of getValues cannot change the shared table.
		VALUES = Collections.unmodifiableMap(values);
	}

	private Ascii() {
	}

	public static Map<String, Integer> getValues() {
		return VALUES;
	}
}
