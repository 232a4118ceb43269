/*
 * Adapter contract whose conversion yields an array of Statistics records.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.Statistics;

public interface IBackStatisticsAdapter extends IAdapter<Statistics[]> {
	
}
