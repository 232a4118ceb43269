package com.elnolin.manager.web.action.business;

import com.elnolin.eatery.work.vo.TodayWarnVO;

import java.util.Comparator;

/**
 * A raw Comparator that casts both arguments to TodayWarnVO and orders them ascending by opTime.
 */
public class ComparatorOptime implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		TodayWarnVO todayWarnVO0 = (TodayWarnVO) arg0;
		TodayWarnVO todayWarnVO1 = (TodayWarnVO) arg1;

		return todayWarnVO0.getOpTime().compareTo(todayWarnVO1.getOpTime());
	}

}
