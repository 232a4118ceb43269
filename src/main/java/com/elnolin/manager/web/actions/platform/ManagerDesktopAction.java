/*
 * Edits the current user's desktop layout through the desktop service and returns page or action
 * data for the response. add and remove both load the Action by actionId through the base service
 * to return its code. add first updates the desktop page, while remove only stores the service's
 * count in page. addAll and delAll take parallel codes and pages arrays and report the first page
 * back. queryPageActionCount loads the action numbers for one page.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.platform.service.IDesktopService;

import java.util.List;

public class ManagerDesktopAction extends ActionSupport {
    private static final long serialVersionUID = 1L;
    private String code;
    private String actionId;
    private int page;
    private IDesktopService desktopService;
    private List<Integer> pageActionNums;
    private IBaseService baseService;
    private String[] codes;
    private Integer[] pages;

    public String queryPageActionCount() {
        String userId = Platform.getCurrentUser();
        pageActionNums = desktopService.getActionIds(userId, page);
        return SUCCESS;
    }

    public String add() {
        String userId = Platform.getCurrentUser();
        desktopService.updateDesktopPage(userId, actionId, page);
        // The fetched Action is dereferenced at once, so if the lookup yields null for an unknown
        // actionId, getCode throws and the request fails.
        Action action = baseService.get(Action.class, actionId);
        code = action.getCode();
        return SUCCESS;
    }

    public String remove() {
        String userId = Platform.getCurrentUser();
        // page is replaced by the service's count for this action and read back through getPage.
        page = desktopService.countDesktopActions(userId, actionId);
        Action action = baseService.get(Action.class, actionId);
        code = action.getCode();
        return SUCCESS;
    }

    /**
     * 主页重新布局
     * 
     * @return
     */
    public String addAll() {
        String userId = Platform.getCurrentUser();
        desktopService.updateDesktopActionOrder(userId, codes, pages);
        // Falls back to page 1 when no pages were posted; otherwise the first entry is used, so
        // pages {3, 1} gives 3.
        page = pages == null || pages.length == 0 ? 1 : pages[0];
        return SUCCESS;
    }

    public String delAll() {
        String userId = Platform.getCurrentUser();
        desktopService.deleteDesktops(userId, codes);
        // Same page rule as addAll; here pages is read only for the reply and is not passed to the
        // delete.
        page = pages == null || pages.length == 0 ? 1 : pages[0];
        return SUCCESS;
    }

    public String getCode() {
        return code;
    }

    public String getActionId() {
        return actionId;
    }

    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    public List<Integer> getPageActionNums() {
        return pageActionNums;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setDesktopService(IDesktopService desktopService) {
        this.desktopService = desktopService;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public String[] getCodes() {
        return codes;
    }

    public void setPages(Integer[] pages) {
        this.pages = pages;
    }
}
