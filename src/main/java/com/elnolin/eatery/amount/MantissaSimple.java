package com.elnolin.eatery.amount;

import java.io.Serializable;

/**
 * <p>
 * 尾数减去固定数值不可在捆绑新的调整策略
 * </p>
 * 
 */
public class MantissaSimple implements IMantissa, Serializable {

	private static final long serialVersionUID = 5010658571383414259L;

	/**
	 * <p>
	 * 基数
	 * </p>
	 */
	private Integer base;

	/**
	 * <p>
	 * 减少
	 * </p>
	 */
	private Integer decrement;

	/**
	 * <p>
	 * 全量构造
	 * 策略:基础尾数,变化参数
	 * </p>
	 */
	public MantissaSimple(Integer base, Integer decrement) {
		this.base = base;
		this.decrement = decrement;
	}

	/**
	 * Format is base's digit count. When total's whole part ends in those digits, decrement is
	 * taken off: base 8, decrement 3 turns 38.5 into 35.5.
	 */
	@Override
	public final double adjust(double total) {

		// 计算长度
		long format = (long) (1 + Math.log10(base));
		// 尾数与基数相同
		if (((long) total - base) % (Math.pow(10, format)) == 0) {
			// 应用尾数
			return total - decrement;
		}

		// 返回原值
		return total;
	}

}
