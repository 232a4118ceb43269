/*
 * Holds shared numeric constants; HUNDRED is a boxed Double.
 */
package com.elnolin.eatery;

public interface IConstants {

	/**
	 * 100.00
	 */
	Double HUNDRED = 100.0;

}
