package com.elnolin.embed.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * Copies the array into a new modifiable list; a null array gives an empty list.
	 */
	public static <T> List<T> arrayToList(T[] array) {
		if (array == null) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(Arrays.asList(array));
	}
}
