/*
 * Struts action that lists, adds, edits and deletes area fee plans. list filters by the submitted
 * feePlanId. save and update run the same range checks before writing and throw a BizException
 * with a message code when a range is reversed. update copies the area, the date and time flags,
 * the ranges and weekDay onto the stored plan rather than saving the bound object.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.manager.setting.service.IAreaFeePlanService;

import java.util.List;

public class AreaFeePlanAction extends ActionSupport {
    private static final long serialVersionUID = -251239058991806794L;

    private IAreaFeePlanService areaFeePlanService;

    private List<AreaFeePlan> areaFeePlans;
    private AreaFeePlan areaFeePlan;
    private String feePlanId;

    private String[] ids;

    public String list() {
        areaFeePlans = areaFeePlanService.listAreaFeePlans(feePlanId);
        return SUCCESS;
    }

    public String save() {
        // The date check runs only when isDate is 1 and an end date is present, so a null end date
        // passes; startDate must then be non-null. Example: start 2000 ms and end 1000 ms throws
        // MULTI_001029, while equal values pass because the test is strict.
        if (areaFeePlan.getIsDate() == 1 && areaFeePlan.getEndDate() != null && areaFeePlan.getStartDate().getTime() > areaFeePlan.getEndDate().getTime()) {
            throw new BizException("MULTI_001029");
        } else if (areaFeePlan.getIsTime() == 1 && areaFeePlan.getStartTime() > areaFeePlan.getEndTime()) {
            throw new BizException("MULTI_001030");
        }
        areaFeePlanService.addAreaFeePlan(areaFeePlan);
        return SUCCESS;
    }

    public String update() {
        if (areaFeePlan.getIsDate() == 1 && areaFeePlan.getEndDate() != null && areaFeePlan.getStartDate().getTime() > areaFeePlan.getEndDate().getTime()) {
            throw new BizException("MULTI_001029");
        } else if (areaFeePlan.getIsTime() == 1 && areaFeePlan.getStartTime() > areaFeePlan.getEndTime()) {
            throw new BizException("MULTI_001030");
        }
        // Any field not copied below keeps its stored value.
        AreaFeePlan u = areaFeePlanService.getAreaFeePlan(areaFeePlan.getId());

        u.setAreaId(areaFeePlan.getAreaId());
        u.setIsDate(areaFeePlan.getIsDate());
        u.setIsTime(areaFeePlan.getIsTime());

        u.setStartDate(areaFeePlan.getStartDate());
        u.setEndDate(areaFeePlan.getEndDate());
        u.setStartTime(areaFeePlan.getStartTime());
        u.setEndTime(areaFeePlan.getEndTime());
        u.setWeekDay(areaFeePlan.getWeekDay());

        areaFeePlanService.editAreaFeePlan(u);
        return SUCCESS;
    }

    public String remove() {
        // A null or empty ids array skips the service call and still returns SUCCESS.
        if (ids != null && ids.length > 0) {
            areaFeePlanService.deleteAreaFeePlans(ids);
        }
        return SUCCESS;
    }

    public void setAreaFeePlan(AreaFeePlan areaFeePlan) {
        this.areaFeePlan = areaFeePlan;
    }

    public void setFeePlanId(String feePlanId) {
        this.feePlanId = feePlanId;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setAreaFeePlanService(IAreaFeePlanService areaFeePlanService) {
        this.areaFeePlanService = areaFeePlanService;
    }

    public List<AreaFeePlan> getAreaFeePlans() {
        return areaFeePlans;
    }

    public AreaFeePlan getAreaFeePlan() {
        return areaFeePlan;
    }

}
