/*
 * Answers the getDetail request of one report. It takes start and end dates plus an optional
 * keyword, parsed from JSON with gson, and writes the matching service rows as JSON. The entity id
 * comes from Platform. Business exceptions return their own message, and other failures return a
 * fixed generic text.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR100008Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R100008Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = -4195078144851739515L;

	/**
	 * Resolved once in init from the Spring context and reused by every request.
	 */
	private IR100008Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR100008Service) beanFactory.getBean("r100008ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getDetail".equals(method)) {
				queryDetail(request, response);
			}
		}
		catch (Throwable e) {
			// Both business exception types reach the caller with their own message. Any other
			// throwable, such as a gson syntax error, is hidden behind the fixed message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
				return;
			}
			writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
		}
	}

	private void queryDetail(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// The keyword is optional. A missing parameter leaves it null, and it is passed on
		// unchecked.
		String keyword = gson.fromJson(request.getParameter("keyword"), String.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}

		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		List list = this.reportService.getDetailReport(Platform.getEntityId(), startDate, endDate, keyword);
		writeSuccess("获得详细列表数据成功!", gson.toJson(list), response);
	}

}
