/*
 * Maintains TailDeal records for the client. list loads the records of the current Platform
 * entity. save, update, remove and sort decode their JSON input with Gson before calling
 * tailDealService. tailDealStr carries one record and idsStr a JSON array of ids, and both are set
 * before the action method runs.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.manager.service.ITailDealService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class TailDealAction extends ActionSupport {

    private static final long  serialVersionUID = -1806479832785322430L;

    private Gson               gson             = new Gson();

    @Autowired(required = true)
    private ITailDealService   tailDealService;

    private List<TailDeal>     tailDeals;
    private String             tailDealStr;
    private String             idsStr;

    public String list() {
        this.tailDeals = this.tailDealService.findTailDeals(Platform.getEntityId());
        return SUCCESS;
    }

    public String save() {
        TailDeal td = gson.fromJson(tailDealStr, TailDeal.class);
        // A new record always gets sort code 99 before it is saved, whatever the JSON sent.
        td.setSortCode(99);
        this.tailDealService.saveTailDeal(td);
        return SUCCESS;
    }

    public String update() {
        TailDeal td = gson.fromJson(tailDealStr, TailDeal.class);
        this.tailDealService.updateTailDeal(td);
        return SUCCESS;
    }

    public String remove() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.tailDealService.deleteTailDeals(ids);
        return SUCCESS;
    }

    /**
     * @param idsStr the idsStr to set
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @return the tailDeals
     */
    public List<TailDeal> getTailDeals() {
        return tailDeals;
    }

    /**
     * @param tailDealStr the tailDealStr to set
     */
    public void setTailDealStr(String tailDealStr) {
        this.tailDealStr = tailDealStr;
    }

    public String sort() {
        // The decoded array keeps the order of the JSON list, and sortTailDeals receives it in
        // that order.
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.tailDealService.sortTailDeals(ids);
        return SUCCESS;
    }

}
