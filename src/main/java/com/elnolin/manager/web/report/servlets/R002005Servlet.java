/*
 * Serves two JSON report actions, "listAccountOps" and "listChangeMenus", both from the R002005
 * service for a date range and an optional operation kind, scoped to Platform.getEntityId(). Each
 * account-operation row carries a comma-joined order id string, which is expanded here. Every id
 * is looked up through the base service to collect the orders' inner codes. The row then gets the
 * id list, their count, the code list and a comma-joined code string before the whole list is
 * serialized. init must resolve both service beans from the Spring web application context before
 * requests arrive.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.manager.report.service.IR002005Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R002005Servlet extends AbstractRerpServlet {
	
	private static final long serialVersionUID = 7517682243926515091L;
	
	private IR002005Service r002005Service;
	
	// 基础服务
	private IBaseService baseService;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		baseService = (IBaseService) beanFactory.getBean("baseServiceImpl");
		r002005Service = (IR002005Service) beanFactory.getBean("r002005ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("listAccountOps".equals(method)) {
				writeAccountOps(request, response);
			} else if ("listChangeMenus".equals(method)) {
				writeChangeMenus(request, response);
			}
		} catch (Throwable e) {
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
			} else {
				writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
			}
		}
	}
	
	private void writeAccountOps(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// opKind is optional and passed through unchecked, possibly as null.
		Integer opKind = gson.fromJson(request.getParameter("opKind"), Integer.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		List<R002005AccountOp> list = r002005Service.getAccountOpReport(Platform.getEntityId(), startDate, endDate, opKind);
		// A null or empty result skips the enrichment and is serialized as it stands.
		if (list != null && !list.isEmpty()) {
			for (R002005AccountOp item : list) {
				String orderId = item.getOrderId();
				// Rows without an order id keep orderIds, rowCount and the inner-code fields
				// unset.
				if (orderId == null) {
					continue;
				}
				// split always yields at least one element, so "o1,o2" gives ids ["o1","o2"] and
				// rowCount 2. Each id costs one lookup against the base service.
				String[] ids = orderId.split(",");
				item.setOrderIds(Arrays.asList(ids));
				item.setRowCount(ids.length);
				List<String> innerCodes = new ArrayList<String>();
				StringBuilder codes = new StringBuilder();
				String innerCode;
				for (String id : ids) {
					Order order = baseService.get(Order.class, id);
					// A missing order or a null inner code becomes an empty string, which keeps
					// innerCodes aligned position by position with orderIds.
					innerCode = (order == null || order.getInnerCode() == null) ? "" : order.getInnerCode();
					codes.append(innerCode).append(",");
					innerCodes.add(innerCode);
				}
				item.setInnerCodes(innerCodes);
				// Each id appends a code and a comma, so the final comma is dropped: codes "A1"
				// and "" build "A1,," which becomes "A1,".
				if (codes.length() > 0) {
					codes.deleteCharAt(codes.length() - 1);
				}
				item.setInnerCode(codes.toString());
			}
		}
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	private void writeChangeMenus(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// opKind is again optional and passed through unchecked; only the two dates are required
		// for the change-menu report.
		Integer opKind = gson.fromJson(request.getParameter("opKind"), Integer.class);
		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}
		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}
		List list = r002005Service.getChangeMenuReport(Platform.getEntityId(), startDate, endDate, opKind);
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
}
