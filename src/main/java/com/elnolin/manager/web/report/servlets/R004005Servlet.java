/*
 * Answers the list request of one report. It parses JSON-encoded dates, warehouse, kind and opKind
 * with gson, rejects blank dates with a business message, and writes the service result as JSON.
 * The service is a Spring bean resolved once at init. The caller's entity id is taken from
 * Platform, not from the request.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR004005Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R004005Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 8174343965380198058L;

	/**
	 * Assigned only in init. Every request reads it and none writes it.
	 */
	private IR004005Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR004005Service) beanFactory.getBean("r004005ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("list".equals(method)) {
				queryList(request, response);
			}
		}
		catch (Throwable e) {
			// Business exceptions are returned with their message unchanged. Every other
			// throwable, such as a NullPointerException or a gson syntax error, is replaced by the
			// fixed message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
				return;
			}
			writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
		}
	}

	private void queryList(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String warehouseId = gson.fromJson(request.getParameter("warehouseId"), String.class);
		String kindId = gson.fromJson(request.getParameter("kindId"), String.class);
		Integer opKind = gson.fromJson(request.getParameter("opKind"), Integer.class);

		// isBlank treats null, empty and whitespace-only values alike, so a date sent as a quoted
		// blank string is rejected too.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期!");
		}

		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期!");
		}

		// warehouseId, kindId and opKind are optional. Any of them may be null at this point.
		List list = this.reportService.getReport(Platform.getEntityId(), startDate, endDate, warehouseId, kindId, opKind);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
}
