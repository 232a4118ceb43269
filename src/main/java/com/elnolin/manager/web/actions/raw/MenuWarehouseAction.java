/*
 * Struts2 action that links kitchen warehouses to menu kinds and to single menus. list() loads
 * every kitchen-type warehouse and walks each one's MenuWarehouse link rows. It splits those rows
 * into kind links and menu links and stores comma-joined id and name strings on the warehouse for
 * the view. initMenu() and initKind() prepare the selection screens for the warehouse named by
 * warehouseId, and updateData() hands the chosen ids and link type to the warehouse service.
 * Request values arrive through the setters before the action method runs, and the view reads
 * results back through the getters.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.MenuWarehouse;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MenuWarehouseAction extends ActionSupport {

    private static final long serialVersionUID = 1103868610507248716L;

    @Autowired
    private IMenuService      menuService;

    @Autowired
    private IWarehouseService warehouseService;

    /**
     * Warehouse whose links initMenu, initKind and updateData read or write; it comes from the
     * request.
     */
    private String            warehouseId;

    private List<KindMenu>    kindMenus;

    private List<Menu>        menus;

    /**
     * Menus already linked to warehouseId, filled by initMenu next to the full menus list so the
     * view can tell them apart.
     */
    private List<Menu>        selMenus;

    //查询关键字(美食名称)
    private String            keyword;

    //查询条件(菜类ID)
    private String            kindMenuId;

    private List<Warehouse>   warehouses;

    /**
     * Kind or menu ids submitted for saving; they go unchanged, together with type, to
     * saveMenuWarehouses.
     */
    private String[]          ids;

    private Short             type;

    /**
     * Each warehouse gets four strings. For example, links to kinds A and B and to menu M give
     * kindIds "A,B", kinds holding the two names, menuIds "M" and menus holding M's name. A
     * warehouse with no links gets four empty strings.
     */
    public String list() {
        warehouses = warehouseService.listWarehousesByType(Warehouse.TYPE_KITCHEN);
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        StringBuffer sb3 = new StringBuffer();
        StringBuffer sb4 = new StringBuffer();
        int i = 1, j = 1;
        for (Warehouse warehouse : warehouses) {
            // Buffers and flags are reset for each warehouse so that one warehouse's ids never run
            // into the next one's strings.
            sb1 = new StringBuffer();
            sb2 = new StringBuffer();
            sb3 = new StringBuffer();
            sb4 = new StringBuffer();
            // i and j are first-item flags: 1 means nothing has been appended yet, and 0 means a
            // comma must precede the next item.
            i = 1;
            j = 1;
            for (MenuWarehouse menuWarehouse : warehouseService.listMenuWarehouses(warehouse.getId())) {
                // Any link whose type is not TYPE_KIND is treated as a menu link.
                if (menuWarehouse.getType().equals(MenuWarehouse.TYPE_KIND)) {
                    // One service lookup per link row; the id buffer and the name buffer get their
                    // commas together, so the two strings stay in step item by item.
                    KindMenu km = menuService.getKindMenu(menuWarehouse.getMenuOrKindId());
                    if (i == 0) {
                        sb1.append(",");
                        sb3.append(",");
                    }
                    sb1.append(km.getId());
                    sb3.append(km.getName());
                    i = 0;
                } else {
                    Menu mk = menuService.getMenu(menuWarehouse.getMenuOrKindId());
                    if (j == 0) {
                        sb2.append(",");
                        sb4.append(",");
                    }
                    sb2.append(mk.getId());
                    sb4.append(mk.getName());
                    j = 0;
                }
            }
            warehouse.setKindIds(sb1.toString());
            warehouse.setKinds(sb3.toString());
            warehouse.setMenuIds(sb2.toString());
            warehouse.setMenus(sb4.toString());
        }

        return SUCCESS;
    }

    public String initMenu() {
        if (StringUtils.isNotEmpty(keyword)) {
            // A non-empty keyword is upper-cased before the search, and both branches pass the
            // same -1, -1 paging arguments.
            menus = menuService.listMenusPaged(kindMenuId, keyword.toUpperCase(), -1, -1);
        } else {
            menus = menuService.listMenusPaged(kindMenuId, null, -1, -1);
        }
        selMenus = warehouseService.listMenusByWarehouse(warehouseId);
        return SUCCESS;
    }

    public String initKind() {
        // Marks each kind of the current shop that this warehouse already links with isCheck set
        // to Base.TRUE; a kind with no matching link keeps whatever isCheck it was loaded with.
        kindMenus = menuService.listKindMenusByShop(Platform.getEntityId());
        List<MenuWarehouse> selKinds = warehouseService.listMenuWarehouses(warehouseId);
        for (KindMenu kind : kindMenus) {
            for (MenuWarehouse km : selKinds) {
                // Both the id and the link type must match, so a menu link whose id happens to
                // equal a kind id does not mark that kind.
                if (kind.getId().equals(km.getMenuOrKindId()) && km.getType().equals(MenuWarehouse.TYPE_KIND)) {
                    kind.setIsCheck(Base.TRUE);
                }
            }
        }
        return SUCCESS;
    }

    public String updateData() {
        // Hands the submitted ids and link type for warehouseId to the service in one call.
        warehouseService.saveMenuWarehouses(warehouseId, ids, type);
        return SUCCESS;
    }

    public List<Warehouse> getWarehouses() {
        return warehouses;
    }

    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public List<Menu> getSelMenus() {
        return selMenus;
    }

    public void setSelMenus(List<Menu> selMenus) {
        this.selMenus = selMenus;
    }

}
