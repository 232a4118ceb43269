/*
 * Handles the fee plan screens as a Struts action. list and listArea fill feePlans and
 * areaFeePlans for the getters. save and update decode a fee plan, an area fee plan and an id
 * array and hand all three to the mobile REST service together. remove deletes plans by id, and
 * the request parameter id is stored as areaId, which only listArea reads.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.setting.service.IAreaFeePlanService;
import com.elnolin.manager.setting.service.IFeePlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 默认费率设置>>Action
 */
public class FeePlanAction extends ActionSupport {

    private static final long serialVersionUID = 1L;
    /**
     * Plain Gson used only by remove; save and update each build their own instance with a date
     * format.
     */
    private Gson gson = new Gson();
    @Autowired(required = true)
    private IFeePlanService feePlanService;
    @Autowired(required = true)
    private IMobileRestService mobileRestService;
    @Autowired(required = true)
    private IAreaFeePlanService areaFeePlanService;
    private List<AreaFeePlan> areaFeePlans;

    /**
     * 前台提交的ID数组(JSON)
     */
    private String idsStr;

    // 费率方案信息字符串
    private String feePlanStr;

    /**
     * JSON for the AreaFeePlan decoded in save and update.
     */
    private String areaFeePlanStr;

    private List<FeePlan> feePlans;

    /**
     * Set through setId. It is null when no id was sent, and is then passed to listAreaFeePlans as
     * is.
     */
    private String areaId;


    /**
     * 方法名： list <br>
     * 功能描述：格式化显示所有生效费率方案<br>
     *
     * @return String
     */
    public String list() {
        feePlans = feePlanService.listFeePlans();
        return SUCCESS;
    }


    public String listArea() {
        areaFeePlans = areaFeePlanService.listAreaFeePlans(areaId);
        return SUCCESS;
    }

    /**
     * 方法名： save <br>
     * 功能描述：费率方案保存<br>
     *
     * @return String
     */
    public String save() {
        // Dates in the JSON must follow the pattern yyyy-MM-dd HH:mm:ss for Gson to parse them. In
        // save, idsStr carries area ids, not plan ids.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        AreaFeePlan areaFeePlan = gson.fromJson(areaFeePlanStr, AreaFeePlan.class);
        String[] areaIds = gson.fromJson(idsStr, String[].class);
        FeePlan feePlan = gson.fromJson(feePlanStr, FeePlan.class);
        mobileRestService.saveFeePlan(feePlan, areaIds, areaFeePlan);
        return SUCCESS;
    }

    /**
     * 方法名： update <br>
     * 功能描述：保存修改的数据<br>
     *
     * @return String
     */
    public String update() {
    	System.out.println(areaFeePlanStr);
        // Decodes the input the same way as save; only the service call differs.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        AreaFeePlan areaFeePlan = gson.fromJson(areaFeePlanStr, AreaFeePlan.class);
        String[] areaIds = gson.fromJson(idsStr, String[].class);
        FeePlan feePlan = gson.fromJson(feePlanStr, FeePlan.class);
        mobileRestService.updateFeePlan(feePlan, areaIds, areaFeePlan);
        return SUCCESS;
    }

    /**
     * 方法名： remove <br>
     * 功能描述：删除方案<br>
     *
     * @return String
     */
    public String remove() {
        // In remove, idsStr holds fee plan ids rather than area ids.
        String[] ids = gson.fromJson(idsStr, String[].class);
        feePlanService.deleteFeePlans(ids);
        return SUCCESS;
    }


    /**
     * @return feePlans
     */
    public List<FeePlan> getFeePlans() {
        return feePlans;
    }

    /**
     * @param idsStr 要设置的 idsStr
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @param feePlanStr 要设置的 feePlanStr
     */
    public void setFeePlanStr(String feePlanStr) {
        this.feePlanStr = feePlanStr;
    }


    /**
     * @return areaFeePlans
     */
    public List<AreaFeePlan> getAreaFeePlans() {
        return areaFeePlans;
    }


    /**
     * @param id 要设置的 id
     */
    public void setId(String id) {
        // The parameter is named id but fills areaId, which listArea reads.
        this.areaId = id;
    }


    /**
     * @param areaFeePlanStr 要设置的 areaFeePlanStr
     */
    public void setAreaFeePlanStr(String areaFeePlanStr) {
        this.areaFeePlanStr = areaFeePlanStr;
    }

}
