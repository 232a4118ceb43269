package com.elnolin.eatery.print;

/**
 * 打印时是否打开钱箱
 */
public enum OpenCashDrawerType {
	/** 不打开 */
	NONE,
	/** 打印前打开 */
	BEFORE_PRINT
}
