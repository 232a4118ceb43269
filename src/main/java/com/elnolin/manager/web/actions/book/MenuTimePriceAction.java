/*
 * Backs the admin pages that manage per-dish special prices within floating time slots: listing,
 * creating, editing and deleting those prices, and listing dishes annotated with their current
 * slot price. Request values arrive through the setters into fields, each public String method
 * hands them to IMenuTimeService or IMenuService, and results are left in fields that the getters
 * expose to the view. Every action method returns SUCCESS unless a service call or the duplicate
 * check in update throws. Both service setters must be called before the action methods that use
 * them, since those methods dereference the service fields directly.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.IMenuTimeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 服务特价时段Action类
 */
public class MenuTimePriceAction extends ActionSupport {

    private static final long serialVersionUID = -299947074026959451L;

    /**
     * 服务特价时段Service类对象
     */
    private IMenuTimeService menuTimeService;

    /**
     * 服务特价时段集合
     */
    private List<MenuTimePrice> menuTimePrices;

    /**
     * 服务特价时段对象
     */
    private MenuTimePrice menuTimePrice;

    /**
     * 时段ID
     */
    private String queryId;

    /**
     * 服务特价时段ID集合
     */
    private String[] ids;

    /**
     * 查询类别
     */
    private int type = -1;

    /**
     * 模糊查询关键字
     */
    private String keyword;

    /**
     * 菜单集合
     */
    private List<Menu> menus;

    /**
     * 菜单分类ID
     */
    private String kindMenuId;

    /**
     * {@link Menu}Service类对象
     */
    private IMenuService menuService;

    /**
     * 浮动时段id
     */
    private String menuTimeId;

    /**
     * 批量保存或者更新菜品时段特价
     */
    private List<MenuTimePrice> currMenuTimePriceSaved;

    /**
     * 页面新增未保存的时段特价对应的菜品ID集合
     */
    private String[] removeIds;

    /**
     * 查询浮动特价列表
     */
    public String list() {
        // queryId is filled by setId, so the request parameter named id selects which time slot's
        // prices are loaded.
        menuTimePrices = menuTimeService.listMenuTimePrices(queryId);
        return SUCCESS;
    }

    /**
     * 查询一条浮动时段数据
     */
    public String find() {
        return SUCCESS;
    }

    /**
     * 保存浮动时段
     */
    public String save() {
        menuTimeService.saveMenuTimePrice(menuTimePrice);
        return SUCCESS;
    }

    /**
     * 修改浮动时段
     */
    public String update() {
        // The stored record is reloaded and only price, isRatio and menuTimeId are copied from the
        // submitted one, so every other stored field, including menuId and entityId, keeps its
        // stored value through the edit.
        MenuTimePrice oldMenuTimePrice = menuTimeService.getMenuTimePrice(menuTimePrice.getId());
        oldMenuTimePrice.setPrice(menuTimePrice.getPrice());
        oldMenuTimePrice.setIsRatio(menuTimePrice.getIsRatio());
        oldMenuTimePrice.setMenuTimeId(menuTimePrice.getMenuTimeId());
        MenuTimePrice condition = new MenuTimePrice();
        // menuTimeId was overwritten just above, so the check looks for a valid price of the same
        // dish and entity in the target slot, not in the old one.
        condition.setMenuId(oldMenuTimePrice.getMenuId());
        condition.setEntityId(oldMenuTimePrice.getEntityId());
        condition.setMenuTimeId(oldMenuTimePrice.getMenuTimeId());
        condition.setIsValid(Base.TRUE);

        // 同一菜品在同一时段只允许有一条有效特价
        List<MenuTimePrice> existing = menuTimeService.findMenuTimePrices(condition);
        if (existing != null && existing.size() > 0) {
            // Only the first match is compared. If it is this same record the edit goes through,
            // e.g. when only the price changes. If it is another record, e.g. moving price A into
            // a slot where record B already holds a valid price for the dish, BizException
            // MULTI_000135 is thrown and nothing is saved.
            if (!existing.get(0).getId().equals(menuTimePrice.getId())) {
                throw new BizException("MULTI_000135");
            }
            menuTimeService.updateMenuTimePrice(oldMenuTimePrice);
        } else {
            // No valid price exists yet in the target slot, so the edit cannot create a second
            // one.
            menuTimeService.updateMenuTimePrice(oldMenuTimePrice);
        }
        return SUCCESS;
    }

    /**
     * 删除浮动时段
     */
    public String remove() {
        menuTimeService.deleteMenuTimePrices(ids);
        return SUCCESS;
    }

    /**
     * 查询菜品
     */
    public String listMenu() {
        if (StringUtils.isNotEmpty(keyword)) {
            // A non-empty keyword is upper-cased before the paged query, while a null or empty
            // keyword is passed as is; type stays -1 unless the request set it.
            menus = menuService.listMenusPaged(kindMenuId, keyword.toUpperCase(), type, -1);
        } else {
            menus = menuService.listMenusPaged(kindMenuId, keyword, type, -1);
        }
        for (Menu menu : menus) {
            // Each listed dish triggers one lookup for a valid price in menuTimeId within the
            // current platform entity. When one is found, the first match's price and id are
            // copied onto the dish so the page can show and edit it; dishes without a match are
            // left untouched.
            MenuTimePrice condition = new MenuTimePrice();
            condition.setMenuTimeId(menuTimeId);
            condition.setMenuId(menu.getId());
            condition.setEntityId(Platform.getEntityId());
            condition.setIsValid(Base.TRUE);

            List<MenuTimePrice> prices = menuTimeService.findMenuTimePrices(condition);
            if (prices != null && prices.size() > 0) {
                menu.setTimePrice(prices.get(0).getPrice());
                menu.setCurrMenuTimePriceId(prices.get(0).getId());
            }
        }
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量保存浮动时段
     * </p>
     */
    public String batchSave() {
        // The submitted prices and removeIds go to the service together in a single call.
        menuTimeService.saveMenuTimePriceBatch(currMenuTimePriceSaved, removeIds);
        return SUCCESS;
    }

    public MenuTimePrice getMenuTimePrice() {
        return menuTimePrice;
    }

    public void setMenuTimePrice(MenuTimePrice menuTimePrice) {
        this.menuTimePrice = menuTimePrice;
    }

    public List<MenuTimePrice> getMenuTimePrices() {
        return menuTimePrices;
    }

    public void setMenuTimeService(IMenuTimeService menuTimeService) {
        this.menuTimeService = menuTimeService;
    }

    /**
     * The request parameter id is stored as queryId, which list uses as the time slot ID.
     */
    public void setId(String id) {
        this.queryId = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setMenuTimeId(String menuTimeId) {
        this.menuTimeId = menuTimeId;
    }

    public List<MenuTimePrice> getCurrMenuTimePriceSaved() {
        return currMenuTimePriceSaved;
    }

    public void setCurrMenuTimePriceSaved(List<MenuTimePrice> currMenuTimePriceSaved) {
        this.currMenuTimePriceSaved = currMenuTimePriceSaved;
    }

    public void setRemoveIds(String[] removeIds) {
        this.removeIds = removeIds;
    }

}
