package com.elnolin.embed.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	private IOUtils() {
	}

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			// nothing to do
		}
	}
}
