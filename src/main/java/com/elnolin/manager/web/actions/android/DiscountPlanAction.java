/*
 * Backs the discount plan screens as a Struts action: request parameters reach the private fields
 * through the setters, one action method then runs, and the getters expose the lists it filled.
 * Lists and ids come in as JSON strings, which Gson decodes into string arrays or a DiscountPlan.
 * Reading, sorting and removal go to the discount plan service. Creating and updating go through
 * the mobile REST service, together with the kind ids, the user ids and the all-kinds flag. Each
 * method returns SUCCESS, and any exception from a service passes to the framework uncaught.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.setting.vo.UserDiscountPlanVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.system.bo.DiscountDetail;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.android.service.IMobileRestService;
import com.elnolin.manager.book.service.IMenuService;
import com.elnolin.manager.cashdesk.service.IDiscountPlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 折扣方案>>Action
 */
public class DiscountPlanAction extends ActionSupport {

    private static final long serialVersionUID = -1086277395695935054L;
    /**
     * Gson keeps no state between calls, so this one instance decodes the JSON for sort, save,
     * update and remove.
     */
    private Gson gson = new Gson();

    @Autowired(required = true)
    private IMenuService menuService;

    @Autowired(required = true)
    private IDiscountPlanService discountPlanService;

    @Autowired(required = true)
    private IMobileRestService mobileRestService;

    private List<DiscountPlan> discountPlans;

    private List<UserDiscountPlanVO> userDiscountPlanVOs;

    private List<DiscountDetail> discountDetails;

    private List<KindMenu> kindMenus;

    /**
     * Holds the users offered by edit; it is filled from getAllUser on every edit call, whether or
     * not an id is given.
     */
    private List<UserVO> emptyUsers;

    /**
     * 前台提交的ID数组(JSON)
     */
    private String idsStr;

    // 折扣方案信息字符串
    private String discountPlanStr;

    /**
     * JSON array of user ids; save and update decode it and pass it to the mobile service beside
     * the plan.
     */
    private String userIdsStr;

    private String kindIdsStr;

    /**
     * This class never reads the flag; it is forwarded unchanged along with the kind ids.
     */
    private Short isAllKind;

    /**
     * 折扣方案ID
     */
    private String id;


    /**
     * 方法名： list <br>
     * 功能描述：查式所有的折扣方案<br>
     *
     * @return String
     */
    public String list() {
        discountPlans = discountPlanService.listDiscountPlans();
        return SUCCESS;
    }

    /**
     * 方法名： find <br>
     * 功能描述：查式某条菜品折扣详细<br>
     *
     * @return String
     */
    public String find() {
        // Both lists are keyed by the same plan id. Unlike edit, this method does not check the
        // id, so an empty or null id is passed straight to the service.
        userDiscountPlanVOs = discountPlanService.listUserDiscountPlans(id);
        discountDetails = discountPlanService.listDiscountDetails(id);
        return SUCCESS;
    }

    /**
     * 方法名： edit <br>
     * 功能描述：格式化加载自己及当前菜品折扣方案所归属的员工信息<br>
     */
    public String edit() {
        // An empty id means a new plan, so the user and detail lists are cleared instead of
        // queried. For example, id "" leaves both lists null for the form.
        if (StringUtil.isEmpty(id)) {
            userDiscountPlanVOs = null;
            discountDetails = null;
        } else {
            userDiscountPlanVOs = discountPlanService.listUserDiscountPlans(id);
            discountDetails = discountPlanService.listDiscountDetails(id);
        }
        // These two lists are loaded in both branches, so the form always has the full set of user
        // and kind choices.
        emptyUsers = discountPlanService.getAllUser();
        kindMenus = menuService.listKindMenus(null, 0);
        return SUCCESS;
    }

    /**
     * 方法名： sort <br>
     * 功能描述：折扣方案排序<br>
     *
     * @return String
     */
    public String sort() {
        // idsStr holds a JSON string array such as ["a","b"], and the ids are handed to the
        // service in that order. A null idsStr makes Gson return null, and that null is passed on.
        String[] ids = gson.fromJson(idsStr, String[].class);
        discountPlanService.sortDiscountPlans(ids);
        return SUCCESS;
    }

    /**
     * 方法名： save <br>
     * 功能描述：保存折扣方案信息<br>
     *
     * @return String
     */
    public String save() {
        // save and update decode the same three strings in the same way and differ only in the
        // service call. A missing string decodes to a null object or a null array.
        DiscountPlan discountPlan = gson.fromJson(discountPlanStr,
                DiscountPlan.class);
        String[] kindIds = gson.fromJson(kindIdsStr, String[].class);
        String[] userIds = gson.fromJson(userIdsStr, String[].class);
        mobileRestService.saveDiscountPlan(discountPlan, isAllKind, kindIds,
                userIds);
        return SUCCESS;
    }

    /**
     * 方法名： update <br>
     * 功能描述：更新折扣方案信息<br>
     *
     * @return String
     */
    public String update() {
        DiscountPlan discountPlan = gson.fromJson(discountPlanStr,
                DiscountPlan.class);
        String[] kindIds = gson.fromJson(kindIdsStr, String[].class);
        String[] userIds = gson.fromJson(userIdsStr, String[].class);
        mobileRestService.updateDiscountPlan(discountPlan, isAllKind, kindIds,
                userIds);
        return SUCCESS;
    }

    /**
     * 方法名： remove <br>
     * 功能描述：删除折扣方案信息<br>
     *
     * @return String
     */
    public String remove() {
        // Uses the same array format as sort; all decoded ids go to removeDiscountPlans in a
        // single call.
        String[] ids = gson.fromJson(idsStr, String[].class);
        discountPlanService.removeDiscountPlans(ids);
        return SUCCESS;
    }

    /**
     * @return discountPlans
     */
    public List<DiscountPlan> getDiscountPlans() {
        return discountPlans;
    }

    /**
     * @param idsStr 要设置的 idsStr
     */
    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    /**
     * @param discountPlanStr 要设置的 discountPlanStr
     */
    public void setDiscountPlanStr(String discountPlanStr) {
        this.discountPlanStr = discountPlanStr;
    }

    /**
     * @param id 要设置的 id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return userDiscountPlanVOs
     */
    public List<UserDiscountPlanVO> getUserDiscountPlanVOs() {
        return userDiscountPlanVOs;
    }

    /**
     * @return discountDetails
     */
    public List<DiscountDetail> getDiscountDetails() {
        return discountDetails;
    }

    /**
     * @return emptyUsers
     */
    public List<UserVO> getEmptyUsers() {
        return emptyUsers;
    }

    /**
     * @return kindMenus
     */
    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    /**
     * @param kindIdsStr 要设置的 kindIdsStr
     */
    public void setKindIdsStr(String kindIdsStr) {
        this.kindIdsStr = kindIdsStr;
    }

    /**
     * @param isAllKind 要设置的 isAllKind
     */
    public void setIsAllKind(Short isAllKind) {
        this.isAllKind = isAllKind;
    }

    /**
     * @param userIdsStr 要设置的 userIdsStr
     */
    public void setUserIdsStr(String userIdsStr) {
        this.userIdsStr = userIdsStr;
    }

}
