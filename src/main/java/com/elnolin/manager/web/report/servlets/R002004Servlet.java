/*
 * Serves two JSON actions from the R002004 service. "list" returns a report for a date range and
 * menu kind, with optional warehouse, sort and zero-sales filters; "getDetail" returns detail rows
 * for one menu. init must run first to look up the service bean in the Spring web application
 * context. The list query receives the dates as raw strings, while the detail query parses them
 * into Date values using a copy of the inherited dateFormat. Business exceptions are reported with
 * their own message and everything else with a fixed maintenance message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR002004Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.text.DateFormat;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002004Servlet extends AbstractRerpServlet {
	
	private static final long serialVersionUID = 7517682243926515091L;
	
	private IR002004Service r002004Service;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002004Service = (IR002004Service) beanFactory
				.getBean("r002004ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			// A null from an absent parameter, or any value other than the two listed, matches no
			// branch and writes nothing.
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
		String menuKindId = gson.fromJson(request.getParameter("menuKindId"), String.class);
		// productionWarehouseId, sortType and saleZero are optional: they are not checked, may be
		// null, and reach the service unchanged.
		String productionWarehouseId = gson.fromJson(request.getParameter("productionWarehouseId"), String.class);
		Integer sortType = gson.fromJson(request.getParameter("sortType"), Integer.class);
		Integer saleZero = gson.fromJson(request.getParameter("saleZero"), Integer.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		if (StringUtils.isBlank(menuKindId)) {
			throw new BizException("请选择要查询的菜类哦!");
		}
		List list = r002004Service.getReport(Platform.getEntityId(), startDate, endDate, menuKindId, productionWarehouseId, sortType, saleZero);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	/**
	 * SneakyThrows lets the checked ParseException from format.parse leave this method without
	 * being declared. handleRequest then catches it as a non-business Throwable and writes the
	 * maintenance message.
	 */
	@SneakyThrows
	private void writeDetail(HttpServletRequest request, HttpServletResponse response) {
		// No parameter is checked for blanks here, so a missing or malformed date makes
		// format.parse throw, and the client sees the maintenance message rather than a specific
		// prompt.
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String entityId = Platform.getEntityId();
		String menuKindId = gson.fromJson(request.getParameter("menuKindId"), String.class);
		String menuId = gson.fromJson(request.getParameter("menuId"), String.class);
		// DateFormat is not thread-safe, and one servlet instance serves concurrent requests, so
		// each call parses with its own clone of the shared format.
		DateFormat format = (DateFormat) this.dateFormat.clone();
		List list = r002004Service.getDetailReport(entityId, format.parse(startDate), format.parse(endDate), menuKindId, menuId);
		writeSuccess("获得详细列表数据成功!", gson.toJson(list), response);
	}
}
