/*
 * Serves one report request type. For a "list" call it reads a date and a start and end hour and
 * minute from request parameters, validates them and builds two HH:mm strings. It then runs four
 * queries on the IR001001Service bean, each given Platform.getEntityId(), the date and the time
 * window, and returns their lists bundled in one R001001Data as JSON through the inherited
 * writeSuccess. A failure anywhere in the call becomes an error reply through writeError.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR001001Service;
import com.elnolin.manager.web.report.vo.R001001Data;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R001001Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 8174343965380198058L;

	private IR001001Service r001001Service;

	/**
	 * Fetches the Spring web application context from the servlet context, keeps it in the
	 * inherited beanFactory and resolves the service bean by name; handleRequest relies on this
	 * having run first.
	 */
	@Override
	public void init(ServletConfig config) {
		this.beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		this.r001001Service = (IR001001Service) this.beanFactory
				.getBean("r001001ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"),
					String.class);

			// Any other method value, including a missing one, falls through, and this method then
			// writes no reply.
			if ("list".equals(method)) {
				this.listData(request, response);
			}

		} catch (Throwable e) {
			// Business exceptions carry a message for the user and pass it through; anything else,
			// such as a NumberFormatException from a non-numeric hour, is replaced by one fixed
			// message.
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
			} else {
				writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}

	private void listData(HttpServletRequest request,
			HttpServletResponse response) {

		String date = gson.fromJson(request.getParameter("date"), String.class);
		String start_h = gson.fromJson(request.getParameter("startH"),
				String.class);
		String start_m = gson.fromJson(request.getParameter("startM"),
				String.class);
		String end_h = gson.fromJson(request.getParameter("endH"), String.class);
		String end_m = gson.fromJson(request.getParameter("endM"), String.class);

		if (StringUtils.isBlank(date)) {
			throw new BizException("请输入查询日期!");
		}
		if (StringUtils.isBlank(start_h) || StringUtils.isBlank(start_m)) {
			throw new BizException("请输入查询开始时间哦!");
		}
		if (StringUtils.isBlank(end_h) || StringUtils.isBlank(end_m)) {
			throw new BizException("请输入查询结束时间哦!!");

		}

		// hours wrap at 24, minutes at 60, formatted as HH:mm
		String startTime = String.format("%02d:%02d", new Integer(start_h) % 24,
				(new Integer(start_m) % 60));
		// For example, startH "25" and startM "75" give "01:15". Each field must parse as an
		// integer, or the Integer constructor throws and the caller's catch sends the fixed error
		// message.
		String endTime = String.format("%02d:%02d", new Integer(end_h) % 24,
				(new Integer(end_m) % 60));
		List kindmenus = this.r001001Service.getKindMenuReport(
				Platform.getEntityId(), date, startTime, endTime);
		// The warehouse query takes the date in two argument positions, while the other three
		// queries take it once.
		List wareHouses=this.r001001Service.getWareHouseReport(Platform.getEntityId(), date, date, startTime, endTime);
		List kindpays = this.r001001Service.getKindPayReport(
				Platform.getEntityId(), date, startTime, endTime);
		List otherfees = this.r001001Service.getOtherFeeReport(
				Platform.getEntityId(), date, startTime, endTime);

		R001001Data data = new R001001Data();
		data.setKindmenus(kindmenus);
		data.setKindpays(kindpays);
		data.setOtherfees(otherfees);
		data.setWareHouses(wareHouses);
		
		writeSuccess("获得列表数据成功!", gson.toJson(data), response);
	}

}
