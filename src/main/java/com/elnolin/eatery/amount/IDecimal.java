/*
 * Strategy for snapping a value to steps of divisor: keep it, truncate it or round it.
 */
package com.elnolin.eatery.amount;

/**
 * API.eatery.n.amount.IDecimal
 * </p>
 * 小数处理
 */
public interface IDecimal {
	double compute(double value, double divisor);
}
