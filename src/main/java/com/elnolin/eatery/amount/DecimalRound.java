/*
 * Divides value by divisor and adds 0.00001 to lift quotients lying a hair under a boundary. It
 * converts the result with NumberUtils.roundLong, then multiplies back by divisor.
 */
package com.elnolin.eatery.amount;

import com.elnolin.eatery.utils.NumberUtils;

import java.io.Serializable;

/**
 * API.amount.n.DecimalRound
 * 小数计算-四舍五入计算器
 */
public class DecimalRound implements IDecimal, Serializable {

	private static final long serialVersionUID = 1943344174433585964L;

	@Override
	public final double compute(double value, double divisor) {
		// 舍除精度0.00001
		return NumberUtils.roundLong((value / divisor) + 0.00001) * divisor;
	}

}
