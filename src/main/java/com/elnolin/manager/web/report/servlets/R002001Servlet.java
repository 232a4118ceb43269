/*
 * Serves a date-range report and the line items of one order. "list" checks the start and end
 * dates and returns the report rows from IR002001Service as JSON. "getDetail" rejects a blank
 * orderId and returns the order instances fetched through IR001002Service. Both pass
 * Platform.getEntityId() to their queries and send results with writeSuccess, and any thrown error
 * ends in writeError.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.report.service.IR002001Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002001Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7065626526860601749L;
	
	private IR002001Service r002001Service;
	/**
	 * Used only by getDetail, to read an order's instances.
	 */
	private IR001002Service r001002Service;
	
	@Override
	public void init(ServletConfig config){
		this.beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		this.r002001Service=(IR002001Service)this.beanFactory.getBean("r002001ServiceImpl");
		// Both beans are resolved by name from the Spring context, so a missing bean makes getBean
		// throw during init.
		this.r001002Service = (IR001002Service)this.beanFactory.getBean("r001002ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response){
		try{
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if("list".equals(method)){
				this.listData(request, response);
			}else if("getDetail".equals(method)){
				this.getDetail(request, response);
			}
		}catch(Throwable e){
			// Business exceptions pass their message through; anything else gets a fixed message.
			if(e instanceof BizException || e instanceof BizValidateException){
				this.writeError(e.getMessage(), response);
			}else{
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!",response);
			}
		}	
	}
	
	private void listData(HttpServletRequest request, HttpServletResponse response){

		String sdate = gson.fromJson(request.getParameter("startDate"), String.class);
		String edate = gson.fromJson(request.getParameter("endDate"), String.class);
		if(StringUtils.isBlank(sdate)){
			throw new BizException("请输入查询开始日期哦!");
		}
		if(StringUtils.isBlank(edate)){
			throw new BizException("请输入查询结束日期哦!");
		}
		
		// The rows are returned untouched, with no title or pay-item processing.
		List list = this.r002001Service.getReport(Platform.getEntityId(), sdate, edate);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	private void getDetail(HttpServletRequest request, HttpServletResponse response){
		
		String orderId = gson.fromJson(request.getParameter("orderId"), String.class);
		
		// A blank or absent orderId stops here with a business message, before any query runs.
		if(StringUtils.isBlank(orderId)){
			throw new BizException("查询订单ID不能为空!");
		}
		
		List orderInstanceList = this.r001002Service.getOrderInstances(Platform.getEntityId(), orderId);
		
		writeSuccess("获得详细数据成功!", gson.toJson(orderInstanceList), response);
	}
}
