/*
 * A service bean holding two injected business services and a set of plain properties. The
 * properties hold day, month and overall business summaries, order ids, instances, a time
 * arrangement string and a date string. Every accessor only stores or returns its field, keeping
 * the same list or object reference it was given. Unlike the other services here, its class-level
 * transaction is writable.
 */
package com.elnolin.manager.secretary.service.impl;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.vo.BusinessSummaryVO;
import com.elnolin.eatery.work.vo.SummaryOfDayVO;
import com.elnolin.eatery.work.vo.SummaryOfMonthVO;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.business.service.ISelfDiagnoseService;
import com.elnolin.manager.secretary.service.IMobileSelfDiagnoseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service()
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class MobileSelfDiagnoseServiceImpl implements
		IMobileSelfDiagnoseService {

	/**
	 * Both services are required, so the context fails to start if either bean is missing.
	 */
	@Autowired(required = true)
	private IBusinessService businessService;

	@Autowired(required = true)
	private ISelfDiagnoseService selfDiagnoseService;

	/**
	 * timeArrange and dateStr are kept as raw strings, with no parsing or checking when they are
	 * set.
	 */
	private String timeArrange;
	private List<SummaryOfDayVO> summaryOfDayVO;
	private List<SummaryOfMonthVO> summaryOfMonthVO;

	private BusinessSummaryVO businessSummaryVO;

	private String orderInfoIds;
	private List<Instance> instances;
	private String dateStr;

	public String getTimeArrange() {
		return timeArrange;
	}

	public void setTimeArrange(String timeArrange) {
		this.timeArrange = timeArrange;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in later calls.
	 */
	public List<SummaryOfDayVO> getSummaryOfDayVO() {
		return summaryOfDayVO;
	}

	public void setSummaryOfDayVO(List<SummaryOfDayVO> summaryOfDayVO) {
		this.summaryOfDayVO = summaryOfDayVO;
	}

	public List<SummaryOfMonthVO> getSummaryOfMonthVO() {
		return summaryOfMonthVO;
	}

	public void setSummaryOfMonthVO(List<SummaryOfMonthVO> summaryOfMonthVO) {
		this.summaryOfMonthVO = summaryOfMonthVO;
	}

	public BusinessSummaryVO getBusinessSummaryVO() {
		return businessSummaryVO;
	}

	public void setBusinessSummaryVO(BusinessSummaryVO businessSummaryVO) {
		this.businessSummaryVO = businessSummaryVO;
	}

	public String getOrderInfoIds() {
		return orderInfoIds;
	}

	public void setOrderInfoIds(String orderInfoIds) {
		this.orderInfoIds = orderInfoIds;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	
	
}
