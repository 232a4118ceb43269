/*
 * Action behind the raw-use settings screens, which tie raw-material uses to menus. It builds a
 * tree of menu kinds and lists menus, each annotated with the number of warehouse link records
 * that apply to it. For a chosen kind or menu it lists the warehouses and makes that can be
 * picked. Through IRawUseService it saves, batch-saves and deletes RawUseMenu links. Each public
 * method reads fields set from the request, calls the services and leaves its result in a field
 * that the view reads through a getter.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.raw.service.IRawUseService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.RawUseMenu;
import com.elnolin.raw.vo.MenuWarehouseTotal;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用料设置Action
 * 
 */
public class NewRawUseMenuAction extends ActionSupport {

    private static final long serialVersionUID = -8831987930554882024L;

    @Autowired(required = true)
    private IMenuService      menuService;

    @Autowired(required = true)
    private IWarehouseService warehouseService;

    @Autowired(required = true)
    private IRawUseService    rawUseService;

    @Autowired(required = true)
    private IMakeService      makeService;

    private List<TreeNode>    treeNodes;

    private List<Menu>        menus;

    //可选仓位
    private List<MenuWarehouse>    warehouses;

    private List<MenuMake>         menuMakes;

    //需要添加的用料和美食信息
    private RawUseMenu             rawUseMenu;

    private String                 rawUseMenuId;

    //菜类ID
    private String                 kindMenuId;

    //美食ID
    private String                 menuId;

    //美食名称
    private String                 keyword;

    //类型(菜类或美食)
    private Short                  type;

    //原料ID
    private String                 rawId;

    //用料ID
    private String                 rawUseId;

    private List<RawUseMenu>       rawUseMenus;

    //批量插入时的美食ID
    private String[]               menuIds;

    /**
     * 获取用料设置中的菜类并构造树形结构
     * @return
     */
    public String listKindMenu() {
        // Kinds are loaded with a null filter and -1, then TreeBuilder turns them into a tree
        // hanging under one named root.
        List<KindMenu> kmList = menuService.listKindMenus(null, -1);
        TreeBuilder tb = new TreeBuilder();
        tb.setRootName("MULTI_000295");
        treeNodes = tb.buildRootTree(kmList, KindMenu.class);
        return SUCCESS;
    }

    /**
     * 显示菜类下的美食列表及其登记的仓位数(query_Cond:菜类ID或美食名)
     * @return
     */
    public String listMenu() {
        if (StringUtils.isNotEmpty(keyword)) {
            // The keyword field itself is replaced by its upper-cased form before the search.
            keyword = keyword.toUpperCase();
        }
        menus = menuService.listMenusPaged(kindMenuId, keyword, -1, -1);
        // Returns early when there are no menus or no totals, so in those cases this action sets
        // no menu's warehouseCount.
        if (menus == null || menus.size() == 0) {
            return SUCCESS;
        }
        List<MenuWarehouseTotal> list = warehouseService.listMenuWarehouseTotals();
        if (list == null || list.size() == 0) {
            return SUCCESS;
        }
        // A menu's own record count wins, and only a count of 0 falls back to the count registered
        // for its kind. For example, a menu with no rows of its own in a kind with 3 rows gets 3.
        for (Menu menu : menus) {
            int num = findRecordCount(menu.getId(), list);
            if (num == 0) {
                num = findRecordCount(menu.getKindMenuId(), list);
            }
            menu.setWarehouseCount(num);
        }
        return SUCCESS;
    }

    /**
     * Linear search of the totals: the first total whose menuId equals id gives the count,
     * otherwise 0. Kind ids are matched against the same menuId field, which is how the kind
     * fallback above finds its count.
     */
    private int findRecordCount(String id, List<MenuWarehouseTotal> list) {
        for (MenuWarehouseTotal total : list) {
            if (total.getMenuId().equals(id)) {
                return total.getRecordCount();
            }
        }
        return 0;
    }

    /**
     * 获取指定美食或者菜类所在的仓位。优先获取美食设登记的仓位，没有则获取菜类登记的仓位
     * @return
     */
    public String listWarehouses() {
        // type must be set. With TYPE_KIND only the kind's warehouse stocks are listed, and
        // menuMakes is left unset.
        if (type.equals(MenuWarehouse.TYPE_KIND)) {
            warehouses = warehouseService.listMenuWarehouseStocks(kindMenuId);
        } else {
            // For a menu, its own registered stocks are preferred, and the kind's stocks are used
            // only when the menu has none.
            warehouses = warehouseService.listMenuWarehouseStocks(menuId);
            if (warehouses == null || warehouses.size() == 0) {
                warehouses = warehouseService.listMenuWarehouseStocks(kindMenuId);
            }
            // When the menu has makes, an entry with make id "0" is inserted at index 0, ahead of
            // the real makes. A null or empty list gets no such entry.
            menuMakes = makeService.listMenuMakes(menuId, (String) null);
            if (menuMakes != null && menuMakes.size() > 0) {
                MenuMake menuMake = new MenuMake();
                menuMake.setName("MULTI_000302");
                menuMake.setMakeId("0");
                menuMakes.add(0, menuMake);
            }
        }
        return SUCCESS;
    }

    /**
     * 获取指定原料指定用料已关联的美食列表
     * @return
     */
    public String listRawUseMenus() {
        // Links are filtered by both rawUseId and rawId.
        rawUseMenus = rawUseService.listRawUseMenus(rawUseId, rawId);
        return SUCCESS;
    }

    public String save() {
        // Saves the submitted link as one record.
        rawUseService.saveRawUseMenu(rawUseMenu);
        return SUCCESS;
    }

    /**
     * 批量添加美食
     * @return
     */
    public String batchSave() {
        // Links every id in menuIds to rawUseId in a single service call.
        rawUseService.saveRawUseMenus(rawUseId, menuIds);
        return SUCCESS;
    }

    public String remove() {
        // Deletes the link record named by rawUseMenuId.
        rawUseService.deleteRawUseMenu(rawUseMenuId);
        return SUCCESS;
    }

    public List<TreeNode> getTreeNodes() {
        return treeNodes;
    }

    public List<MenuWarehouse> getWarehouses() {
        return warehouses;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public RawUseMenu getRawUseMenu() {
        return rawUseMenu;
    }

    public void setRawUseMenu(RawUseMenu rawUseMenu) {
        this.rawUseMenu = rawUseMenu;
    }

    public void setRawUseMenuId(String rawUseMenuId) {
        this.rawUseMenuId = rawUseMenuId;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public void setRawUseId(String rawUseId) {
        this.rawUseId = rawUseId;
    }

    public List<RawUseMenu> getRawUseMenus() {
        return rawUseMenus;
    }

    public List<MenuMake> getMenuMakes() {
        return menuMakes;
    }

    public void setMenuIds(String[] menuIds) {
        this.menuIds = menuIds;
    }

}
