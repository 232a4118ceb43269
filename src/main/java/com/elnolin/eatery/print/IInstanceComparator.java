/*
 * Orders two order lines for printing, with negative, zero or positive results as in Comparator.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.work.bo.Instance;

/**
 * 点菜明细的打印排序
 */
public interface IInstanceComparator {

	int compareInstances(Instance o1, Instance o2);
}
