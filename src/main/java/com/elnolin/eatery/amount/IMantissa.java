package com.elnolin.eatery.amount;

/**
 * API.amount.IMantissa
 * 尾数调整
 */
public interface IMantissa {

	/**
	 * <p>
	 * 尾数调整
	 * </p>
	 */
	double adjust(double total);

}
