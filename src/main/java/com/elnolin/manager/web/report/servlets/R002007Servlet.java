/*
 * Serves one JSON action, "list", which returns the R002007 report for a date range and one
 * required kindPayId, scoped to Platform.getEntityId(). init must look up the service bean in the
 * Spring web application context before requests are handled. Missing inputs raise BizException,
 * whose message handleRequest writes back. Any other Throwable produces a fixed maintenance
 * message.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.manager.report.service.IR002007Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/** <pre>
 * 付款方式查询
 * 
 * </pre>
 * **/
public class R002007Servlet extends AbstractRerpServlet {
	
	private static final long serialVersionUID = 7517682243926515091L;
	
	// 付款方式查询服务
	private IR002007Service r002007Service;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		r002007Service = (IR002007Service) beanFactory.getBean("r002007ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Any value other than "list", including the null from an absent parameter, writes
			// nothing here.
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
		String kindPayId = gson.fromJson(request.getParameter("kindPayId"), String.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		// Unlike the otherwise similar R002006 list, kindPayId is mandatory. The three checks run
		// in order, so only the first missing input is reported.
		if (StringUtils.isBlank(kindPayId)) {
			throw new BizException("请选择要查询的付款方式哦!");
		}
		List list = r002007Service.getReports(Platform.getEntityId(), startDate, endDate, kindPayId);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}

}
