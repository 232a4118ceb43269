/*
 * Struts2 action for viewing and editing which raw materials a menu uses, with its services
 * injected into fields by Spring's @Autowired. initKind and listMenu drive menu browsing. listMenu
 * writes a comma-joined list of raw names onto each returned Menu. viewDo and listMenuRaw enrich a
 * menu's MenuRaw rows with display fields from RawInfo, and listMenuRaw also adds the make and
 * warehouse names. editDo and checkWarehouse load picker data, with warehouses chosen by
 * loadWarehouses. saveMenuRaw, updateMenuRaw and remove hand the bound object or id straight to
 * the raw service.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MenuRawSetAction extends ActionSupport {

    private static final long serialVersionUID = -56461764389179187L;

    /**
     * With required = true, Spring fails to create the action if no matching bean exists.
     */
    @Autowired(required = true)
    private IMenuService menuService;

    @Autowired(required = true)
    private IWarehouseService warehouseService;

    @Autowired(required = true)
    private IRawService rawService;

    @Autowired(required = true)
    private IBaseService baseService;

    @Autowired(required = true)
    private IMakeService makeService;

    private List<TreeNode> kindMenuTree;

    private List<Menu> menus;

    private List<MenuRaw> menuRaws;

    private String keyword;

    private String kindMenuId;

    private String menuId;

    private List<MenuMake> menuMakes;

    private List<MenuWarehouse> warehouses;

    private List<TreeNode> kindRawTree;

    private String kindRawId;

    private List<RawInfo> rawInfos;

    private MenuRaw menuRaw;

    private String menuRawId;

    public String initKind() {

        List<KindMenu> kindmenusList = menuService.listKindMenus(null, -1);
        TreeBuilder treeBuilder = new TreeBuilder();
        treeBuilder.setRootName("MULTI_000295");
        kindMenuTree = treeBuilder.buildRootTree(kindmenusList, KindMenu.class);
        return SUCCESS;
    }

    /**
     * Upper-cases a non-null keyword, then sets rawNames on each Menu object in place rather than
     * building separate grid rows.
     */
    public String listMenu() {

        if (keyword != null) {
            keyword = keyword.toUpperCase();
        }

        menus = menuService.listMenusPaged(kindMenuId, keyword, -1, -1);

        if (menus != null && menus.size() > 0) {

            for (Menu menu : menus) {

                // One listMenuRaws call per menu and one findRawInfo per raw.
                List<MenuRaw> menuRawList = rawService.listMenuRaws(menu.getId(), null);

                StringBuffer rawBuf = new StringBuffer();

                if (menuRawList != null && menuRawList.size() > 0) {

                    for (MenuRaw menuRaw : menuRawList) {

                        // A comma goes in only once the buffer is non-empty, so Rice and Egg give
                        // "Rice,Egg" with no trailing comma. If the first name is empty, the
                        // second gets no separator.
                        if (rawBuf.toString().length() != 0) {
                            rawBuf.append(",");
                        }

                        RawInfo rawInfo = rawService.findRawInfo(menuRaw.getRawId());
                        rawBuf.append(rawInfo.getName());
                    }
                }

                menu.setRawNames(rawBuf.toString());
            }
        }

        return SUCCESS;
    }

    /**
     * Sets rawName, account and weightAccount on each MenuRaw from its RawInfo for display;
     * nothing is saved here.
     */
    public String viewDo() {

        menuRaws = rawService.listMenuRaws(menuId, null);
        if (menuRaws != null && menuRaws.size() > 0) {
            for (MenuRaw menuRaw : menuRaws) {

                RawInfo rawInfo = rawService.findRawInfo(menuRaw.getRawId());
                menuRaw.setRawName(rawInfo.getName());
                menuRaw.setAccount(rawInfo.getAccount());
                menuRaw.setWeightAccount(rawInfo.getWeightAccount());
            }
        }

        return SUCCESS;
    }

    public String checkWarehouse() {

        loadWarehouses(menuId);

        return SUCCESS;
    }

    // falls back to the warehouses bound to the menu's kind
    private void loadWarehouses(String menuId) {

        // Tries the menu's own warehouse stocks first. If the result is null or empty, it loads
        // the Menu and retries with its kindMenuId. If the Menu is not found, warehouses keeps the
        // first, null or empty, result.
        warehouses = warehouseService.listMenuWarehouseStocks(menuId);

        if (warehouses == null || warehouses.size() == 0) {

            Menu menu = baseService.get(Menu.class, menuId);
            if (menu != null) {
                warehouses = warehouseService.listMenuWarehouseStocks(menu.getKindMenuId());
            }
        }
    }

    public String editDo() {

        List<KindRaw> kindRawList = rawService.listKindRaws();
        TreeBuilder kindTreeBuilder = new TreeBuilder();
        kindTreeBuilder.setRootName("MULTI_000300");
        kindRawTree = kindTreeBuilder.buildRootTree(kindRawList, KindRaw.class);

        menuMakes = makeService.listMenuMakes(menuId, (String) null);
        // The placeholder make is added only when the menu has makes. Its makeId is set to "0",
        // and add(0, …) needs a modifiable list.
        if (menuMakes != null && menuMakes.size() > 0) {
            MenuMake emptyMake = new MenuMake();
            emptyMake.setName("MULTI_000302");
            emptyMake.setMakeId("0");
            menuMakes.add(0, emptyMake);
        }

        loadWarehouses(menuId);

        return SUCCESS;
    }

    public String listMenuRaw() {

        menuRaws = rawService.listMenuRaws(menuId, null);

        if (menuRaws != null && menuRaws.size() > 0) {
            for (MenuRaw menuRaw : menuRaws) {

                RawInfo rawInfo = rawService.findRawInfo(menuRaw.getRawId());
                menuRaw.setRawName(rawInfo.getName());
                menuRaw.setAccount(rawInfo.getAccount());
                menuRaw.setWeightAccount(rawInfo.getWeightAccount());

                // Make and warehouse names are looked up only for ids that StringUtil.isEmpty
                // rejects. A missing Make or Warehouse leaves the name unchanged.
                if (!StringUtil.isEmpty(menuRaw.getMakeId())) {

                    Make make = baseService.get(Make.class, menuRaw.getMakeId());
                    if (make != null) {
                        menuRaw.setMakeName(make.getName());
                    }
                }

                if (!StringUtil.isEmpty(menuRaw.getWarehouseId())) {

                    Warehouse warehouse = baseService.get(Warehouse.class, menuRaw.getWarehouseId());
                    if (warehouse != null) {
                        menuRaw.setWarehouseName(warehouse.getName());
                    }
                }
            }
        }

        return SUCCESS;
    }

    public String listRaw() {

        // A null, empty or whitespace-only keyword lists by kindRawId. Otherwise the upper-cased
        // keyword is searched and the kind is ignored.
        if (StringUtils.isBlank(keyword)) {
            rawInfos = rawService.listRawInfosOfKind(kindRawId);
        } else {
            rawInfos = rawService.searchRawInfos(keyword.toUpperCase());
        }

        return SUCCESS;
    }

    public String saveMenuRaw() {

        rawService.saveMenuRaw(menuRaw);

        return SUCCESS;
    }

    /**
     * The object passed to updateMenuRaw is exactly the one bound from the request, with no stored
     * fields merged in first.
     */
    public String updateMenuRaw() {

        rawService.updateMenuRaw(menuRaw);

        return SUCCESS;
    }

    public String remove() {

        // The single menuRawId is wrapped in a one-element array for deleteMenuRaws.
        rawService.deleteMenuRaws(new String[] {menuRawId });

        return SUCCESS;
    }

    public List<TreeNode> getKindMenuTree() {
        return kindMenuTree;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public List<MenuRaw> getMenuRaws() {
        return menuRaws;
    }

    public List<MenuMake> getMenuMakes() {
        return menuMakes;
    }

    public List<MenuWarehouse> getWarehouses() {
        return warehouses;
    }

    public List<TreeNode> getKindRawTree() {
        return kindRawTree;
    }

    public void setKindRawId(String kindRawId) {
        this.kindRawId = kindRawId;
    }

    public List<RawInfo> getRawInfos() {
        return rawInfos;
    }

    public MenuRaw getMenuRaw() {
        return menuRaw;
    }

    public void setMenuRaw(MenuRaw menuRaw) {
        this.menuRaw = menuRaw;
    }

    public void setMenuRawId(String menuRawId) {
        this.menuRawId = menuRawId;
    }

}
