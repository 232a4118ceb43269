/*
 * Lists, adds, edits and deletes fee plans. Each action method hands its request-bound fields to
 * the fee plan service, and the view reads the results back through the getters.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.manager.setting.service.IFeePlanService;

import java.util.List;

/**
 * Manages fee plans. remove hands the selected ids to the service as bound, with no null or empty
 * check here.
 */
public class FeePlanAction extends ActionSupport {
    private static final long serialVersionUID = -5986235282872595284L;
    private IFeePlanService feePlanService;

    /**
     * Selected plan ids, read only by remove.
     */
    private String[] ids;
    private List<FeePlan> feePlans;
    /**
     * Bound from the form and read by both save and update.
     */
    private FeePlan feePlan;

    public String list() {
        // Each call replaces feePlans with a fresh service result.
        feePlans = feePlanService.listFeePlans();
        return SUCCESS;
    }

    public String save() {
        // New plans go through addFeePlanWithStandard, while update uses editFeePlan.
        feePlanService.addFeePlanWithStandard(feePlan);
        return SUCCESS;
    }

    public String update() {
        feePlanService.editFeePlan(feePlan);
        return SUCCESS;
    }

    public String remove() {
        feePlanService.deleteFeePlans(ids);
        return SUCCESS;
    }


    public String[] getIds() {
        return ids;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }


    public void setFeePlanService(IFeePlanService feePlanService) {
        this.feePlanService = feePlanService;
    }


    public List<FeePlan> getFeePlans() {
        return feePlans;
    }

    public FeePlan getFeePlan() {
        return feePlan;
    }

    public void setFeePlan(FeePlan feePlan) {
        this.feePlan = feePlan;
    }

}
