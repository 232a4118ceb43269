/*
 * Maintains fee plans and their per-area copies through IFeePlanService and IAreaFeePlanService.
 * save stores the plan and then, when areaIds are given, checks the AreaFeePlan date and time
 * windows and adds one AreaFeePlan per area id. update edits the plan, deletes all its area plans
 * and adds them again the same way. The submitted areaIds therefore replace the earlier set rather
 * than extend it.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.manager.setting.service.IFeePlanService;

import java.util.List;

public class FeePlanAction extends ActionSupport {

	private static final long serialVersionUID = -5986235282872595284L;
	private IAreaFeePlanService areaFeePlanService;
    private IFeePlanService feePlanService;

    private String[] ids;
    private String[] areaIds;
    private List<FeePlan> feePlans;

    private FeePlan feePlan;
    private AreaFeePlan areaFeePlan;

    public String list() {
        feePlans = feePlanService.listFeePlans();
        return SUCCESS;
    }

    public String save() {
        // The plan the service returns replaces the submitted one, so its id can be set on the
        // area plans.
        feePlan = feePlanService.saveFeePlan(feePlan);

        // Without area ids no area plan is written, and areaFeePlan is not read.
        if (areaIds != null && areaIds.length > 0) {
            areaFeePlan.setFeePlanId(feePlan.getId());
            // When the date flag is 1, a start date after the end date is refused with
            // MULTI_001029. A null end date skips this check.
            if (areaFeePlan.getIsDate().shortValue() == 1 && null != areaFeePlan.getEndDate() && areaFeePlan.getStartDate().getTime() > areaFeePlan.getEndDate().getTime()) {
                throw new BizException("MULTI_001029");
            }
            // When the time flag is 1, a start time greater than the end time raises MULTI_001030.
            // For example, start 20 with end 10 is refused.
            if (areaFeePlan.getIsTime().shortValue() == 1 && areaFeePlan.getStartTime() > areaFeePlan.getEndTime()) {
                throw new BizException("MULTI_001030");
            }
            // The same AreaFeePlan object is reused, and only its area id changes before each add.
            for (int i = 0; i < areaIds.length; i++) {
                areaFeePlan.setAreaId(areaIds[i]);
                areaFeePlanService.addAreaFeePlan(areaFeePlan);
            }
        }
        return SUCCESS;
    }
    
    public String update() {
    	feePlanService.editFeePlan(feePlan);
    	
    	// Existing area plans are cleared first, so empty or null areaIds leave the plan with
    	// none.
    	areaFeePlanService.deleteAreaFeePlan(feePlan.getId());
        // Same date and time window checks as save, run after the old area plans are removed.
        if (areaIds != null && areaIds.length > 0) {
            areaFeePlan.setFeePlanId(feePlan.getId());
            if (areaFeePlan.getIsDate().shortValue() == 1  && null != areaFeePlan.getEndDate() && areaFeePlan.getStartDate().getTime() > areaFeePlan.getEndDate().getTime() ) {
                throw new BizException("MULTI_001029");
            }
            if (areaFeePlan.getIsTime().shortValue() == 1 && areaFeePlan.getStartTime() > areaFeePlan.getEndTime()) {
                throw new BizException("MULTI_001030");
            }
            for (int i = 0; i < areaIds.length; i++) {
                areaFeePlan.setAreaId(areaIds[i]);
                areaFeePlanService.addAreaFeePlan(areaFeePlan);
            }
        }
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

    public void setAreaFeePlanService(IAreaFeePlanService areaFeePlanService) {
        this.areaFeePlanService = areaFeePlanService;
    }

    public void setFeePlan(FeePlan feePlan) {
        this.feePlan = feePlan;
    }

    public AreaFeePlan getAreaFeePlan() {
        return areaFeePlan;
    }

    public void setAreaFeePlan(AreaFeePlan areaFeePlan) {
        this.areaFeePlan = areaFeePlan;
    }

	public String[] getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}

   
}
