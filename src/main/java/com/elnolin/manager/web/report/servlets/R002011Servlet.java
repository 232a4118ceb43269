/*
 * Serves a dish sales summary report. init looks up the report service bean once, and each
 * request's JSON-encoded "method" parameter picks the handler. The only handler, "list", decodes
 * the date and dish parameters, requires both dates, queries the service for the current entity
 * and writes the rows as a JSON success payload.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR002011Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * rerp菜品销售汇总报表
 * 
 */
public class R002011Servlet extends AbstractRerpServlet {
	private static final long serialVersionUID = 7065626526860601749L;

	private IR002011Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR002011Service) beanFactory.getBean("r002011ServiceImpl");
	}
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			// Any other method value, including an absent parameter, matches no branch and returns
			// without writing a response.
			if ("list".equals(method)) {
				listReport(request, response);
			}
		} catch (Throwable e) {
			// A BizException or BizValidateException message goes to the client unchanged; every
			// other Throwable gets the fixed generic message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				this.writeError(e.getMessage(), response);
			} else {
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}

	/**
	 * 获取列表数据
	 * 
	 * @param request
	 * @param response
	 */
	private void listReport(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String menuId = gson.fromJson(request.getParameter("menuId"), String.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入查询开始日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入查询结束日期哦!");
		}
		List result = null;
		// A non-blank menuId narrows the report to one dish through getParameterizedReport; a
		// blank or absent one reports all dishes through getReport.
		if (StringUtils.isNotBlank(menuId)) {
			result = reportService.getParameterizedReport(Platform.getEntityId(), startDate, endDate, menuId);
		} else {
			result = reportService.getReport(Platform.getEntityId(), startDate, endDate);
		}
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
}
