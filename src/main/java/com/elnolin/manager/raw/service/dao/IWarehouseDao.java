/*
 * Declares list lookups for menus, second-level menu kinds, menu warehouse totals and child
 * warehouses; WarehouseDaoImpl implements it against statements in the WarehouseService namespace.
 */
package com.elnolin.manager.raw.service.dao;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.List;

public interface IWarehouseDao {
	
	/**
	 * 获取库房关联的菜品
	 * @param warehouseId
	 * @return
	 */
	public List<Menu> listMenusByWarehouseId(String warehouseId);
	
	/**
	 * 获取门店下所有的菜品种类（二级）
	 * @return
	 */
	public List<KindMenu> listKindMenus();
	
	/**
	 * 查询菜品
	 * @param kindMenuId
	 * @return
	 */
	public List<Menu>  listMenusByKindMenuId(String kindMenuId);
	
	/**
	 * 复用最小库存
	 * @return
	 */
	public List<MenuWarehouseTotal> listMenuWarehouseTotals();
	
	
	/**
	 * Takes no filter argument; the implementation narrows it only by the current entity id.
	 */
	public List<Warehouse> listChildWarehouses();

}
