/*
 * Serves one JSON action, "list", which returns a report from the R002003 service for a date range
 * and one menu kind, scoped to Platform.getEntityId(). init fetches the service bean from the
 * Spring web application context before requests arrive. Validation failures are thrown as
 * BizException, and handleRequest writes them back as an error carrying the message. Any other
 * failure gets a fixed maintenance message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR002003Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002003Servlet extends AbstractRerpServlet {
	
	private static final long serialVersionUID = 7517682243926515091L;
	
	private IR002003Service r002003Service;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002003Service = (IR002003Service) beanFactory
				.getBean("r002003ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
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
		String menuKindId = gson.fromJson(request.getParameter("menuKindId"), String.class);
		// All three inputs are required and are checked in order: start date, then end date, then
		// menu kind. A request missing several of them reports only the first.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		if (StringUtils.isBlank(menuKindId)) {
			throw new BizException("请选择要查询的菜类哦!");
		}
		List list = r002003Service.getReports(Platform.getEntityId(), startDate, endDate, menuKindId);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
}
