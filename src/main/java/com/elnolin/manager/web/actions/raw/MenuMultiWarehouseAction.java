/*
 * Struts2 action that lists menu kinds, lists a kind's menus annotated with their warehouse links,
 * and saves warehouse ratios for a menu. Request parameters arrive through the setters before an
 * action method runs, and the getters expose the results to the view. listMenu keeps only menus
 * with more than one warehouse entry and fills in their comma-joined names, ids and ratios.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.raw.bo.MenuWarehouse;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**多仓库动作
 */
public class MenuMultiWarehouseAction extends ActionSupport {

    private static final long serialVersionUID = -8607672347266107814L;
    @Autowired(required = true)
    private IWarehouseService warehouseService;

    /**
     * Input for listMenu, which passes it to listMenusByKind.
     */
    private String kindMenuId;
    private List<KindMenu> kindMenus;

    private List<Menu> menus;

    private String menuId;
    /**
     * Passed unparsed, together with menuId, to updateMenuWarehouseRatios.
     */
    private String wareRatios;

    /**
     * 获取商品类型
     * @return
     */
    public String listKind() {
        kindMenus = warehouseService.listKindMenus();
        return SUCCESS;
    }

    /**
     * 根据条件获取菜品
     * @return
     */
    public String listMenu() {
        menus = warehouseService.listMenusByKind(kindMenuId);
        List<MenuWarehouse> mwlist = null;
        List<Menu> menuchecks = null;
        String idss = "";
        String ratios = "";
        String warenames = "";
        if (menus != null && menus.size() > 0) {
            menuchecks = new ArrayList<Menu>();
            for (Menu me : menus) {
                warenames = "";
                idss = "";
                ratios = "";
                mwlist = warehouseService.listMenuWarehouseStocks(me.getId());

                // A menu with no entries of its own falls back to the entries looked up by its
                // kind id.
                if (mwlist == null || mwlist.size() == 0) mwlist = warehouseService.listMenuWarehouseStocks(me.getKindMenuId());
                // Menus with no entries at all stay in the list, but their warehouse fields are
                // left unset.
                if (mwlist == null || mwlist.size() == 0) continue;
                // Single-entry menus are collected here and removed after the loop, because
                // removing from menus inside its for-each would throw
                // ConcurrentModificationException.
                if (mwlist.size() == 1) {
                    menuchecks.add(me);
                    continue;
                }
                // Builds three parallel strings in list order. For example, entries A (ratio 1)
                // and B (ratio 2) give names "A,B" and ratios "1,2".
                for (MenuWarehouse mw : mwlist) {
                    if (!StringUtil.isEmpty(warenames)) {
                        warenames += ",";
                        idss += ",";
                        ratios += ",";
                    }
                    warenames += mw.getWarehouseName();
                    // idss holds each MenuWarehouse entry's own getId().
                    idss += mw.getId();
                    ratios += mw.getRatio().toString();
                }
                me.setWarehouseNames(warenames);
                me.setWarehouseIds(idss);
                me.setWarehouseRatios(ratios);
            }

            for (Menu men : menuchecks)
                menus.remove(men);
        }

        return SUCCESS;
    }

    /** 修改菜品与仓库的关系
     *
     * @return
     */
    public String update() {
        warehouseService.updateMenuWarehouseRatios(menuId, wareRatios);
        return SUCCESS;
    }

    public String getKindMenuId() {
        return kindMenuId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setWareRatios(String wareRatios) {
        this.wareRatios = wareRatios;
    }

}
