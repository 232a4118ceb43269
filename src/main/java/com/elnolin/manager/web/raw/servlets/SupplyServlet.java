/*
 * Handles supplier maintenance: a JSON "method" parameter picks listing, saving, updating,
 * removing or reordering suppliers, each delegated to the supply service bean from the Spring
 * context. The operating user is recorded on Platform before dispatch, and any throwable becomes
 * an error response with its message.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.Supply;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SupplyServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 3983992026263785680L;

	private ISupplyService supplyService;

	@Override
	public void init(ServletConfig config) {
		WebApplicationContext context = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		beanFactory = context;
		supplyService = (ISupplyService) beanFactory
				.getBean("supplyServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest req,
			HttpServletResponse resp) {
		try {
			String opUserId = gson.fromJson(req.getParameter("opUserId"),
					String.class);
			// Recorded before any supplier operation so the service calls follow it.
			Platform.setCurrentUser(opUserId);
			String method = gson.fromJson(req.getParameter("method"),
					String.class);
			// Unmatched method values fall through and no response is written.
			if ("getSupplierList".equals(method)) {
				listSuppliers(req, resp);
			} else if ("saveSupplier".equals(method)) {
				saveSupplier(req, resp);
			} else if ("updateSupplier".equals(method)) {
				updateSupplier(req, resp);
			} else if ("removeSupplier".equals(method)) {
				removeSupplier(req, resp);
			} else if ("sortSupplier".equals(method)) {
				sortSuppliers(req, resp);
			}
		} catch (Throwable ex) {
			writeError(ex.getMessage(), resp);
		}
	}

	private void sortSuppliers(HttpServletRequest req, HttpServletResponse resp) {
		// The ids arrive as a JSON array and are handed to the service in the order given.
		String[] supplyId = gson.fromJson(
				req.getParameter("supplyId"), String[].class);
		Assert.isNotNull(supplyId, "供应商ID不能为空!");
		supplyService.sortSupplies(supplyId);
		writeSuccess("排序供应商数据成功!", null, resp);
	}

	private void listSuppliers(HttpServletRequest req, HttpServletResponse resp) {
		List<Supply> supplys = supplyService.getSupplys();
		writeSuccess("获得供应商列表数据成功!", gson.toJson(supplys), resp);
	}

	private void saveSupplier(HttpServletRequest req, HttpServletResponse resp) {
		Supply supply = gson.fromJson(req.getParameter("supply"),
				Supply.class);
		Assert.isNotNull(supply, "供应商不能为空!");
		// The response carries the object returned by the service, not the one parsed from the
		// request.
		supply = supplyService.saveSupply(supply);
		writeSuccess("保存供应商数据成功!", gson.toJson(supply), resp);
	}

	private void updateSupplier(HttpServletRequest req, HttpServletResponse resp) {
		Supply supply = gson.fromJson(req.getParameter("supply"),
				Supply.class);
		// The supply is passed on without a null check.
		int result = supplyService.updateSupply(supply);
		// A zero result from the service is reported as a failed update; any other value counts as
		// success.
		if (result != 0) {
			writeSuccess("更新供应商数据成功!", gson.toJson(supply), resp);
		} else {
			writeError("更新供应商数据失败!", resp);
		}
	}

	private void removeSupplier(HttpServletRequest req, HttpServletResponse resp) {
		String supplyId = gson.fromJson(req.getParameter("supplyId"),
				String.class);
		// A single id is wrapped in a one-element array for the service's bulk removal call.
		supplyService.removeSupplies(new String[] { supplyId });
		writeSuccess("删除供应商数据成功!", null, resp);
	}
}
