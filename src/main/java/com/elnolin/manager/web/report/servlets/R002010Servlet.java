/*
 * Serves two JSON actions: "list" returns the R002010 report for a date range, and "getDetail"
 * returns the instance rows of one order from the order service. init resolves both service beans
 * by name from the Spring web application context. Each handler scopes its query to
 * Platform.getEntityId() before writing the Gson-serialized list through writeSuccess.
 * handleRequest reports BizException and BizValidateException messages unchanged and replaces any
 * other Throwable with a fixed maintenance message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.report.service.IR002010Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002010Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7065626526860601749L;
	
	private IR002010Service r002010Service;

	// 订单服务
	private IR001002Service r001002Service;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002010Service = (IR002010Service) beanFactory
				.getBean("r002010ServiceImpl");
		r001002Service = (IR001002Service) beanFactory
				.getBean("r001002ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			// A null or unknown method matches neither branch, and nothing is written here.
			if ("list".equals(method)) {
				writeList(request, response);
			} else if ("getDetail".equals(method)) {
				writeDetail(request, response);
			}
		} catch (Throwable e) {
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
			} else {
				writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}
	
	private void writeList(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入查询开始日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入查询结束日期哦!");
		}
		// This query takes only the entity and the two date strings, both required; there are no
		// extra filters.
		List list = r002010Service.getReport(Platform.getEntityId(), startDate, endDate);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	private void writeDetail(HttpServletRequest request, HttpServletResponse response) {
		String orderId = gson.fromJson(request.getParameter("orderId"), String.class);
		// Only blank or missing ids are rejected; any other order id is passed to the order
		// service as it is.
		if (StringUtils.isBlank(orderId)) {
			throw new BizException("查询订单ID不能为空!");
		}
		List list = r001002Service.getOrderInstances(Platform.getEntityId(), orderId);
		writeSuccess("获得详细数据成功!", gson.toJson(list), response);
	}
}
