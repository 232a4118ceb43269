/*
 * Truncates value to a multiple of divisor. For example, 12.37 with divisor 0.1 gives 123.70001,
 * cast to 123, times 0.1 = 12.3.
 */
package com.elnolin.eatery.amount;

import java.io.Serializable;

/**
 * API.amount.n.DecimalWipes
 * 小数计算-强制去零计算器
 */
public class DecimalWipes implements IDecimal, Serializable {

	private static final long serialVersionUID = 2438129216011124528L;

	@Override
	public final double compute(double value, double divisor) {
		// 舍除精度0.00001
		return (long) ((value / divisor) + 0.00001) * divisor;
	}

}
