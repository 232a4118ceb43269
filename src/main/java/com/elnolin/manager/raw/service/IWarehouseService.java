package com.elnolin.manager.raw.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.raw.bo.AreaWarehouse;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.List;

public interface IWarehouseService {

    List<Warehouse> listWarehousesByType(Short type);

    List<Warehouse> listAllWarehouses();

    List<Warehouse> listEnabledWarehouses();

    List<Warehouse> listWarehouseTree();

    List<Warehouse> listWarehousesByParent(String warehouseId);

    void sortWarehouses(String[] ids);

    /**
     * Takes menu ids only. saveWarehouseWithMenus also takes kind-menu ids.
     */
    Warehouse saveWarehouse(Warehouse warehouse, String[] menuIds);

    Warehouse saveWarehouseWithMenus(Warehouse warehouse, String[] menuIds, String[] kindMenuIds);

    /**
     * Same split as saving: this overload takes menu ids only, and updateWarehouseWithMenus adds
     * kind-menu ids.
     */
    void updateWarehouse(Warehouse warehouse, String[] menuIds);

    void updateWarehouseWithMenus(Warehouse warehouse, String[] menuIds, String[] kindMenuIds);

    void removeWarehouses(String[] ids);

    Warehouse findWarehouse(String warehouseId);

    Warehouse findWarehouseByCode(String warehouseCode);

    List<MenuWarehouseTotal> listMenuWarehouseTotals();

    List<AreaWarehouse> listAreaWarehouses(String name);

    List<Menu> listMenusByWarehouse(String warehouseId);

    List<MenuWarehouse> listMenuWarehouses(String menuId);

    /**
     * type is a Short, the same type listWarehousesByType takes.
     */
    void saveMenuWarehouses(String warehouseId, String[] kindIds, Short type);

    List<MenuWarehouse> listMenuWarehouseStocks(String warehouseId);

    List<KindMenu> listKindMenus();

    /**
     * 根据分类ID查询对应的菜品
     *
     * @param kindMenuId 分类ID
     * @return 菜品列表
     */
    List<Menu> listMenusByKind(String kindMenuId);

    /**
     * Argument order is source first, then target.
     */
    void transferWarehouseStock(String sourceWarehouseId, String targetWarehouseId);

}
