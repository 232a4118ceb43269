/*
 * Serves a discount page. list() keeps only today's order bills whose ratio is below 100, and
 * find() loads the instances for one orderId.
 */
package com.elnolin.manager.web.action.business;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.utils.TimeUtil;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.vo.OrderBillShowVO;
import com.elnolin.manager.business.service.IBusinessService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RatioViewAction extends ActionSupport {

	/**
	 * 折扣数据分析页面
	 */
	private static final long serialVersionUID = 4788916427487129056L;

	private IBusinessService businessService;
	
	private List<OrderBillShowVO> orderBillShowVOs;
	
	private String orderId;
	
	private List<Instance> instances;

	

	public String find() {

		// The single orderId is wrapped in a one-element array for the service.
		this.instances=businessService.getInstancesByIds(new String[]{orderId});


		return SUCCESS;
	}

	public String list() {

		Date dateTime = new Date();

		// 获取时间段
		Date beginTime = TimeUtil.getDateTimeByTime(dateTime,0,0,0);
		Date endTime = TimeUtil.getDateTimeByTime(dateTime,23,59,59);


		// Fetches every bill in today's 00:00:00 to 23:59:59 range, passing null for the third
		// filter.
		List<OrderBillShowVO> orderBillShowVOs = businessService.getOrderBillShows(beginTime,endTime,null);
		
		// A fresh list is made on each call, so the view gets an empty list rather than null when
		// nothing matches.
		this.orderBillShowVOs = new ArrayList<OrderBillShowVO>();
		if(orderBillShowVOs!=null&&orderBillShowVOs.size()>0){
			for(OrderBillShowVO orderBillShowVO:orderBillShowVOs){
				// A ratio of 100 is left out and 95 is kept, so only bills with a reduced ratio
				// reach the page.
				if(orderBillShowVO.getRatio()<100){
					this.orderBillShowVOs.add(orderBillShowVO);
				}
			}
		}

		return SUCCESS;
	}

	public void setBusinessService(IBusinessService businessService) {
		this.businessService = businessService;
	}

	public List<OrderBillShowVO> getOrderBillShowVOs() {
		return orderBillShowVOs;
	}

	public void setOrderBillShowVOs(List<OrderBillShowVO> orderBillShowVOs) {
		this.orderBillShowVOs = orderBillShowVOs;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}
	

}
