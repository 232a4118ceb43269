/*
 * Backs the admin pages for specification values: listing them, optionally priced against one
 * dish, showing one together with the dishes it applies to, saving, editing one or many, and
 * deleting. queryId, bound from the id parameter, means different things per method: a dish ID in
 * list and a specification-value ID in find. Results are left in fields read through the getters,
 * and each method returns SUCCESS.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.book.service.ISpecDetailService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * SpecDetailAction类
 */
public class SpecDetailAction extends ActionSupport {

    private static final long serialVersionUID = 3914869391014177896L;

    /**
     * ISpecDetailService类对象
     */
    private ISpecDetailService specDetailService;

    /**
     * IMenuService类对象
     */
    private IMenuService menuService;

    /**
     * 规格值集合
     */
    private List<SpecDetail> specDetails;

    /**
     * 规格值对象
     */
    private SpecDetail specDetail;

    /**
     * 规格值ID
     */
    private String queryId;

    /**
     * 规格值ID集合
     */
    private String[] ids;

    /**
     * 适用指定菜品集合
     */
    private List<MenuSpecDetail> menuSpecDetails;

    /**
     * <p>
     * 描述: 查询规格值列表
     * </p>
     */
    public String list() {
        specDetails = specDetailService.listSpecDetails();
        // When a dish ID is given, that dish's price is fetched once and set as priceScale on
        // every specification value. A null, empty or whitespace-only id leaves the list without a
        // price scale.
        if (StringUtils.isNotBlank(queryId)) {
            double price = menuService.getMenu(queryId).getPrice();
            for (SpecDetail detail : specDetails) {
                detail.setPriceScale(price);
            }
        }
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 查询一条规格值数据
     * </p>
     */
    public String find() {
        specDetail = specDetailService.getSpecDetail(queryId);
        // 查询此规格值适用规格组的菜品
        menuSpecDetails = specDetailService.listMenuSpecDetails(queryId);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 保存规格值
     * </p>
     */
    public String save() {
        specDetailService.saveSpecDetail(specDetail);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 修改规格值
     * </p>
     */
    public String update() {
        specDetailService.updateSpecDetail(specDetail);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量修改规格值
     * </p>
     */
    public String batchUpdate() {
        // Each submitted value is saved as bound from the request, one service call per item,
        // without reloading the stored record first. A null or empty list does nothing.
        if (specDetails != null && specDetails.size() > 0) {
            for (int i = 0; i < specDetails.size(); i++) {
                specDetailService.updateSpecDetail(specDetails.get(i));
            }
        }
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 删除规格值
     * </p>
     */
    public String remove() {
        specDetailService.deleteSpecDetails(ids);
        return SUCCESS;
    }

    public SpecDetail getSpecDetail() {
        return specDetail;
    }

    public void setSpecDetail(SpecDetail specDetail) {
        this.specDetail = specDetail;
    }

    public List<SpecDetail> getSpecDetails() {
        return specDetails;
    }

    public void setSpecDetailService(ISpecDetailService specDetailService) {
        this.specDetailService = specDetailService;
    }

    public void setId(String id) {
        this.queryId = id;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setMenuService(IMenuService menuService) {
        this.menuService = menuService;
    }

    public List<MenuSpecDetail> getMenuSpecDetails() {
        return menuSpecDetails;
    }

    /**
     * Lets a request fill specDetails as the input that batchUpdate saves.
     */
    public void setSpecDetails(List<SpecDetail> specDetails) {
        this.specDetails = specDetails;
    }

}
