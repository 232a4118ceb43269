/*
 * Handles warehouse maintenance: a JSON "method" parameter picks listing, saving, updating,
 * removing or reordering warehouses through the warehouse service bean from the Spring context.
 * Saving and updating also pass two id arrays, kindMenuIds and menuIds, to the service together
 * with the warehouse. The operating user is recorded on Platform before dispatch, and any
 * throwable becomes an error response with its message.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class WarehouseServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7572877984497616253L;

	private IWarehouseService warehouseService;

	@Override
	public void init(ServletConfig config) {
		WebApplicationContext context = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		beanFactory = context;
		warehouseService = (IWarehouseService) beanFactory
				.getBean("warehouseServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest req,
			HttpServletResponse resp) {
		try {
			String opUserId = gson.fromJson(req.getParameter("opUserId"),
					String.class);
			// Recorded before dispatch so the warehouse service calls below follow it.
			Platform.setCurrentUser(opUserId);
			String method = gson.fromJson(req.getParameter("method"),
					String.class);
			// Unmatched method values fall through and no response is written.
			if ("getWarehouseList".equals(method)) {
				listWarehouses(req, resp);
			} else if ("saveWarehouse".equals(method)) {
				saveWarehouse(req, resp);
			} else if ("updateWarehouse".equals(method)) {
				updateWarehouse(req, resp);
			} else if ("removeWarehouse".equals(method)) {
				removeWarehouse(req, resp);
			} else if ("sortWarehouse".equals(method)) {
				sortWarehouses(req, resp);
			}
		} catch (Throwable ex) {
			writeError(ex.getMessage(), resp);
		}
	}

	private void sortWarehouses(HttpServletRequest req, HttpServletResponse resp) {
		// A JSON array of ids, passed to the service in the order received; a missing parameter
		// fails the null assertion.
		String[] warehouseId = gson.fromJson(
				req.getParameter("warehouseId"), String[].class);
		Assert.isNotNull(warehouseId, "仓库ID不能为空!");
		warehouseService.sortWarehouses(warehouseId);
		writeSuccess("排序仓库数据成功!", null, resp);
	}

	private void listWarehouses(HttpServletRequest req, HttpServletResponse resp) {
		// Only the enabled warehouses are returned, through listEnabledWarehouses.
		List<Warehouse> warehouses = warehouseService.listEnabledWarehouses();
		writeSuccess("获得仓库列表数据成功!", gson.toJson(warehouses), resp);
	}

	private void saveWarehouse(HttpServletRequest req, HttpServletResponse resp) {
		Warehouse warehouse = gson.fromJson(
				req.getParameter("warehouse"), Warehouse.class);
		// Either menu id array is null when its parameter is missing, and is passed to the service
		// as such.
		String[] kindMenuIds = gson.fromJson(
				req.getParameter("kindMenuIds"), String[].class);
		String[] menuIds = gson.fromJson(
				req.getParameter("menuIds"), String[].class);
		// The response is built from the warehouse the service returns.
		warehouse = warehouseService.saveWarehouseWithMenus(warehouse, kindMenuIds, menuIds);
		writeSuccess("保存仓库数据成功!", gson.toJson(warehouse), resp);
	}

	private void updateWarehouse(HttpServletRequest req, HttpServletResponse resp) {
		Warehouse warehouse = gson.fromJson(
				req.getParameter("warehouse"), Warehouse.class);
		String[] kindMenuIds = gson.fromJson(
				req.getParameter("kindMenuIds"), String[].class);
		String[] menuIds = gson.fromJson(
				req.getParameter("menuIds"), String[].class);
		Assert.isNotNull(warehouse, "供应商不能为空!");
		// The service's result is not used; the response below echoes the warehouse parsed from
		// the request.
		warehouseService.updateWarehouseWithMenus(warehouse, kindMenuIds,
				menuIds);
		writeSuccess("更新仓库数据成功!", gson.toJson(warehouse), resp);
	}

	private void removeWarehouse(HttpServletRequest req, HttpServletResponse resp) {
		String warehouseId = gson.fromJson(req.getParameter("warehouseId"),
				String.class);
		// A blank or missing id is rejected before the service's bulk removal is called with a
		// one-element array.
		Assert.isNotBlank(warehouseId, "仓库ID不能为空!");
		warehouseService.removeWarehouses(new String[] { warehouseId });
		writeSuccess("删除仓库数据成功!", null, resp);
	}
}
