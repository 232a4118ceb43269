/*
 * Prepares the stock-entry page: pageInit loads every raw-material kind and formats it as a select
 * tree, and loads the warehouse tree, both exposed through getters for the view. list does no work
 * and only returns SUCCESS.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeSelectUtilNoIsInclude;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 
 * function:入库 页面
 */
public class EnterListAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	@Autowired(required = true)
	private IRawService rawService;
	@Autowired(required = true)
	private IWarehouseService warehouseService;
	private List<Warehouse> warehouses;
	private List<TreeObject> treeObjects;
	public String pageInit(){
		List<KindRaw> kindRaws = rawService.listKindRaws();
		// Passing null as the second argument formats the whole kind list with no preselected
		// node.
		treeObjects = new TreeSelectUtilNoIsInclude().treeFormat(kindRaws, null);
		warehouses = warehouseService.listWarehouseTree();
		return SUCCESS;
	}
	
	public String list(){
		return SUCCESS;
	}

	public List<Warehouse> getWarehouses() {
		return warehouses;
	}

	public List<TreeObject> getTreeObjects() {
		return treeObjects;
	}
}
