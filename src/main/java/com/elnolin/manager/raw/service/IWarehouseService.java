/*
 * Declares the warehouse operations: listing warehouses by type, state or parent and as a tree,
 * saving and updating them with child ids or with kind-menu and menu ids, and reading or storing
 * the links between warehouses, menus and areas. Only signatures are given here.
 */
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
     * Saving has two forms: this one takes child ids, while saveWarehouseWithMenus takes kind-menu
     * and menu id arrays.
     */
    Warehouse saveWarehouse(Warehouse warehouse, String[] children);

    Warehouse saveWarehouseWithMenus(Warehouse warehouse, String[] kindMenuIds, String[] menuIds);

    /**
     * Updates return void while the matching saves return the Warehouse.
     */
    void updateWarehouse(Warehouse warehouse, String[] children);

    void updateWarehouseWithMenus(Warehouse warehouse, String[] kindMenuIds, String[] menuIds);

    void removeWarehouses(String[] ids);

    Warehouse findWarehouse(String warehouseId);

    Warehouse findWarehouseByCode(String warehouseCode);

    List<MenuWarehouseTotal> listMenuWarehouseTotals();

    List<AreaWarehouse> listAreaWarehouses(String warehouseId);

    List<Menu> listMenusByWarehouse(String warehouseId);

    List<MenuWarehouse> listMenuWarehouses(String warehouseId);

    /**
     * type is a Short, the same type listWarehousesByType takes.
     */
    void saveMenuWarehouses(String warehouseId, String[] menuOrKindIds, Short type);

    List<MenuWarehouse> listMenuWarehouseStocks(String menuOrKindId);

    List<KindMenu> listKindMenus();

    /**
     * 根据分类ID查询对应的菜品
     *
     * @param kindMenuId 分类ID
     * @return 菜品列表
     */
    List<Menu> listMenusByKind(String kindMenuId);

    /**
     * Ratios arrive as one String rather than a number or array, so its format is set by the
     * implementation.
     */
    void updateMenuWarehouseRatios(String menuId, String wareRatios);

}
