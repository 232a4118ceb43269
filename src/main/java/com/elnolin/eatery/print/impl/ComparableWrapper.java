/*
 * Holds an object whose compareTo reports every instance as equal.
 */
package com.elnolin.eatery.print.impl;

public class ComparableWrapper implements Comparable {

	private Object value;

	public Object getObject() {
		return value;
	}

	@Override
	public int compareTo(Object o) {
		return 0;
	}

}
