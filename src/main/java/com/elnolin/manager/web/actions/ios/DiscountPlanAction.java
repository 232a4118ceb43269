/*
 * Backs the mobile screens for discount plans: listing, showing one plan's users and discount
 * details, preparing the edit form, sorting, saving, updating and deleting. Plan data and the kind
 * id and user id arrays arrive as JSON strings parsed with Gson. save and update hand them, with
 * isAllKind, to mobileRestService, while reads, sorting and removal go through
 * discountPlanService. sort, remove and batchRemove reload the plan list so that it comes back
 * with the response.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.Action;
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

public class DiscountPlanAction extends ActionSupport {

    private static final long serialVersionUID = -1086277395695935054L;

    private Gson gson = new Gson();

    @Autowired(required = true)
    private IMenuService menuService;

    @Autowired(required = true)
    private IDiscountPlanService discountPlanService;

    @Autowired(required=true)
    private IMobileRestService mobileRestService;

    private List<DiscountPlan> discountPlans;

    private List<UserDiscountPlanVO> userDiscountPlanVOs;

    private List<DiscountDetail> discountDetails;

    private List<KindMenu> kindMenus;

    private List<UserVO> emptyUsers;

    private String idsStr;

    private String discountPlanStr;

    private String userIdsStr;

    private String kindIdsStr;

    private Short isAllKind;

    private String planId;

    public String list() {
        discountPlans = discountPlanService.listDiscountPlans();

        return Action.SUCCESS;
    }

    public String find() {
        // planId comes from the id request parameter through setId.
        userDiscountPlanVOs = discountPlanService.listUserDiscountPlans(planId);
        discountDetails = discountPlanService.listDiscountDetails(planId);

        return Action.SUCCESS;
    }

    public String edit() {
        // An empty planId means a new plan, so no user or detail rows are loaded. In both cases
        // all users and menu kinds are loaded as the form's choices.
        if (StringUtil.isEmpty(planId)) {
            userDiscountPlanVOs = null;
            discountDetails = null;
        }
        else {
            userDiscountPlanVOs = discountPlanService.listUserDiscountPlans(planId);
            discountDetails = discountPlanService.listDiscountDetails(planId);
        }

        emptyUsers = discountPlanService.getAllUser();
        kindMenus = menuService.listKindMenus(null, 0);

        return Action.SUCCESS;
    }

    public String sort() {
        String[] ids = gson.fromJson(idsStr, String[].class);
        discountPlanService.sortDiscountPlans(ids);

        return list();
    }

    public String save() {
        DiscountPlan discountPlan = gson.fromJson(discountPlanStr, DiscountPlan.class);
        // Both save and update take the id from orign_Id, so the service receives whatever key the
        // client sent.
        discountPlan.setId(discountPlan.getOrign_Id());

        // Gson returns null for a null kindIdsStr or userIdsStr, and that null is passed on to the
        // service.
        String[] kindIds = gson.fromJson(kindIdsStr, String[].class);

        String[] userIds = gson.fromJson(userIdsStr, String[].class);

        mobileRestService.saveDiscountPlan(discountPlan, isAllKind, kindIds, userIds);

        return Action.SUCCESS;
    }

    public String update() {
        DiscountPlan discountPlan = gson.fromJson(discountPlanStr, DiscountPlan.class);
        discountPlan.setId(discountPlan.getOrign_Id());

        String[] kindIds = gson.fromJson(kindIdsStr, String[].class);

        String[] userIds = gson.fromJson(userIdsStr, String[].class);

        mobileRestService.updateDiscountPlan(discountPlan, isAllKind, kindIds, userIds);

        return Action.SUCCESS;
    }

    public String remove() {
        // Wraps the single planId in an array so that the batch removal can be reused.
        String[] ids = new String[1];
        ids[0] = planId;

        discountPlanService.removeDiscountPlans(ids);
        return list();
    }

    public String batchRemove() {
        String[] ids = gson.fromJson(idsStr, String[].class);

        discountPlanService.removeDiscountPlans(ids);

        return list();
    }

    public List<DiscountPlan> getDiscountPlans() {
        return discountPlans;
    }

    public void setIdsStr(String idsStr) {
        this.idsStr = idsStr;
    }

    public void setDiscountPlanStr(String discountPlanStr) {
        this.discountPlanStr = discountPlanStr;
    }

    public void setId(String planId) {
        this.planId = planId;
    }

    public List<UserDiscountPlanVO> getUserDiscountPlanVOs() {
        return userDiscountPlanVOs;
    }

    public List<DiscountDetail> getDiscountDetails() {
        return discountDetails;
    }

    public List<UserVO> getEmptyUsers() {
        return emptyUsers;
    }

    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public void setKindIdsStr(String kindIdsStr) {
        this.kindIdsStr = kindIdsStr;
    }

    public void setIsAllKind(Short isAllKind) {
        this.isAllKind = isAllKind;
    }

    public void setUserIdsStr(String userIdsStr) {
        this.userIdsStr = userIdsStr;
    }

}
