/*
 * Struts action for the items of one dictionary. Reads resolve dicCode first and throw a
 * BizException when no dictionary matches. Writes pass the bound items straight to the settings
 * service: one at a time in save and update, or as a list in batchUpdate. delete sends the ids
 * together with the lastvers array.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.manager.service.ISettingService;

import java.util.List;

/**
 * Edits the items of one dictionary. list and execute both resolve the dictionary by its code first
 * and pass its id to findDicItems.
 */
public class DicItemAction extends ActionSupport {

    private static final long serialVersionUID = 8585389163005914890L;
    private String dicCode;
    private String dicId;
    private String[] ids;
    /**
     * Paired by position with ids in delete.
     */
    private Integer[] lastvers;
    private List<DicItem> dicItems;
    private DicItem dicItem;
    private ISettingService settingService;

    public void setSettingService(ISettingService settingService) {
        this.settingService = settingService;
    }

    /**
     * Unlike list, this does not store the resolved id in dicId, so getDicId returns whatever the
     * request bound.
     */
    @Override
    public String execute() {
        // As in list, the code is resolved to the dictionary and its id is the argument here.
        Dic dic = settingService.findDicByCode(dicCode);
        // An unknown code throws MULTI_000367 rather than yielding an empty list.
        if (null == dic){
            throw new BizException("MULTI_000367");
        }
        dicItems = settingService.findDicItems(dic.getId());
        return SUCCESS;
    }

    public String list() {
        Dic dic = settingService.findDicByCode(dicCode);
        if (null == dic){
            throw new BizException("MULTI_000367");
        }
        // Stored so that getDicId returns the resolved id after list.
        setDicId(dic.getId());
        dicItems = settingService.findDicItems(dic.getId());
        return SUCCESS;
    }

    public String save() {
        settingService.saveDicItem(dicItem);
        return SUCCESS;
    }

    public String update() {
        settingService.updateDicItem(dicItem);
        return SUCCESS;
    }

    public String batchUpdate() {
        // A null or empty list does nothing. Items are updated one call at a time in list order,
        // and an exception from one item leaves the loop before the later items are sent.
        if (dicItems != null && dicItems.size() > 0) {
            for (int i = 0; i < dicItems.size(); i++) {
                settingService.updateDicItem(dicItems.get(i));
            }
        }
        return SUCCESS;
    }

    public String delete() {
        // Both arrays are passed as submitted, with no check that their lengths match.
        settingService.deleteDicItemsWithVersions(ids, lastvers);
        return SUCCESS;
    }

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public List<DicItem> getDicItems() {
        return dicItems;
    }

    public void setDicItems(List<DicItem> dicItems) {
        this.dicItems = dicItems;
    }

    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public Integer[] getLastvers() {
        return lastvers;
    }

    public void setLastvers(Integer[] lastvers) {
        this.lastvers = lastvers;
    }

    public DicItem getDicItem() {
        return dicItem;
    }

    public void setDicItem(DicItem dicItem) {
        this.dicItem = dicItem;
    }

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }
}
