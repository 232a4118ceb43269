/*
 * Supplies business revenue figures to the client. execute fills today's, yesterday's and a
 * running-month summary. listMonthDays takes year and month as request strings and fills the
 * per-day list and that month's summary. The getters expose these results to the view.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.vo.BusinessDayVO;
import com.elnolin.eatery.work.vo.BusinessSummaryVO;
import com.elnolin.manager.business.service.IBusinessService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class BusinessRepAction extends ActionSupport {

	private static final long serialVersionUID = 1584599817322892418L;

	@Autowired(required = true)
	private IBusinessService businessService;

	// 当天明细
	private BusinessSummaryVO todayVO; 

	// 昨天明细
	private BusinessSummaryVO yestodayVO; 

	//本月累计
	private BusinessSummaryVO monthVO; 

	// 历史每天收入信息
	private List<BusinessDayVO> dayVOs; 

	private String yearPara;

	private String monthPara;

	@Override
	public String execute() {
		this.todayVO = this.businessService.getBusinessSummaryToday();
		this.yestodayVO = this.businessService.getBusinessSummaryYesterday();
		// monthVO is shared: execute fills it with the summary for argument 0, and listMonthDays
		// replaces it with the chosen month's figures.
		this.monthVO = this.businessService.getBusinessSummary(Integer.valueOf(0));
		return "success";
	}

	public String listMonthDays() {
		// Both parameters must be decimal integers. A null or non-numeric value makes
		// Integer.valueOf throw NumberFormatException before any service call.
		this.dayVOs = this.businessService.getBusinessDays(Integer.valueOf(this.yearPara).intValue(), Integer
				.valueOf(this.monthPara).intValue());
		this.monthVO = this.businessService.getBusinessSummaryBetween(Integer.valueOf(this.yearPara), Integer
				.valueOf(this.monthPara));
		return "success";
	}

	public BusinessSummaryVO getTodayVO() {
		return this.todayVO;
	}

	public BusinessSummaryVO getYestodayVO() {
		return this.yestodayVO;
	}

	public BusinessSummaryVO getMonthVO() {
		return this.monthVO;
	}

	public List<BusinessDayVO> getDayVOs() {
		return this.dayVOs;
	}

	public void setYearPara(String yearPara) {
		this.yearPara = yearPara;
	}

	public void setMonthPara(String monthPara) {
		this.monthPara = monthPara;
	}
}
