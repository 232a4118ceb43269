/*
 * Prepares an input form with the current year and month as defaults and the warehouse tree loaded
 * from warehouseService. super.execute() runs outside the try, so its exceptions propagate.
 * Failures in the date slicing or the warehouse lookup are logged, added as action errors and
 * still end in "success".
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.Warehouse;

import java.util.Date;
import java.util.List;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004009InputAction extends DateInputAction {

	private static final long serialVersionUID = 1L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String year;

	private String month;

	private List<Warehouse> warehouses;

	private IWarehouseService warehouseService;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	@Override
	public String execute() {
		super.execute();
		try {
			// The year comes from characters 0–3 and the month from characters 5–6 of the
			// formatted date, so the inherited format must be at least 7 characters long.
			year = getDateFormat().format(new Date()).substring(0, 4);

			month = getDateFormat().format(new Date()).substring(5, 7);

			// If this throws, year and month are already set but warehouses stays null, so the
			// view must handle a missing tree.
			warehouses = warehouseService.listWarehouseTree();

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return "success";
	}

	public List<Warehouse> getWarehouses() {
		return warehouses;
	}

	public void setWarehouseService(IWarehouseService warehouseService) {
		this.warehouseService = warehouseService;
	}

}
