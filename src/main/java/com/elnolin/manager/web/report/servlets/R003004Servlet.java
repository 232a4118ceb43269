/*
 * Serves a payment detail summary. The JSON-encoded "method" parameter must be "list", which
 * requires a start date, an end date and a payment kind id, asks the service bean from init for
 * the current entity's rows, and writes them as JSON. A BizException's message becomes the error
 * response, other failures get a generic message, and other method values write nothing.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR003004Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * rerp收款明细汇总
 * 
 */
public class R003004Servlet extends AbstractRerpServlet {
	private static final long serialVersionUID = 7517682243926515091L;

	private IR003004Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR003004Service) beanFactory.getBean("r003004ServiceImpl");
	}
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("list".equals(method)) {
				listReport(request, response);
			}
		} catch (Throwable e) {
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
		String kindPayId = gson.fromJson(request.getParameter("kindPayId"), String.class);
		// Unlike the dish reports, the payment kind here is mandatory. The checks run in order, so
		// only the first missing field is reported.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}else if (StringUtils.isBlank(kindPayId)) {
			throw new BizException("请选择要查询的付款类型哦!");
		}
		List result = null;
		// Gson serializes the returned list as it is, and a null list would be written as JSON
		// null.
		result = reportService.getReports(Platform.getEntityId(), startDate, endDate,kindPayId);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
}
