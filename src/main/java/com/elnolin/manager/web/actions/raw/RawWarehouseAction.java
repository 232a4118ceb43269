/*
 * Web action that links raw items to warehouses. pageInit builds a tree of raw kinds, lists
 * warehouses of kitchen type and loads all raw infos for the page. Other methods list links, raw
 * infos or menu-raw links for the current parameters. save creates one link with ideal quantity 0
 * per selected id and stops with a BizException on the first pair that is already linked.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RawWarehouseAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private IRawService rawService;
	private List<TreeObject> kindRawTree;
	private IWarehouseService warehouseService;
	private List<Warehouse> warehouses;
	private List<RawWarehouse> rawWarehouses;
	private List<RawInfo> rawInfos;
	private String warehouseId;
	private String kindRawId;
	private String ids[];
	private String rawId;
	private List<MenuRaw> menuRaws;
	private String keyword;
	private List<TreeNode> treeNodes;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<MenuRaw> getMenuRaws() {
		return menuRaws;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}


	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setKindRawId(String kindRawId) {
		this.kindRawId = kindRawId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public List<RawInfo> getRawInfos() {
		return rawInfos;
	}

	public List<RawWarehouse> getRawWarehouses() {
		return rawWarehouses;
	}

	public List<TreeObject> getKindRawTree() {
		return kindRawTree;
	}

	public List<Warehouse> getWarehouses() {
		return warehouses;
	}

	public void setRawService(IRawService rawService) {
		this.rawService = rawService;
	}

	public void setWarehouseService(IWarehouseService warehouseService) {
		this.warehouseService = warehouseService;
	}

	/**
	 * The tree's root node is labeled by a text key, and the tree is exposed through getTreeNods.
	 */
	public String pageInit() {
		List<KindRaw> kindRaws = rawService.listKindRaws();

		TreeBuilder treeBuilder = new TreeBuilder();
		treeBuilder.setRootName("MULTI_000300");
		this.treeNodes = treeBuilder.buildRootTree(kindRaws, KindRaw.class);

		this.warehouses = warehouseService
				.listWarehousesByType(Warehouse.TYPE_KITCHEN);
		this.rawInfos = rawService.listAllRawInfos();

		return SUCCESS;
	}

	/**
	 * Passes a null raw id, so only warehouseId narrows the query.
	 */
	public String listRawWarehouse() {
		this.rawWarehouses = rawService.listRawWarehouses((String) null,
				this.warehouseId);
		return SUCCESS;
	}

	public String listRawInfo() {
		// A blank keyword lists by kindRawId. Otherwise the upper-cased keyword goes to
		// searchRawInfos and kindRawId is not used.
		if (StringUtils.isBlank(this.keyword)) {
			this.rawInfos = rawService.listRawInfosOfKind(kindRawId);
		} else {
			this.rawInfos = rawService.searchRawInfos(this.keyword
					.toUpperCase());
		}

		return SUCCESS;
	}

	public String listMenuRaw() {
		this.menuRaws = rawService.listMenuRaws((String) null, this.rawId);
		return SUCCESS;
	}

	/**
	 * ids must be non-null. Ids are handled in order and the loop stops at the first duplicate.
	 * For example, with ids [a, b] where b is already linked, a has already been passed to
	 * saveRawWarehouse when the exception is thrown.
	 */
	public String save() {
		for (String id : this.ids) {
			RawWarehouse rawWarehouse = new RawWarehouse();
			rawWarehouse.setRawId(id);
			rawWarehouse.setWarehouseId(this.warehouseId);
			rawWarehouse.setIdealQuantity(0d);

			List<RawWarehouse> rawWarehouseList = rawService.listRawWarehouses(
					id, this.warehouseId);
			if (rawWarehouseList != null && rawWarehouseList.size() > 0) {
				RawWarehouse rawWarehouseOld = rawWarehouseList.get(0);
				// The message joins the raw name, a text key and the warehouse name of the
				// existing link.
				throw new BizException(rawWarehouseOld.getRawName()
						+ "MULTI_000412"
						+ rawWarehouseOld.getWarehouseName());
			}

			rawService.saveRawWarehouse(rawWarehouse);

		}

		return SUCCESS;
	}

	/**
	 * Passes the selected ids to the service in one delete call.
	 */
	public String remove() {
		this.rawService.deleteRawWarehouses(this.ids);
		return SUCCESS;
	}

	public List<TreeNode> getTreeNods() {
		
		return this.treeNodes;
	
	}
	
}
