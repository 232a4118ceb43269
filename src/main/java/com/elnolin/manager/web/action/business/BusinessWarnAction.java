/*
 * Struts action that serves today's warning lists. listWarn picks one IBusinessService query by
 * the request's action code, and listAll merges the status, range and period queries. Both limit
 * the query to today, 00:00:00 to 23:59:59, and sort the result by ascending opTime with
 * ComparatorOptime.
 */
package com.elnolin.manager.web.action.business;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.utils.TimeUtil;
import com.elnolin.eatery.work.vo.TodayWarnVO;
import com.elnolin.manager.business.service.IBusinessService;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 
 * 类BusinessWarnAction.java的实现描述：获取预警信息
 * 
 */
public class BusinessWarnAction extends ActionSupport {
	/**
	 * Codes 11 and 12 select status warnings for instance number and price edits, 3 selects range
	 * warnings and 31 selects period warnings.
	 */
	private static final Short editNumAction = (short) 11;
	private static final Short editPriceAction = (short) 12;
	private static final Short rangeWarnType = (short) 3;
	private static final Short periodWarnType = (short) 31;
	private static final long serialVersionUID = 6400556594415010843L;

	private IBusinessService businessService;
	private List<TodayWarnVO> todayWarnVOs;
	private Short action;

	/**
	 * action must hold one of the four codes, which are compared by value through Short.equals
	 * rather than by reference.
	 */
	public String listWarn() {
		Date nowDate = new Date();
		Date beginDate = TimeUtil.getDateTimeByTime(nowDate,
				0, 0, 0);
		Date endDate = TimeUtil.getDateTimeByTime(nowDate,
				23, 59, 59);
		// 根据不同的类型进行显示对应的预警信息
		if (action.equals(editNumAction)) {
			todayWarnVOs = businessService.getTodayWarnsByStatus(
					OpInfo.ACTION_INSTANCE_EDIT_NUM, beginDate, endDate);
		} else if (action.equals(editPriceAction)) {
			todayWarnVOs = businessService.getTodayWarnsByStatus(
					OpInfo.ACTION_INSTANCE_EDIT_PRICE, beginDate, endDate);
		} else if (action.equals(rangeWarnType)) {
			todayWarnVOs = businessService.getTodayWarnsForRange(beginDate,
					endDate);
		} else if (action.equals(periodWarnType)) {
			todayWarnVOs = businessService.getTodayWarnsByPeriod(beginDate,
					endDate);
		}
		// Collections.sort is stable, so warnings with equal opTime keep the order the query gave
		// them.
		ComparatorOptime comparator = new ComparatorOptime();
		Collections.sort(todayWarnVOs, comparator);
		return SUCCESS;
	}

	/**
	 * 获取所有预警类型下的信息
	 * 
	 * @return
	 */
	public String listAll() {
		Date nowDate = new Date();
		Date beginDate = TimeUtil.getDateTimeByTime(nowDate,
				0, 0, 0);
		Date endDate = TimeUtil.getDateTimeByTime(nowDate,
				23, 59, 59);

		// 根据不同的类型进行显示对应的预警信息
		todayWarnVOs = businessService.getTodayWarnsByStatus(null, beginDate,
				endDate);
		// The range and period results are appended to the list returned by getTodayWarnsByStatus,
		// so that list must allow addAll.
		List<TodayWarnVO> thirdWarns = businessService.getTodayWarnsForRange(
				beginDate, endDate);
		todayWarnVOs.addAll(thirdWarns);
		List<TodayWarnVO> fourWarns = businessService.getTodayWarnsByPeriod(
				beginDate, endDate);
		todayWarnVOs.addAll(fourWarns);
		// 获取所有的预警信息并按照时间升序排列
		ComparatorOptime comparator = new ComparatorOptime();
		Collections.sort(todayWarnVOs, comparator);
		return SUCCESS;
	}

	public List<TodayWarnVO> getTodayWarnVOs() {
		return todayWarnVOs;
	}

	public void setBusinessService(IBusinessService businessService) {
		this.businessService = businessService;
	}

	public void setAction(Short action) {
		this.action = action;
	}

}
