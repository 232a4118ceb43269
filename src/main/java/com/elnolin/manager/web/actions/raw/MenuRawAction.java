/*
 * Struts2 action behind the screens that tie menus to their raw materials, with per-area warehouse
 * choices. The services and request parameters come in through setters. Each action method fills
 * result fields that the view reads through getters, then returns SUCCESS. pageInit and listMenu
 * drive menu browsing. findMenu and list load one menu's MenuRaw rows and price them. pageAddInit,
 * listRaw and findRaw feed the add form, and save, update and remove persist changes. pageAreaInit
 * and saveMenuRawArea handle warehouse assignment for each area.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.work.service.IAreaService;
import com.elnolin.raw.bo.KindRaw;
import com.elnolin.raw.bo.MenuRaw;
import com.elnolin.raw.bo.MenuRawArea;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.Warehouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuRawAction extends ActionSupport {

    private static final long serialVersionUID = 1L;

    private IRawService rawService;

    private IMenuService menuService;

    private IMakeService makeService;

    private IWarehouseService warehouseService;

    private ISpecDetailService specDetailService;

    private IAreaService areaService;

    private List<TreeNode> kindMenuTree;

    private List<TreeNode> kindRawTree;

    private List<HashMap<String, String>> menuGridData;

    private List<HashMap<String, String>> rawAreaData;

    private List<HashMap<String, String>> menuRawData;

    private List<RawInfo> rawInfos;

    private List<Warehouse> warehouses;

    private List<MenuMake> menuMakes;

    private List<MenuSpecDetail> menuSpecDetails;

    private List<MenuRaw> menuRaws;

    private String kindMenuId;

    private String kindRawId;

    private String keyword;

    private String menuId;

    private String menuRawId;

    private String rawId; //原料

    private double totalPrice;

    private MenuRaw menuRaw;

    private RawInfo rawInfo;

    private List<HashMap<String, Object>> areaRaws;

    private List<Area> areas;

    // 区域原料
    private String[][] selectIdMap;

    // 保存MenuRaw
    private List<MenuRawArea> menuRawAreas;

    public void setRawInfo(RawInfo rawInfo) {
        this.rawInfo = rawInfo;
    }

    public RawInfo getRawInfo() {
        return rawInfo;
    }

    public MenuRaw getMenuRaw() {
        return menuRaw;
    }

    public List<HashMap<String, String>> getRawAreaData() {
        return rawAreaData;
    }

    public void setMenuRaw(MenuRaw menuRaw) {
        this.menuRaw = menuRaw;
    }

    public void setRawId(String rawId) {
        this.rawId = rawId;
    }

    public void setMenuRawId(String menuRawId) {
        this.menuRawId = menuRawId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMakeService(IMakeService makeService) {
        this.makeService = makeService;
    }

    public void setWarehouseService(IWarehouseService warehouseService) {
        this.warehouseService = warehouseService;
    }

    public void setSpecDetailService(ISpecDetailService specDetailService) {
        this.specDetailService = specDetailService;
    }

    public void setAreaService(IAreaService areaService) {
        this.areaService = areaService;
    }

    public void setKindRawId(String kindRawId) {
        this.kindRawId = kindRawId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<RawInfo> getRawInfos() {
        return rawInfos;
    }

    public List<MenuSpecDetail> getMenuSpecDetails() {
        return menuSpecDetails;
    }

    public List<TreeNode> getKindMenuTree() {
        return kindMenuTree;
    }

    public List<HashMap<String, String>> getMenuRawData() {
        return menuRawData;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public List<TreeNode> getKindRawTree() {
        return kindRawTree;
    }

    public List<HashMap<String, String>> getMenuGridData() {
        return menuGridData;
    }

    public List<MenuMake> getMenuMakes() {
        return menuMakes;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }

    public void setRawService(IRawService rawService) {
        this.rawService = rawService;
    }

    /**
     * The root name must be set before buildRootTree, which turns the flat KindMenu list into
     * root-level TreeNodes for kindMenuTree.
     */
    public String pageInit() {

        List<KindMenu> kindmenusList = menuService.listKindMenus(null, -1);
        TreeBuilder treeBuilder = new TreeBuilder();
        treeBuilder.setRootName("MULTI_000295");
        kindMenuTree = treeBuilder.buildRootTree(kindmenusList, KindMenu.class);
        return SUCCESS;
    }

    /**
     * Upper-cases a non-null keyword before the paged search, then builds one grid row per menu.
     */
    public String listMenu() {

        if (keyword != null) {
            keyword = keyword.toUpperCase();
        }

        List<Menu> menuList = menuService.listMenusPaged(kindMenuId, keyword, -1, -1);

        // Always a fresh list, so the view gets an empty list rather than null when no menu
        // matches.
        menuGridData = new ArrayList<HashMap<String, String>>();

        if (menuList != null && menuList.size() > 0) {

            for (Menu menu : menuList) {

                // One listMenuRaws call per menu plus one findRawInfo per raw, so the number of
                // service calls grows with menus times raws.
                List<MenuRaw> menuRawList = rawService.listMenuRaws(menu.getId(), null);

                StringBuffer rawNames = new StringBuffer();
                if (menuRawList != null && menuRawList.size() > 0) {

                    for (MenuRaw menuRaw : menuRawList) {

                        RawInfo rawInfo = rawService.findRawInfo(menuRaw.getRawId());

                        // Every name is followed by a comma: raws named Rice and Egg give the raw
                        // cell "Rice,Egg,".
                        rawNames.append(rawInfo.getName() + ",");
                    }
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", menu.getId());
                map.put("name", menu.getName());
                // Concatenating with "" turns the price into its string form.
                map.put("price", menu.getPrice() + "");

                map.put("raw", rawNames.toString());

                menuGridData.add(map);

            }
        }

        return SUCCESS;
    }

    /**
     * Both helpers read the same menuRaws list: calculateTotalPrice resets and fills totalPrice,
     * and fillRawAreaData rebuilds rawAreaData.
     */
    public String findMenu() {

        menuRaws = rawService.listMenuRaws(menuId, null);

        calculateTotalPrice(menuRaws);

        fillRawAreaData(menuRaws);

        return SUCCESS;
    }

    public String pageAddInit() {

        // Only warehouses of the kitchen type are offered.
        warehouses = warehouseService.listWarehousesByType(Warehouse.TYPE_KITCHEN);

        List<KindRaw> kindRawList = rawService.listKindRaws();
        TreeBuilder kindTreeBuilder = new TreeBuilder();
        kindTreeBuilder.setRootName("MULTI_000300");
        kindRawTree = kindTreeBuilder.buildRootTree(kindRawList, KindRaw.class);

        menuMakes = makeService.listMenuMakes(menuId, (String) null);
        // The placeholder make goes in only when the menu has at least one make, and only its name
        // is set. add(0, …) needs the list returned by listMenuMakes to be modifiable.
        if (menuMakes != null && menuMakes.size() > 0) {
            MenuMake emptyMake = new MenuMake();
            emptyMake.setName("MULTI_000302");
            menuMakes.add(0, emptyMake);
        }

        menuSpecDetails = specDetailService.listMenuSpecDetails(menuId);

        return SUCCESS;
    }

    public String listRaw() {

        // A null, empty or whitespace-only keyword lists the raws of kindRawId. Otherwise the
        // upper-cased keyword is searched and kindRawId is ignored.
        if (StringUtils.isBlank(keyword)) {
            rawInfos = rawService.listRawInfosOfKind(kindRawId);
        } else {
            rawInfos = rawService.searchRawInfos(keyword.toUpperCase());
        }

        return SUCCESS;
    }

    public String remove() {

        // The single menuRawId is wrapped in a one-element array for deleteMenuRaws.
        rawService.deleteMenuRaws(new String[] {menuRawId });

        return SUCCESS;
    }

    public String findRaw() {

        rawInfo = rawService.findRawInfo(rawId);

        return SUCCESS;
    }

    /**
     * Passes the bound menuRaw to saveMenuRaw as submitted, without reading the stored record
     * first.
     */
    public String save() {

        rawService.saveMenuRaw(menuRaw);

        return SUCCESS;
    }

    /**
     * Same loading and pricing as findMenu, without building rawAreaData.
     */
    public String list() {

        menuRaws = rawService.listMenuRaws(menuId, null);

        calculateTotalPrice(menuRaws);

        return SUCCESS;
    }

    /**
     * Loads the stored record by the submitted id and copies only makeId, warehouseId, quantity,
     * scale and weightQuantity onto it. Every other stored field keeps its value whatever the form
     * sends. menuRaw.getId() must name an existing record, since a null result throws
     * NullPointerException at the first setter.
     */
    public String update() {

        MenuRaw mrRaw = new MenuRaw();

        mrRaw = rawService.findMenuRaw(menuRaw.getId());
        mrRaw.setMakeId(menuRaw.getMakeId());
        mrRaw.setWarehouseId(menuRaw.getWarehouseId());
        mrRaw.setQuantity(menuRaw.getQuantity());
        mrRaw.setScale(menuRaw.getScale());
        mrRaw.setWeightQuantity(menuRaw.getWeightQuantity());

        rawService.updateMenuRaw(mrRaw);

        return SUCCESS;
    }

    private void calculateTotalPrice(List<MenuRaw> menuRaws) {

        // Resetting first means a null or empty list yields a total of 0.
        totalPrice = 0;

        if (menuRaws != null && menuRaws.size() > 0) {

            for (MenuRaw menuRaw : menuRaws) {

                RawInfo rawInfo = rawService.findRawInfo(menuRaw.getRawId());

                // Calling equals on the constant means a null price mode matches neither branch.
                // Raws in any other mode add nothing.
                if (RawInfo.PRICEMODE_AMOUNT.equals(rawInfo.getPriceMode())) {

                    // A zero ratio is skipped, because double division would add Infinity or NaN.
                    // Example: quantity 250, currPrice 10, ratio 500 adds 250*10/500 = 5.0.
                    if (rawInfo.getBuyConvertRatio() != 0) {
                        totalPrice += menuRaw.getQuantity() * rawInfo.getCurrPrice()
                            / rawInfo.getBuyConvertRatio();
                    }

                } else if (RawInfo.PRICEMODE_WEIGHT.equals(rawInfo.getPriceMode())) {

                    // Weight mode uses weightQuantity and weightBuyConvertRatio instead. Example:
                    // weightQuantity 2, currPrice 30, ratio 1 adds 60.0.
                    if (rawInfo.getWeightBuyConvertRatio() != 0) {
                        totalPrice += menuRaw.getWeightQuantity() * rawInfo.getCurrPrice()
                            / rawInfo.getWeightBuyConvertRatio();
                    }
                }
            }
        }
    }

    /**
     * Builds one row per area: the area name under a fixed key, plus one entry per raw whose key
     * is the raw's name and whose value is a warehouse name. Example: for raw Flour, an area with
     * a record pointing to warehouse W2 gets W2's name, and an area with no record gets Flour's
     * own warehouseName. Raws sharing a name overwrite each other in the row.
     */
    private void fillRawAreaData(List<MenuRaw> menuRaws) {
        rawAreaData = new ArrayList<HashMap<String, String>>();
        List<Area> areaList = areaService.findAreas();
        if (areaList != null && areaList.size() > 0) {
            for (Area area : areaList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("MULTI_000287", area.getName());
                if (menuRaws != null && menuRaws.size() > 0) {
                    for (MenuRaw menuRaw : menuRaws) {
                        List<MenuRawArea> MenuRawAreaList = rawService.listMenuRawAreas(
                            menuRaw.getId(),
                            area.getId());
                        if (MenuRawAreaList != null && MenuRawAreaList.size() > 0) {
                            // When several area records exist for one raw and area, only the first
                            // is used.
                            MenuRawArea rawArea = MenuRawAreaList.get(0);
                            Warehouse warehouse = warehouseService.findWarehouse(rawArea
                                .getWarehouseId());
                            if (warehouse != null) {
                                map.put(menuRaw.getRawName(), warehouse.getName());
                            } else {
                                map.put(menuRaw.getRawName(), menuRaw.getWarehouseName());
                            }
                        } else {
                            map.put(menuRaw.getRawName(), menuRaw.getWarehouseName());
                        }
                    }
                    // Rows are added only when the menu has raws, so a menu with no raws leaves
                    // rawAreaData empty even if areas exist.
                    rawAreaData.add(map);
                }
            }
        }
    }

    /**
     * 每一个menuRaw的区域原料在区域原料表无数据时，数据放在menuRaw里面
     *
     * 修改区域原料时，若区域原料表无数据，则新建
     *
     */
    public String pageAreaInit() {

        areas = areaService.findAreas();

        areaRaws = new ArrayList<HashMap<String, Object>>();

        List<MenuRaw> menuRawList = rawService.listMenuRaws(menuId, null);

        // 区域原料
        selectIdMap = new String[menuRawList.size()][areas.size()];
        // The array is sized from both lists before the loops, so its rows and columns line up
        // with the view's raw and area order.
        if (menuRawList != null && menuRawList.size() > 0) {
            for (int i = 0; i < menuRawList.size(); i++) {
                // 一个menuRaw
                MenuRaw menuRaw = menuRawList.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("id", menuRaw.getId());
                map.put("rawId", menuRaw.getRawId());
                map.put("rawName", menuRaw.getRawName());
                // 仓库
                List<Warehouse> warehouseList = warehouseService
                    .listWarehousesByType(Warehouse.TYPE_KITCHEN);
                // The view receives either the full kitchen warehouse list or a fixed fallback
                // string under "warehouse". The same query runs again for every raw.
                if (warehouseList != null && warehouseList.size() > 0) {
                    map.put("warehouse", warehouseList);
                } else {
                    map.put("warehouse", "MULTI_000250");
                }

                areaRaws.add(map);

                // 一个menuRaw的区域原料
                if (areas != null && areas.size() > 0) {
                    for (int j = 0; j < areas.size(); j++) {
                        Area area = areas.get(j);
                        List<MenuRawArea> menuRawAreaList = rawService.listMenuRawAreas(
                            menuRaw.getId(),
                            area.getId());
                        if (menuRawAreaList != null && menuRawAreaList.size() > 0) {
                            // The first stored area record wins. Without one, the cell falls back
                            // to the raw's own warehouseId.
                            selectIdMap[i][j] = menuRawAreaList.get(0).getWarehouseId();
                        } else {
                            selectIdMap[i][j] = menuRaw.getWarehouseId();
                        }
                    }
                }
            }
        }

        return SUCCESS;
    }

    /**
     * For each submitted area record, an existing but different record is reloaded, overwritten
     * and updated. A missing one is saved as submitted, and an identical one is left alone.
     */
    @Deprecated
    public String saveMenuRawArea() {

        // A null or empty submitted list does nothing.
        if (menuRawAreas != null && menuRawAreas.size() > 0) {
            for (MenuRawArea menuRawArea : menuRawAreas) {
                // 区域原料表数据

                List<MenuRawArea> menuRawAreaList = rawService.listMenuRawAreas(
                    menuRawArea.getMenuRawId(),
                    menuRawArea.getAreaId());
                if (menuRawAreaList != null && menuRawAreaList.size() > 0) {
                    MenuRawArea menuRawArea2 = menuRawAreaList.get(0);
                    if (!isSameRawArea(menuRawArea, menuRawArea2)) {
                        // The record is reloaded by id, and the submitted ids are copied onto the
                        // loaded instance before updateMenuRawArea.
                        menuRawArea2 = rawService.findMenuRawArea(menuRawArea2.getId());
                        menuRawArea2.setAreaId(menuRawArea.getAreaId());
                        menuRawArea2.setMenuRawId(menuRawArea.getMenuRawId());
                        menuRawArea2.setWarehouseId(menuRawArea.getWarehouseId());
                        rawService.updateMenuRawArea(menuRawArea2);
                    }
                } else {
                    rawService.saveMenuRawArea(menuRawArea);
                }

                // menuRaw
                MenuRaw menuRaw = rawService.findMenuRaw(menuRawArea.getMenuRawId());
                // Runs for every submitted record, identical ones included. When several areas of
                // one MenuRaw are submitted, the warehouse of the last one processed ends up on
                // the MenuRaw.
                menuRaw.setWarehouseId(menuRawArea.getWarehouseId());
                rawService.updateMenuRaw(menuRaw);
            }
        }
        return SUCCESS;
    }

    /**
     * Equal only when areaId, menuRawId and warehouseId all match by equals. A null id on the
     * first argument throws NullPointerException.
     */
    private boolean isSameRawArea(MenuRawArea menuRawArea1, MenuRawArea menuRawArea2) {
        if (!menuRawArea1.getAreaId().equals(menuRawArea2.getAreaId())) {
            return false;
        }

        if (!menuRawArea1.getMenuRawId().equals(menuRawArea2.getMenuRawId())) {
            return false;
        }

        if (!menuRawArea1.getWarehouseId().equals(menuRawArea2.getWarehouseId())) {
            return false;
        }

        return true;
    }

    public List<HashMap<String, Object>> getAreaRaws() {
        return areaRaws;
    }

    public List<Area> getAreas() {
        return areas;
    }

    /**
     * Stays null until pageAreaInit has run in this request.
     */
    public String[][] getSelectIdMap() {
        return selectIdMap;
    }

    public void setMenuRawAreas(List<MenuRawArea> menuRawAreas) {
        this.menuRawAreas = menuRawAreas;
    }

    public List<MenuRawArea> getMenuRawAreas() {
        return menuRawAreas;
    }

    public List<MenuRaw> getMenuRaws() {
        return menuRaws;
    }

}
