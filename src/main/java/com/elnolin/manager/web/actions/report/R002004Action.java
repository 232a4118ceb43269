/*
 * Serves two views of a menu report for the current entity. execute returns summary rows filtered
 * by dates, menu kind, production warehouse, sort type and the zero-sales flag, while listDetail
 * returns detail rows for one menu within a kind. Request parameters arrive through the setters
 * before either method runs. execute copies every filter into params and adds a kind name from the
 * KindMenu record or a localized fallback label. Both methods log any failure, record it as an
 * action error and still return SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;
import com.elnolin.manager.report.service.IR002004Service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002004Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * This formatter is shared across all requests, and SimpleDateFormat keeps mutable state and
	 * is not thread-safe, so listDetail parses with a clone instead.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private IR002004Service r002004Service;

	private String menuKindId;

	private String menuId;

	private String startDate;

	private String endDate;

	/**
	 * Object values let the Integer filters sortType and saleZero be stored as they are, null
	 * included.
	 */
	private Map<String, Object> params;

	private List<R002004Detail> details;

	private List<R002004> r002004s;

	/**
	 * 生产仓库编号
	 */
	private String productionWarehouseId;

	/** 排序方式 */
	private Integer sortType;

	/** 是否剔除销量为0的结果 */
	private Integer saleZero;

	private IMapService mapService;

	@Override
	public String execute() {
		try {
			// The filters are passed straight through, so a null sortType or saleZero reaches the
			// service unchanged.
			this.r002004s = this.r002004Service.getReport(this.getEntityId(),
					startDate, endDate, this.menuKindId,
					this.productionWarehouseId, this.sortType, this.saleZero);

			this.params = new HashMap<String, Object>();
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			this.params.put("menuKindId", menuKindId);
			this.params.put("productionWarehouseId", this.productionWarehouseId);
			this.params.put("sortType", this.sortType);
			this.params.put("saleZero", this.saleZero);

			// A missing record does not fail the request; it sends the code to the fallback
			// branch.
			KindMenu kindMenu = baseService.get(KindMenu.class, menuKindId);
			if (kindMenu != null) {
				this.params.put("kindName", kindMenu.getName());
			} else {
				// The fallback kind name is read from mapService under a fixed key for the current
				// language, shop kind and entity.
				this.params
						.put("kindName", new String(mapService.getSourceValue(
								"MULTI_000292",
								Platform.getCurrentLanguage(), Platform
										.getCurrentShopKind(), Platform
										.getEntityId())));
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String listDetail() {
		try {
			
			// Each call gets its own copy, so concurrent requests never share the parser's
			// internal state.
			DateFormat format = (DateFormat) dateFormat.clone();
			// Both strings must begin in yyyy-MM-dd form. A value that does not throws
			// ParseException, which the catch below handles, and details then keeps its previous
			// value, null on a fresh action.
			this.details = r002004Service.getDetailReport(this.getEntityId(), format.parse(this.startDate),
					format.parse(this.endDate), this.getMenuKindId(), this.getMenuId());
		} catch (Exception e) {
			// The same handling as execute: the error is logged and shown as an action error, and
			// SUCCESS is still returned.
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public List<R002004> getR002004s() {
		return r002004s;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * By bean naming rules this setter defines the property ir002004Service, not r002004Service,
	 * so injection has to use that name.
	 */
	public void setIr002004Service(IR002004Service r002004Service) {
		this.r002004Service = r002004Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return menuKindId;
	}

	/**
	 * @param menuKindId
	 *            the menuKindId to set
	 */
	public void setMenuKindId(String menuKindId) {
		this.menuKindId = menuKindId;
	}

	/**
	 * @return the menuId
	 */
	public String getMenuId() {
		return menuId;
	}

	/**
	 * @param menuId
	 *            the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @return the details
	 */
	public List<R002004Detail> getDetails() {
		return details;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public void setDetails(List<R002004Detail> details) {
		this.details = details;
	}

	/**
	 * @return the productionWarehouseId
	 */
	public String getProductionWarehouseId() {
		return productionWarehouseId;
	}

	/**
	 * @param productionWarehouseId
	 *            the productionWarehouseId to set
	 */
	public void setProductionWarehouseId(String productionWarehouseId) {
		this.productionWarehouseId = productionWarehouseId;
	}

	/**
	 * @return the sortType
	 */
	public Integer getSortType() {
		return sortType;
	}

	/**
	 * @param sortType
	 *            the sortType to set
	 */
	public void setSortType(Integer sortType) {
		this.sortType = sortType;
	}

	/**
	 * @return the saleZero
	 */
	public Integer getSaleZero() {
		return saleZero;
	}

	/**
	 * @param saleZero
	 *            the saleZero to set
	 */
	public void setSaleZero(Integer saleZero) {
		this.saleZero = saleZero;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}
}
