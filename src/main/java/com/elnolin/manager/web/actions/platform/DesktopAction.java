/*
 * Fills the data behind the user's desktop view. execute loads the user's desktops and three
 * action lists: recommended for the current user, enabled for the current entity, and system
 * actions. Each list goes through filterActions, which drops report actions. The other entry
 * points each refresh one part of this state: one page's actions, the desktop list, the page
 * holding an action, or an action found by code. Inputs arrive through setters and results leave
 * through getters, so each method fills only the fields its own view reads.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Desktop;
import com.elnolin.eatery.security.vo.DesktopPageAction;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IDesktopService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class DesktopAction extends ActionSupport {
    private static final long serialVersionUID = 1L;
    private IDesktopService desktopService;
    @Autowired(required = true)
    private IConfigService configService;
    /**
     * Package-private lists read by the view through getters; each stays null until the entry
     * point that fills it has run.
     */
    List<Action> userActions, entityActions, systemActions;
    List<DesktopPageAction> entityDesktopPageActions;
    private int page;
    private String userId, actionId, code;
    private Action action;

    private String isLoadDefault;

    public void setPage(int page) {
        this.page = page;
    }

    public List<Action> getUserActions() {
        return userActions;
    }

    public List<Action> getEntityActions() {
        return entityActions;
    }

    public List<DesktopPageAction> getEntityDesktopPageActions() {
        return entityDesktopPageActions;
    }

    public List<Action> getSystemActions() {
        return systemActions;
    }

    public List<Desktop> getUserDesktops() {
        return userDesktops;
    }

    public void setDesktopService(IDesktopService desktopService) {
        this.desktopService = desktopService;
    }

    @Override
    public String execute() {
        // The user and entity come from Platform, not from request parameters, unlike the userId
        // field that queryPageByAction reads.
        String userId = Platform.getCurrentUser();
        String entityId = Platform.getEntityId();
        userDesktops = desktopService.getDesktops(userId);
        userActions = filterActions(desktopService.getRecommendActions(userId));
        entityActions = filterActions(desktopService.getEnabledActions(entityId));
        systemActions = filterActions(desktopService.getSystemActions());
        return SUCCESS;
    }
    
	public String checkLoad(){
		String val = configService.getConfigValue("IS_IMPORT_DATA");
		// When StringUtil reports the stored IS_IMPORT_DATA value as empty, "1" is exposed; any
		// other value is passed through unchanged.
		isLoadDefault = StringUtil.isEmpty(val) ? "1" : val;			
		return SUCCESS;
	}

    /**
     * 查询当前页面的操作
     * 
     * @return
     */
    public String queryDesktopPageActions() {
        String userId = Platform.getCurrentUser();
        String entityId = Platform.getEntityId();
        // 查询当前页面的操作
        entityDesktopPageActions = filterActions(desktopService.getDesktopPageActions(entityId, userId, page));
        return SUCCESS;
    }

    /**
     * 刷新顶栏以及操作栏中 的列表
     * 
     * @return
     */
    public String refreshUserDesktop() {
        String userId = Platform.getCurrentUser();
        userDesktops = desktopService.getDesktops(userId);
        return SUCCESS;
    }

    /**
     * 根据操作ID查询该操作所在页面
     * 
     * @return
     */
    public String queryPageByAction() {
        // Uses the userId request parameter rather than the logged-in user, and overwrites page
        // with the service's result, which the view reads back through getPage.
        page = desktopService.countPageActions(userId, actionId);
        return SUCCESS;
    }

    /**
     * 根据操作CODE获取操作
     * 
     * @return
     */
    public String findActionByCode() {
        action = desktopService.getAction(code);
        return SUCCESS;
    }

    /**
     * 去除所有报表操作
     * 
     * @param list
     * @return
     */
    private <T> List<T> filterActions(List<T> list) {
        // Builds a new list on every call, so a null or empty input yields an empty list rather
        // than null, and the service's list is left untouched.
        List<T> actions = new ArrayList<T>();
        if (list != null && list.size() > 0) {
            for (Object object : list) {
                // Each element is cast to Action whatever T is, so each one must be an Action at
                // run time. A code ending in REPORT, such as SALE_REPORT, is skipped, while an
                // item with a null code is kept.
                if (((Action) object).getCode() != null && ((Action) object).getCode().endsWith("REPORT")) {
                    continue;
                }
                actions.add((T) object);
            }
        }
        return actions;
    }

    /**
     * Desktop list filled by execute and refreshUserDesktop; unlike the action lists it is not
     * passed through filterActions.
     */
    private List<Desktop> userDesktops;

    public int getPage() {
        return page;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public Action getAction() {
        return action;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsLoadDefault() {
		return isLoadDefault;
	}
}
