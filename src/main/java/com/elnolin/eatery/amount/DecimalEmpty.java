/*
 * Pass-through IDecimal: compute ignores divisor and returns value unchanged, so no step rounding
 * is applied.
 */
package com.elnolin.eatery.amount;

import java.io.Serializable;

/**
 * 
 * API.amount.n.DecimalEmpty
 * 小数计算-空计算器
 */
public class DecimalEmpty implements IDecimal, Serializable {

	private static final long serialVersionUID = 4419437686709472781L;

	@Override
	public final double compute(double value, double divisor) {
		return value;
	}

}
