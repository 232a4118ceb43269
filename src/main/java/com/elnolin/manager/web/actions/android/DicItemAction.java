/*
 * Struts action that manages the items of one dictionary, identified by dicCode, through the
 * setting service. list and save first resolve dicCode to a dictionary and throw a BizException if
 * none matches; list then records the dictionary id and loads its items. sort and remove take a
 * JSON string array of item ids in idsStr, while save and update take one item as JSON in
 * dicItemStr.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.manager.service.ISettingService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DicItemAction extends ActionSupport {
    private static final long serialVersionUID = 3100250979642306144L;
    private Gson gson = new Gson();
    @Autowired(required = true)
    private ISettingService settingService;
    private String dicCode;
    private String dicId;
    private String dicItemStr;
    private String idsStr;
    private List<DicItem> dicItems;

    public String list() {
        Dic dic = settingService.findDicByCode(this.dicCode);
        // A missing dictionary becomes a BizException carrying a message code, so the item lookup
        // below never runs without a dictionary id.
        if (dic == null)
            throw new BizException("MULTI_000367");
        setDicId(dic.getId());
        dicItems = settingService.findDicItems(dic.getId());
        return SUCCESS;
    }

    public String sort() {
        // The array order from idsStr is handed over unchanged, so the client decides the order
        // the service receives.
        String[] ids = gson.fromJson(this.idsStr, String[].class);
        this.settingService.sortDicItems(ids);
        return SUCCESS;
    }

    public String save() {
        Dic dic = settingService.findDicByCode(this.dicCode);
        if (dic == null)
            throw new BizException("MULTI_000367");
        DicItem item = gson.fromJson(this.dicItemStr, DicItem.class);
        // Any dicId in the posted JSON is overwritten with the id resolved from dicCode, so the
        // saved item belongs to that dictionary.
        item.setDicId(dic.getId());
        this.settingService.saveDicItem(item);
        return SUCCESS;
    }

    public String update() {
        // Unlike save, no dictionary lookup happens here, so the item keeps whatever dicId the
        // JSON carried.
        DicItem item = gson.fromJson(this.dicItemStr, DicItem.class);
        this.settingService.updateDicItem(item);
        return SUCCESS;
    }

    public String remove() {
        String[] ids = gson.fromJson(this.idsStr, String[].class);
        this.settingService.deleteDicItems(ids);
        return SUCCESS;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public List<DicItem> getDicItems() {
        return dicItems;
    }

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public void setDicItemStr(String dicItemStr) {
        this.dicItemStr = dicItemStr;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }
}
