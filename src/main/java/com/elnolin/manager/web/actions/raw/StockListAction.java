/*
 * Web action that prepares a stock list page. pageInit formats all raw kinds into a select tree
 * and loads the warehouse tree, exposing both through getters.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeSelectUtilNoIsInclude;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.HashMap;
import java.util.List;

public class StockListAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private IRawService rawService;
	private IWarehouseService warehouseService;
	
	private List<HashMap<String, String>> rawGridData;
	private List<Warehouse> warehouses;
	private List<TreeObject> kindRawBox;
	private String warehouseId;
	private String kindRawId;
	
	public List<Warehouse> getWarehouses() {
		return warehouses;
	}

	public List<HashMap<String, String>> getRawGridData() {
		return rawGridData;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

	public List<TreeObject> getKindRawBox() {
		return kindRawBox;
	}

	public void setWarehouseService(IWarehouseService warehouseService) {
		this.warehouseService = warehouseService;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setKindRawId(String kindRawId) {
		this.kindRawId = kindRawId;
	}

	public String pageInit() {

		List<KindRaw> kindRaws = rawService.listKindRaws();
		// The second argument to treeFormat is null, so no item is preselected by this call.
		this.kindRawBox = new TreeSelectUtilNoIsInclude().treeFormat(kindRaws,null);
		
		this.warehouses = warehouseService.listWarehouseTree();
	
		return SUCCESS;
	}

}
