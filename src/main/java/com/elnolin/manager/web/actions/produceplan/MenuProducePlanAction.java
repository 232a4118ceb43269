/*
 * Shows which production plan is bound to each menu category or each dish, and binds or unbinds
 * plans. The type field, set from the request, chooses between categories (0) and dishes (any
 * other value) in list and find. list drops suit entries and labels the rest with their bound
 * plan's name. find marks the bound plan among all plans. update and remove apply the change to
 * the rows the client selected.
 */
package com.elnolin.manager.web.actions.produceplan;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.setting.service.IProducePlanService;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 供打印单生产计划来服务
 * 
 *
 */
public class MenuProducePlanAction extends ActionSupport {
    private static final long serialVersionUID = 1L;

    /**
     * 菜品管理
     */
    private IMenuService menuService;
    /**
     * 生产计划管理.
     */
    private IProducePlanService producePlanService;
    //所有的分类菜谱或套餐
    private List<KindMenu> kindMenus;
    //所有的菜谱或套餐
    private List<Menu> menus;
    //0为分类，其他为菜品
    private int type;
    //分类时为分类ID，菜品时为菜品ID
    private String kindOrMenuId;
    //所有的生产计划
    private List<ProducePlan> producePlans;
    //表格行选择的ID
    private String[] ids;
    //选择的生产计划
    private String producePlanId;
    //分类ID
    private String kindMenuId;
    //菜品搜索的关键词
    private String keyword;

    //初始分类或菜品的生产模板
    public String list() {
        // Only 0 selects categories, and any other value such as 1 or 2 selects dishes.
        if (type == 0) {
            // 查店铺的分类
            kindMenus = menuService.listKindMenusByShop(Platform.getEntityId());
            if (kindMenus != null && kindMenus.size() > 0) {
                // An explicit Iterator is used so that it.remove() can drop suit entries during
                // the loop, where a for-each loop would throw ConcurrentModificationException.
                for (Iterator<KindMenu> it = kindMenus.iterator(); it.hasNext();) {
                    KindMenu kindMenu = it.next();
                    //去掉套餐
                    if (Menu.TYPE_SUIT.equals(kindMenu.getIsInclude())) {
                        it.remove();
                        continue;
                    }
                    // type is 0 on this branch, so the lookup is always by category.
                    ProducePlan producePlan = producePlanService.getProducePlan(kindMenu.getId(), type);
                    if (producePlan != null) {
                        kindMenu.setProplanName(producePlan.getName());
                    }
                }
            }
        } else {
            // With a category the keyword is passed as given. Without one it is upper-cased first,
            // and a missing keyword is passed on as null.
            if(!StringUtils.isEmpty(kindMenuId)){
                menus = menuService.listMenusPaged(kindMenuId, keyword, -1, -1);
            }else{
                menus = menuService.listMenusPaged(kindMenuId, StringUtils.upperCase(keyword), -1, -1);//关键词转大写
			}
            if (menus != null && menus.size() > 0) {
                for (Iterator<Menu> it = menus.iterator(); it.hasNext();) {
                    Menu menu = it.next();
                    //去掉套餐
                    if (Menu.TYPE_SUIT.equals(menu.getIsInclude())) {
                        it.remove();
                        continue;
                    }
                    //1为菜品
                    ProducePlan producePlan = producePlanService.getProducePlan(menu.getId(), 1);
                    if (producePlan != null) {
                        menu.setProplanName(producePlan.getName());
                    }
                }
            }
        }
        return SUCCESS;
    }
    
    //进入设置
    public String find() {
        if (!StringUtil.isEmpty(kindOrMenuId)) {
            // 获取所有计划
            ProducePlan curPlan = producePlanService.getProducePlan(kindOrMenuId, type);
            producePlans = producePlanService.listProducePlans();
            if (curPlan != null) {
                for (ProducePlan producePlan : producePlans) {
                    // Only the first plan whose id matches the current binding is flagged with
                    // isSelected 1. All other plans keep their own flag.
                    if (curPlan.getId().equals(producePlan.getId())) {
                        producePlan.setIsSelected(1);
                        break;
                    }
                }
            }
        }
        return SUCCESS;
    }
    
    //绑定生产计划
    public String update() {
        if(StringUtil.isEmpty(producePlanId)){
            // The plan check comes first, so a missing plan raises the business error even when no
            // rows are selected.
            throw new BizException("MULTI_000283");
        }
        // With null or empty ids the binding is skipped and the call still returns SUCCESS.
        if (ids != null && ids.length > 0) {
            producePlanService.bindProducePlanPoints(producePlanId, ids, type);
        }
        
        return SUCCESS;
    }
    
    //解除生产计划
    public String remove() {
        // As in update, null or empty ids make this a no-op.
        if (ids != null && ids.length > 0) {
            producePlanService.disableProducePlans(ids);
        }
        return SUCCESS;
    }
    
    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }

    public void setProducePlanService(IProducePlanService producePlanService) {
        this.producePlanService = producePlanService;
    }

    public List<ProducePlan> getProducePlans() {
        return producePlans;
    }

    public void setKindOrMenuId(String kindOrMenuId) {
        this.kindOrMenuId = kindOrMenuId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setProducePlanId(String producePlanId) {
        this.producePlanId = producePlanId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
