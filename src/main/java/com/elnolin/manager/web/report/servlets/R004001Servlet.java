/*
 * Serves one report over HTTP, with two queries chosen by the method parameter: a summary list and
 * a detail query that needs a rawId. Each query reads JSON-encoded request parameters with gson,
 * checks the required ones, and writes back as JSON the rows returned by the service bean looked
 * up in init. The entity id always comes from Platform, never from a request parameter.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR004001Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R004001Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 8174343965380198058L;

	/**
	 * Looked up once in init and then shared by every request this servlet handles.
	 */
	private IR004001Service reportService;

	@Override
	public void init(ServletConfig config) {
		// getWebApplicationContext returns null when no root Spring context is registered, so the
		// bean lookup on the next line would then fail init with a NullPointerException.
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR004001Service) beanFactory.getBean("r004001ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			// The raw parameter is parsed as JSON. A missing parameter gives null, which matches
			// neither branch, so no query runs.
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("list".equals(method)) {
				queryList(request, response);
			}
			if ("getDetail".equals(method)) {
				queryDetail(request, response);
			}
		}
		catch (Throwable e) {
			// These two exception types pass their own message to the caller. Anything else,
			// including a gson parse error on a malformed parameter, gets the fixed generic
			// message.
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
		String supplyId = gson.fromJson(request.getParameter("supplyId"), String.class);
		// A non-numeric opKind makes gson throw, and the catch in handleRequest reports it with
		// the generic message.
		Integer opKind = gson.fromJson(request.getParameter("opKind"), Integer.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期!");
		}

		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期!");
		}

		List list = this.reportService.getReport(Platform.getEntityId(), startDate, endDate, supplyId, opKind);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}

	private void queryDetail(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String supplyId = gson.fromJson(request.getParameter("supplyId"), String.class);
		Integer opKind = gson.fromJson(request.getParameter("opKind"), Integer.class);
		String rawId = gson.fromJson(request.getParameter("rawId"), String.class);

		// Unlike the list query, rawId is required here as well. supplyId and opKind may be null
		// and are passed on unchecked.
		if (StringUtils.isBlank(startDate) || StringUtils.isBlank(endDate) || StringUtils.isBlank(rawId)) {
			throw new BizException("查询条件不足!");
		}

		List list = this.reportService.getDetailReport(Platform.getEntityId(), startDate, endDate, supplyId, rawId, opKind);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
}
