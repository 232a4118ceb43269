/*
 * Serves an account consumption report with a summary view ("list") and a detail view
 * ("getDetail"), chosen by the JSON-encoded "method" parameter. Both handlers decode the same six
 * parameters and require start date, end date and dish kind. They turn the optional user type into
 * an int and pass everything with the current entity id to the service bean fetched in init, then
 * write the result as JSON. Any exception surfaces through handleRequest as an error response.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR003002Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * rerp账户消费明细
 * 
 */
public class R003002Servlet extends AbstractRerpServlet {
	private static final long serialVersionUID = -4609982130448270212L;

	private IR003002Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR003002Service) beanFactory.getBean("r003002ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			// Other method values write no response.
			if ("list".equals(method)) {
				listReport(request, response);
			} else if ("getDetail".equals(method)) {
				getDetail(request, response);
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
	 * 获取列表信息
	 * 
	 * @param request
	 * @param response
	 */
	private void listReport(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		String userId = gson.fromJson(request.getParameter("userId"), String.class);
		String menuKindId = gson.fromJson(request.getParameter("menuKindId"), String.class);
		String menuId = gson.fromJson(request.getParameter("menuId"), String.class);
		String userType = gson.fromJson(request.getParameter("userType"), String.class);

		// The checks run in order, so only the first missing field is reported. With both dates
		// blank, the client is asked only for the start date.
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}else if(StringUtils.isBlank(menuKindId)){
			throw new BizException("请选择要查询的菜类哦!");
		}
		// userType defaults to 1 when StringUtil.isEmpty rejects it, and a value such as "2"
		// becomes 2. A non-numeric value throws NumberFormatException, which handleRequest reports
		// with the generic maintenance message rather than a validation message.
		int userTypeInt = 1;
		if(!StringUtil.isEmpty(userType)){
			userTypeInt = Integer.parseInt(userType);
		}
		List result = reportService.getReport(Platform.getEntityId(), startDate, endDate, userId, menuKindId, menuId, userTypeInt);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}

	/**
	 * 获取详情
	 * 
	 * @param request
	 * @param response
	 */
	private void getDetail(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// userId and menuId are optional and go to the service unchecked, possibly as null.
		String userId = gson.fromJson(request.getParameter("userId"), String.class);
		String menuKindId = gson.fromJson(request.getParameter("menuKindId"), String.class);
		String menuId = gson.fromJson(request.getParameter("menuId"), String.class);
		String userType = gson.fromJson(request.getParameter("userType"), String.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		} else if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}else if(StringUtils.isBlank(menuKindId)){
			throw new BizException("请选择要查询的菜类哦!");
		}
		
		// Defaults and parses userType exactly as listReport does. The two handlers differ only in
		// calling getDetailReport.
		int userTypeInt = 1;
		if(!StringUtil.isEmpty(userType)){
			userTypeInt = Integer.parseInt(userType);
		}
		
		List result = reportService.getDetailReport(Platform.getEntityId(), startDate, endDate, userId, menuKindId, menuId,userTypeInt);
		this.writeSuccess("获得列表数据成功!", gson.toJson(result), response);
	}
}
