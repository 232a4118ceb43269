/*
 * Links menu kinds to warehouses. list loads the shop's menu kinds, drops the set-meal kinds and
 * adds each remaining kind's warehouse name. find loads the warehouses of one type and marks the
 * one bound to the chosen kind. update binds the posted ids to a warehouse, and remove drops them
 * through the menu service.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.exceptioin.BusinessException;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.Warehouse;

import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 *          功能说明：菜谱类别仓库设置 <br>
 */
public class KindWarehouseAction extends ActionSupport {

	private static final long serialVersionUID = 8412885265639548117L;
	private IMenuService menuService;
	@Autowired
	private IWarehouseService warehouseService;
	private List<KindMenu> kindMenus;
	private List<Menu> menus;
	private int type;
	private List<Warehouse> warehouses;
	private String[] ids;
	private String warehouseId;
	private String kindMenuId;
	private String keyword;

	public String list() {
		kindMenus = menuService.listKindMenusByShop(Platform.getEntityId());
		// 过滤掉套餐分类
		if (null != kindMenus && kindMenus.size() > 0) {
			// Removing through the iterator avoids a ConcurrentModificationException during the
			// loop.
			for (Iterator<KindMenu> kindMenuIt = kindMenus.iterator(); kindMenuIt
					.hasNext();) {
				KindMenu km = kindMenuIt.next();
				if (Menu.TYPE_SUIT.equals(km.getIsInclude())) {
					// 删除则终止当前循环
					kindMenuIt.remove();
					continue;
				} else {
					// One warehouse lookup per kind. If no warehouse is found, the kind's
					// warehouse name is left as it was.
					Warehouse wh = warehouseService.findWarehouse(km
							.getWareHouseId());
					if (wh != null) {
						km.setWareHouseName(wh.getName());
					}
				}
			}
		}
		return SUCCESS;
	}

	public String find() {
		String kindMenuId = this.kindMenuId;
		// With no kindMenuId nothing is loaded and warehouses stays null.
		if (!StringUtil.isEmpty(kindMenuId)) {
			KindMenu kindMenu = menuService.getKindMenu(kindMenuId);
			if (kindMenu == null)
				throw new BusinessException("MULTI_000545");
			Warehouse w = warehouseService
					.findWarehouse(kindMenu.getWareHouseId());
			// Only warehouses of type 1 are offered. A kind whose warehouse is not of that type
			// gets no selected entry.
			warehouses = warehouseService
					.listWarehousesByType((short) 1);
			if (null != w) {
				// The loop stops at the first id match, so at most one warehouse is marked
				// selected.
				for (Warehouse warehouse2 : warehouses) {
					if (w.getId().equals(warehouse2.getId())) {
						warehouse2.setIsSelected(1);
						break;
					}
				}
			}
		}
		return SUCCESS;
	}

	public String update() {
		// A target warehouse is required even when no ids are posted.
		if (StringUtil.isEmpty(warehouseId)) {
			throw new BizException("MULTI_000546");
		}
		if (ids != null && ids.length > 0)
			menuService.bindMenuMakes(warehouseId, ids);
		return SUCCESS;
	}

	public String remove() {
		if (ids != null && ids.length > 0)
			menuService.dropMenus(ids);
		return SUCCESS;
	}

	/**
	 * @return the kindMenus
	 */
	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	/**
	 * @return the menus
	 */
	public List<Menu> getMenus() {
		return menus;
	}

	/**
	 * @param menuService
	 *            the menuService to set
	 */
	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @param kindMenuId
	 *            the kindMenuId to set
	 */
	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @return the warehouses
	 */
	public List<Warehouse> getWarehouses() {
		return warehouses;
	}

	/**
	 * @param warehouseId
	 *            the warehouseId to set
	 */
	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}
}
