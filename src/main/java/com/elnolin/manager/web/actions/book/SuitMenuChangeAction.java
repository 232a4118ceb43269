/*
 * Backs the admin pages for the substitute dishes of one set-meal detail line: listing them,
 * deleting them and saving them in several batch forms. Every method forwards its bound request
 * fields to ISuitMenuService in a single call and returns SUCCESS, with the loaded list exposed
 * through getSuitMenuChanges. nums is shared by update and batchSave, and removeIds by update and
 * batchSaveNew.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.SuitMenuChange;
import com.elnolin.manager.book.service.ISuitMenuService;

import java.util.List;

/**
 * 套餐名称组ACTION
 */
public class SuitMenuChangeAction extends ActionSupport {

    private static final long serialVersionUID = -2375505846162569501L;
    /**
     * 套餐名称组ID
     */
    private String suitMenuDetailId;
    /**
     * suitMenuService类
     */
    private ISuitMenuService suitMenuService;
    /**
     * 套餐名称组明细集合
     */
    private List<SuitMenuChange> suitMenuChanges;
    /**
     * 替换菜ID
     */
    private String[] changeIds;

    /**
     * 替换数量
     */
    private double[] nums;

    /**
     * 替换菜ID集合
     */
    private String[] ids;

    /**
     * 批量保存或者更新换菜明细时新增未保存的换菜明细对应的菜品ID集合
     */
    private String[] removeIds;

    /**
     * 批量保存或者更新套餐换菜明细
     */
    private List<SuitMenuChange> currSuitMenuChangeSaved;

    /**
     * <p>
     * 描述: 查询套餐换菜明细列表
     * </p>
     */
    public String list() {
        // suitMenuDetailId selects the detail line whose substitutes are listed.
        suitMenuChanges = suitMenuService.listSuitMenuChanges(suitMenuDetailId);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 保存套餐换菜明细
     * </p>
     */
    public String save() {
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 修改套餐换菜明细
     * </p>
     */
    public String update() {
        // removeIds, ids and nums go to the service unchanged and in that argument order; how
        // their entries pair up is decided by the service.
        suitMenuService.setSuitMenuPricesBatch(removeIds, ids, nums);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 删除套餐换菜明细
     * </p>
     */
    public String remove() {
        // The ids are passed straight to the purge call.
        suitMenuService.purgeSuitMenuChanges(ids);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量保存
     * </p>
     */
    public String batchSave() {
        // Unlike update, this form is scoped by suitMenuDetailId and sends changeIds in place of
        // ids.
        suitMenuService.setSuitMenuPrices(suitMenuDetailId, changeIds, nums);
        return SUCCESS;
    }

    /**
     * <p>
     * 描述: 批量保存或者更新
     * </p>
     */
    public String batchSaveNew() {
        // The bound list and removeIds are handed over together in one call.
        suitMenuService.saveSuitMenuChanges(currSuitMenuChangeSaved, removeIds);
        return SUCCESS;
    }



    public List<SuitMenuChange> getSuitMenuChanges() {
        return suitMenuChanges;
    }

    public void setSuitMenuDetailId(String suitMenuDetailId) {
        this.suitMenuDetailId = suitMenuDetailId;
    }

    public void setSuitMenuService(ISuitMenuService suitMenuService) {
        this.suitMenuService = suitMenuService;
    }

    public void setSuitMenuChanges(List<SuitMenuChange> suitMenuChanges) {
        this.suitMenuChanges = suitMenuChanges;
    }

    public void setChangeIds(String[] changeIds) {
        this.changeIds = changeIds;
    }

    public void setNums(double[] nums) {
        this.nums = nums;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setRemoveIds(String[] removeIds) {
        this.removeIds = removeIds;
    }

    public List<SuitMenuChange> getCurrSuitMenuChangeSaved() {
        return currSuitMenuChangeSaved;
    }

    public void setCurrSuitMenuChangeSaved(List<SuitMenuChange> currSuitMenuChangeSaved) {
        this.currSuitMenuChangeSaved = currSuitMenuChangeSaved;
    }
}
