/*
 * Lists, creates, updates and deletes Special entries for the client, decoding each write from
 * JSON with Gson and passing it straight to specialService. listPlan separately loads the discount
 * plans from discountPlanService. Input arrives through setIdsStr and setSpecialStr before an
 * action method runs, and results are exposed only through getSpecials and getDiscountPlans.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;
import com.elnolin.manager.reserve.service.ISpecialService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Description:  特别时间的增删改
 * 
 */
public class SpecialAction extends ActionSupport {
    private static final long     serialVersionUID = 4856678395377021986L;
    private Gson                  gson             = new Gson();

    @Autowired(required = true)
    private ISpecialService       specialService;

    @Autowired(required = true)
    private IDiscountPlanService  discountPlanService;

    private List<Special>         specials;                                             // 特别时间列表
    private List<DiscountPlan>    discountPlans;                                        // 折扣列表

    private String                idsStr;                                               // json字符串
    /**
     * JSON object for one Special, read by both save and update.
     */
    private String                specialStr;

    public String listPlan() {
        discountPlans = this.discountPlanService.listDiscountPlans();
        return SUCCESS;
    }

    public String list() {
        specials = this.specialService.listSpecials();
        return SUCCESS;
    }

    public String save() {
        // Nothing is filled in or checked here; whatever the JSON holds goes to saveSpecial as it
        // is.
        Special special = gson.fromJson(specialStr, Special.class);
        this.specialService.saveSpecial(special);
        return SUCCESS;
    }

    public String update() {
        Special special = gson.fromJson(specialStr, Special.class);
        this.specialService.updateSpecial(special);
        return SUCCESS;
    }

    public String remove() {
        // Decodes a JSON array of id strings, keeping its order, and removes all of them with one
        // service call.
        String[] ids = gson.fromJson(idsStr, String[].class);
        this.specialService.deleteSpecials(ids);
        return SUCCESS;
    }

    /**
     * @param idsStr the idsStr to set
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @param specialStr the specialStr to set
     */
    public void setSpecialStr(String specialStr) {
        this.specialStr = specialStr;
    }

    /**
     * @return the specials
     */
    public List<Special> getSpecials() {
        return specials;
    }

    /**
     * @return the discountPlans
     */
    public List<DiscountPlan> getDiscountPlans() {
        return discountPlans;
    }

}
