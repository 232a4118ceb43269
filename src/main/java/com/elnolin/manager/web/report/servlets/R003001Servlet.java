/*
 * Serves a dish flow summary at three levels, by kind ("list"), by dish ("listMenu") and by
 * instance ("listInstance"), chosen by the JSON-encoded "method" parameter. All three handlers
 * decode the same date range plus optional kindId, beginTime and endTime filters. Each requires
 * both dates, queries the service bean looked up once in init for the current entity, and writes
 * the rows as JSON. Validation and service failures propagate to handleRequest, which turns them
 * into an error response.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR003001Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * rerp菜品流水汇总
 * 
 */
public class R003001Servlet extends AbstractRerpServlet {
	private static final long serialVersionUID = 6726486443824098012L;

	private IR003001Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR003001Service) beanFactory.getBean("r003001ServiceImpl");
	}
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			// A method value matching none of the three names, or no method at all, writes no
			// response.
			if ("list".equals(method)) {
				listReport(request, response);
			}else if("listMenu".equals(method)){
				listMenu(request, response);
			}else if("listInstance".equals(method)){
				listInstance(request, response);
			}
		} catch (Throwable e) {
			// Business exception messages reach the client unchanged; any other Throwable,
			// including an Error, is reported with the fixed maintenance message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				this.writeError(e.getMessage(), response);
			} else {
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}

	/**
	 * 菜类汇总
	 * 
	 * @param request
	 * @param response
	 */
	private void listReport(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// kindId, beginTime and endTime are not checked here, so null or blank values go to the
		// service as they are, and the service alone decides whether they mean "no filter".
		String kindId = gson.fromJson(request.getParameter("kindId"), String.class);
		String beginTime = gson.fromJson(request.getParameter("beginTime"), String.class);
		String endTime = gson.fromJson(request.getParameter("endTime"), String.class);

		// The checks run in order, so with both dates blank only the start date is asked for.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		List result = reportService.getMenuKindReport(Platform.getEntityId(), startDate, endDate, kindId,
				beginTime, endTime);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
	
	
	/**
	 * 菜品汇总
	 * 
	 * @param request
	 * @param response
	 */
	private void listMenu(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String kindId = gson.fromJson(request.getParameter("kindId"), String.class);
		String beginTime = gson.fromJson(request.getParameter("beginTime"), String.class);
		String endTime = gson.fromJson(request.getParameter("endTime"), String.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		// Uses the same inputs and checks as listReport, but calls the dish-level query
		// getMenuReportWithLimit with a fixed last argument of 0.
		List result = reportService.getMenuReportWithLimit(Platform.getEntityId(), startDate, endDate, kindId,
				beginTime, endTime,0);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
	
	
	/**
	 * 众餐实例汇总
	 * 
	 * @param request
	 * @param response
	 */
	private void listInstance(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String kindId = gson.fromJson(request.getParameter("kindId"), String.class);
		// Only this handler also reads menuId, which is optional and passed through unchecked like
		// the other filters.
		String menuId = gson.fromJson(request.getParameter("menuId"), String.class);
		String beginTime = gson.fromJson(request.getParameter("beginTime"), String.class);
		String endTime = gson.fromJson(request.getParameter("endTime"), String.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		List result = reportService.getInstanceReport(Platform.getEntityId(), startDate, endDate, kindId, menuId, beginTime, endTime);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
}
