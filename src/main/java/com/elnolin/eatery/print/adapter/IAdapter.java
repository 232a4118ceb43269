/*
 * Generic contract that converts any input object into a T result.
 */
package com.elnolin.eatery.print.adapter;

public interface IAdapter<T> {

	public <V> T adapt(V instance);
}
