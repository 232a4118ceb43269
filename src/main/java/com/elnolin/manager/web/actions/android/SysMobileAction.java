/*
 * Returns the dictionary items for one code. setCode receives the code from the request, and
 * listDicSysItems looks it up through dicService for the current Platform system type. getItems
 * exposes the result, so the code has to be set before the lookup runs.
 */
package com.elnolin.manager.web.actions.android;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.manager.platform.service.IDicService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Description:  系统码表的操作
 * 
 */
public class SysMobileAction extends ActionSupport {

    private static final long serialVersionUID = 8041765551285587886L;

    @Autowired(required = true)
    private IDicService       dicService;

    private String            code;
    private List<DicSysItem>  items;

    public String listDicSysItems() {
        this.items = this.dicService.getDicSysItems(code, Platform.getSystemTypeId());

        return SUCCESS;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the items
     */
    public List<DicSysItem> getItems() {
        return items;
    }

}
