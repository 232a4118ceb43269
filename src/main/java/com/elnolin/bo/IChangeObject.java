package com.elnolin.bo;

/**
 * An object whose changes are pushed to the front ends (refresh service): it has an id and tells
 * whether it differs from its previous state.
 */
public interface IChangeObject {

	String getId();

	/**
	 * @param before the previous state (the stored row); null counts as changed
	 */
	boolean isChanged(Object before);
}
