/*
 * Reads menus, menu kinds, menu totals and child warehouses for the current entity through
 * WarehouseService statements. Every method builds a new map holding entityId from
 * Platform.getEntityId(), adds at most one filter, runs one queryForList and returns that list as
 * is.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.raw.service.dao.IWarehouseDao;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class WarehouseDaoImpl extends AbstractDAOImpl implements IWarehouseDao{

	@SuppressWarnings("unchecked")
	@Override
	public List<Menu> listMenusByWarehouseId(String warehouseId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("warehouseId", warehouseId);
		List<Menu> menus = getSqlMapClientTemplate().queryForList("WarehouseService.queryMenusByWarehouseId", map);
		return menus;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<KindMenu> listKindMenus() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		List<KindMenu> kindMenus = getSqlMapClientTemplate().queryForList("WarehouseService.queryKindMenus", map);
		return kindMenus;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Menu> listMenusByKindMenuId(String kindMenuId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		map.put("kindMenuId", kindMenuId);
		List<Menu> menus = getSqlMapClientTemplate().queryForList("WarehouseService.queryMenus", map);
		return menus;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<MenuWarehouseTotal> listMenuWarehouseTotals() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		List<MenuWarehouseTotal> menuWarehouseTotals = getSqlMapClientTemplate().queryForList("WarehouseService.queryMenuTotals", map);
		return menuWarehouseTotals;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Warehouse> listChildWarehouses() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("entityId", Platform.getEntityId());
		List<Warehouse> warehouses = getSqlMapClientTemplate().queryForList("WarehouseService.queryChildWarehouses", map);
		return warehouses;
	}

}
