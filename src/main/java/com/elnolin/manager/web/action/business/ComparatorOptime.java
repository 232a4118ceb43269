/*
 * Raw Comparator that orders TodayWarnVO objects by ascending opTime; the casts throw
 * ClassCastException for any other type.
 */
package com.elnolin.manager.web.action.business;

import com.elnolin.eatery.work.vo.TodayWarnVO;

import java.util.Comparator;

public class ComparatorOptime implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		TodayWarnVO todayWarnVO0 = (TodayWarnVO) o1;
		TodayWarnVO todayWarnVO1 = (TodayWarnVO) o2;

		return todayWarnVO0.getOpTime().compareTo(todayWarnVO1.getOpTime());
	}

}
