/*
 * Serves two JSON actions chosen by the "method" parameter. One is a date-range report from the
 * R002002 service; the other returns the instance rows of one order from the order service. init
 * looks up both services by bean name in the Spring web application context, so it must run before
 * any request. Each handler reads JSON-parsed parameters, checks them, scopes the query to
 * Platform.getEntityId() and passes the Gson-serialized list to writeSuccess. Business exceptions
 * reach the client with their own text, and every other failure is replaced with a fixed
 * maintenance message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.report.service.IR002002Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002002Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7065626526860601749L;
	
	private IR002002Service r002002Service;
	// 订单服务
	private IR001002Service r001002Service;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002002Service = (IR002002Service) beanFactory
				.getBean("r002002ServiceImpl");
		r001002Service = (IR001002Service) beanFactory
				.getBean("r001002ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			// The parameter is parsed as JSON, so with Gson an absent parameter yields null; null
			// and any unlisted value match no branch, and nothing is written here.
			String method = gson.fromJson(request.getParameter("method"), String.class);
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
		Integer ratioType = gson.fromJson(request.getParameter("ratioType"), Integer.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入查询开始日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入查询结束日期哦!");
		}
		// ratioType is not validated and is null when the parameter is absent; it is passed on
		// unchanged.
		List list = r002002Service.getReport(Platform.getEntityId(), startDate, endDate, ratioType);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	private void writeDetail(HttpServletRequest request, HttpServletResponse response) {
		String orderId = gson.fromJson(request.getParameter("orderId"), String.class);
		// Only a blank or missing order id is rejected here; any other id goes straight to the
		// order service.
		if (StringUtils.isBlank(orderId)) {
			throw new BizException("查询订单ID不能为空!");
		}
		List list = r001002Service.getOrderInstances(Platform.getEntityId(), orderId);
		writeSuccess("获得详细数据成功!", gson.toJson(list), response);
	}
}
