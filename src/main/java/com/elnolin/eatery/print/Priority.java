package com.elnolin.eatery.print;

/**
 * 打印优先级
 */
public enum Priority {
	/** 高（即时打印的单据） */
	HIGHT,
	/** 普通（厨房单） */
	NORMAL
}
