/*
 * Serves a table consumption summary that drills down from areas, to the seats in an area, to the
 * orders at a seat. "listArea", "listSeat" and "listOrder" are chosen by the JSON-encoded "method"
 * parameter. Each level requires the date range plus the ids chosen at the levels above, queries
 * the service bean looked up in init for the current entity, and writes the rows as JSON. A
 * missing input raises BizException, which handleRequest turns into an error response carrying its
 * message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR003003Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * rerp桌位消费汇总
 * 
 */
public class R003003Servlet extends AbstractRerpServlet {
	private static final long serialVersionUID = -4609982130448270212L;

	private IR003003Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR003003Service) beanFactory.getBean("r003003ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			// A method value matching none of the three names writes no response.
			if ("listArea".equals(method)) {
				listArea(request, response);
			} else if ("listSeat".equals(method)) {
				listSeat(request, response);
			} else if ("listOrder".equals(method)) {
				listOrder(request, response);
			}
		} catch (Throwable e) {
			// Only business exceptions pass their own message through; any other Throwable gets
			// the fixed maintenance message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				this.writeError(e.getMessage(), response);
			} else {
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}

	/**
	 * 获取区域信息
	 * 
	 * @param request
	 * @param response
	 */
	private void listArea(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);

		// The area level needs only the date range. When both dates are blank, the start date is
		// reported first.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		List result = reportService.getAreaReport(Platform.getEntityId(), startDate, endDate);

		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);

	}

	/**
	 * 获取桌位信息
	 * 
	 * @param request
	 * @param response
	 */
	private void listSeat(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String areaId = gson.fromJson(request.getParameter("areaId"), String.class);

		// The checks run in order, so a request missing both a date and the area is told about the
		// date first.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		} else if (StringUtils.isBlank(areaId)) {
			throw new BizException("请先选择区域哦!");
		}
		List result = reportService.getSeatReport(Platform.getEntityId(), startDate, endDate, areaId);

		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}

	/**
	 * 获取订单信息
	 * 
	 * @param request
	 * @param response
	 */
	private void listOrder(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String areaId = gson.fromJson(request.getParameter("areaId"), String.class);
		String seatId = gson.fromJson(request.getParameter("seatId"), String.class);

		// All four inputs must be present before the order query runs. A blank seatId is reported
		// only after the dates and areaId pass.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		} else if (StringUtils.isBlank(areaId)) {
			throw new BizException("请先选择区域哦!");
		} else if (StringUtils.isBlank(seatId)) {
			throw new BizException("请先选择桌位哦!");
		}
		List result = reportService.getOrderReport(Platform.getEntityId(), startDate, endDate, seatId);

		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
}
