/*
 * Serves a single JSON action, "list", returning a date-range report from the R002006 service for
 * the current entity, optionally narrowed by kindPayId. init resolves the service from the Spring
 * web application context. handleRequest dispatches on the JSON-parsed "method" parameter. It
 * turns BizException and BizValidateException into error responses carrying their own message, and
 * any other Throwable into a fixed maintenance message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR002006Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002006Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7517682243926515091L;
	
	private IR002006Service r002006Service;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002006Service = (IR002006Service) beanFactory
				.getBean("r002006ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			// An absent parameter parses to null, which, like any value other than "list", writes
			// nothing here.
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("list".equals(method)) {
				writeList(request, response);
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
		// kindPayId is not checked, so it may be blank or null when passed to the service; only
		// the two dates are required.
		String kindPayId = gson.fromJson(request.getParameter("kindPayId"), String.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		List list = r002006Service.getReports(Platform.getEntityId(), startDate, endDate, kindPayId);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
}
