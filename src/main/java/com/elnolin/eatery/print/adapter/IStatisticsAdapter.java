/*
 * Adapter contract also yielding Statistics arrays, registered separately from the back variant.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.Statistics;

public interface IStatisticsAdapter extends IAdapter<Statistics[]> {
	
}
