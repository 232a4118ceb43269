/*
 * Serves the role pages: list returns the roles plus optional synthetic entries, find and
 * findRoleAction mark the actions a role already holds and turn them into a selection tree, add
 * builds the same tree with no grants looked up, and save, update and remove hand the submitted
 * role and action ids to IRoleService. Request values arrive through the setters before an action
 * method runs, and results are read back through the getters. find, add and findRoleAction each
 * fill the actions field and pass it to buildActionTree, which also reads cashType. Every action
 * method returns "success".
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class RoleAction extends ActionSupport {

    private static final long serialVersionUID = -193649360544158436L;

    /**
     * Injected through setRoleService, unlike baseService and queryBuilderFactory, which Spring
     * autowires.
     */
    private IRoleService roleService;

    private List<Role> roles;

    private List<Action> actions;

    private List<TreeObject> actionTree;

    /**
     * Comma-joined names of the actions granted to roleId, in the order of the actions list; it
     * stays empty when the role has no grants.
     */
    private String actionNames;

    private Role role;

    private String roleId;

    private String[] actionIds;

    // 小于2时加入默认角色,为0时再加入"all"角色
    private short type = 0;
    /**
     * 机加功能code
     */
    public static final String[] FEATURE_CODES = {"ZM_DEVICE", "ZM_SMS", "MANY_BOOK",
            "BOOK_MENU", "PRINT_SETTING", "ZM_TOUCH", "ZM_PALM", "EMENU_LANGUAGE",
            "CONSUME_POINT", "KITCHEN_PALM", "RAW_USE", "ZM_EXPENSE", "COUNT_PAPER_STORE",
            "COUNT_CHANGE", "MEMBER_PRICE"};
    @Autowired(required = true)
    private IBaseService baseService;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    /**
     * Cash type from the request; add and findRoleAction pass it to getActionsByRole, and
     * buildActionTree adds the pad group node only when it equals "ANDROID" ignoring case.
     */
    private String cashType;

    public String getCashType() {
        return cashType;
    }

    public void setCashType(String cashType) {
        this.cashType = cashType;
    }

    /**
     * Each synthetic role is inserted at index 0, so the later one ends up first: type 0 gives
     * "all", then "0", then the stored roles; type 1 prepends only "0"; type 2 or more returns the
     * stored roles unchanged. A null result from the service becomes an empty list so the inserts
     * have a list to work on.
     */
    public String list() {
        roles = roleService.getRoles();
        if (roles == null)
            roles = new ArrayList<Role>();
        if (type < 2) {
            Role role = new Role();
            role.setId("0");
            role.setName("MULTI_000085");
            role.setIsValid(Base.TRUE);
            role.setLastVer(1);
            roles.add(0, role);
        }
        if (type == 0) {
            Role role = new Role();
            role.setId("all");
            role.setName("MULTI_001127");
            role.setIsValid(Base.TRUE);
            role.setLastVer(1);
            roles.add(0, role);
        }
        return "success";
    }

    /**
     * Unlike findRoleAction, the candidate actions here are those the current user may grant, not
     * those of cashType.
     */
    public String find() {
        role = roleService.getRole(roleId);
        actions = roleService.getRoleAvailableActions(Platform.getCurrentUser());

        @SuppressWarnings("unchecked")
        List<com.elnolin.eatery.security.bo.RoleAction> roleActions = roleService
                .getRoleActions(roleId);
        actionNames = "";
        if ((roleActions != null) && (roleActions.size() > 0)) {
            // Each candidate action is compared with every grant, and a match sets state 1, which
            // buildActionTree later uses to check the group node. Example: actions [id "5" named
            // X, id "7" named Y] with grants for "7" then "5" give actionNames "X,Y", following
            // the actions order. A second grant for the same id appends the name again.
            for (Action action : actions) {
                for (int i = 0; i < roleActions.size(); i++) {
                    if ((action.getId() == roleActions.get(i).getActionId())
                            || action.getId().equals(roleActions.get(i).getActionId())) {
                        action.setState(1);
                        // The first match starts the string; later matches are appended after a
                        // comma.
                        if (actionNames != "") {
                            actionNames = actionNames + "," + action.getName();
                        } else {
                            actionNames = action.getName();
                        }
                    }
                }
            }
        }
        TreeUtil treeUtil = new TreeUtil();
        treeUtil.setRootName("MULTI_000153");
        actionTree = treeUtil.treeFormat(buildActionTree(actions));
        return "success";
    }

    /**
     * No grants are looked up here, so action states are left as the service returned them.
     */
    public String add() {
        actions = roleService.getActionsByRole(cashType, false);
        TreeUtil treeUtil = new TreeUtil();
        treeUtil.setRootName("MULTI_000153");
        actionTree = treeUtil.treeFormat(buildActionTree(actions));
        return "success";
    }

    /**
     * Rewrites the parentId of each top-level action (parent "0") so it hangs under a synthetic
     * group: current-system actions go under "3" when their cash type is PAD_CASH_ACTION and under
     * "1" otherwise, and actions of other systems go under "2". Deeper actions keep their parent.
     * The Action objects are changed in place, so the caller's list holds the new parent ids
     * afterwards. The group nodes are appended after all actions.
     */
    private List<Action> buildActionTree(List<Action> actions) {
        List<Action> actionTree = new ArrayList<>();
        int padState = 0;
        int webState = 0;
        int appState = 0;
        for (Action action : actions) {
            if (action.getSystemTypeId().equals(Platform.getSystemTypeId())) { // webState
                if (action.getParentId().equals("0")) {
                    if (Action.PAD_CASH_ACTION.equals(action.getCashType())) {
                        // 针对安卓端的自助点餐左边单独出一节点“平板专用设置”，用以显示安卓端菜单权限
                        action.setParentId("3");
                    } else {
                        action.setParentId("1");
                    }

                }
                actionTree.add(action);
                // A group's state becomes 1 when any action in its branch, at any depth, has state
                // 1; one checked pad action is enough to check node "3".
                if (action.getState() == 1) {// 只要有一个子节点被点中,它的父节点就被选中
                    if (Action.PAD_CASH_ACTION.equals(action.getCashType())) {
                        padState = 1;
                    } else {
                        webState = 1;
                    }
                }
            } else { // appState
                if (action.getParentId().equals("0")) {
                    action.setParentId("2");
                }
                actionTree.add(action);
                if (action.getState() == 1) {// 只要有一个子节点被点中,它的父节点就被选中
                    appState = 1;
                }
            }
        }
        // padState is gathered for every cash type, but node "3" is only created for ANDROID.
        if ("ANDROID".equalsIgnoreCase(cashType)) {
            // 生成"平板专用设置"节点
            Action actionPad = new Action();
            actionPad.setName("平板专用设置");
            actionPad.setId("3");
            actionPad.setParentId("0");
            actionPad.setState(padState);
            actionTree.add(actionPad);
        }
        // 生成本系统动作的父节点
        Action actionPaltform = new Action();
        actionPaltform.setName("MULTI_000078");
        actionPaltform.setId("1");
        actionPaltform.setParentId("0");
        actionPaltform.setState(webState);
        actionTree.add(actionPaltform);
        // 生成其他系统动作的父节点
        Action actionApp = new Action();
        actionApp.setName("MULTI_000327");
        actionApp.setId("2");
        actionApp.setParentId("0");
        actionApp.setState(appState);
        actionTree.add(actionApp);
        return actionTree;
    }

    /**
     * Passes the bound role and the checked actionIds to the service with no checks in this class.
     */
    public String save() {
        roleService.saveRoleActions(role, actionIds);

        return "success";
    }

    /**
     * Looks up the UserRole rows whose USERID equals the current user and loads the role of the
     * first row the query returns.
     */
    public String currentUserRole() {

        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(UserRole.class);
        queryBuilder.eq("USERID", Platform.getCurrentUser());
        List<UserRole> userRoles = baseService.query(UserRole.class, queryBuilder);
        if (userRoles != null && !userRoles.isEmpty()) {
            // 只取第一个角色
            UserRole userRole = userRoles.iterator().next();
            // 通过角色id查询
            role = roleService.getRole(userRole.getRoleId());

        } else {
            role = new Role(); // 如果没查到角色则返回空的角色对象
        }
        return "success";

    }

    public String update() {

        roleService.updateRoleActions(role, actionIds);
        return "success";
    }

    public String remove() {

        roleService.deleteRole(roleId);
        return "success";
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoleService(IRoleService roleService) {
        this.roleService = roleService;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public List<TreeObject> getActionTree() {
        return actionTree;
    }

    public String getActionNames() {
        return actionNames;
    }

    public void setActionIds(String[] actionIds) {
        this.actionIds = actionIds;
    }

    /**
     * 查询生成动作的树
     */
    public String findRoleAction() {
        // Same marking and tree building as find, but the candidates are the actions for cashType,
        // so actionNames and the checked states only cover actions of that cash type.
        actions = roleService.getActionsByRole(cashType, false);
        @SuppressWarnings("unchecked")
        List<com.elnolin.eatery.security.bo.RoleAction> roleActions = roleService
                .getRoleActions(roleId);
        actionNames = "";
        if ((roleActions != null) && (roleActions.size() > 0)) {
            for (Action action : actions) {
                for (int i = 0; i < roleActions.size(); i++) {
                    if ((action.getId() == roleActions.get(i).getActionId())
                            || action.getId().equals(roleActions.get(i).getActionId())) {
                        action.setState(1);
                        if (actionNames != "") {
                            actionNames = actionNames + "," + action.getName();
                        } else {
                            actionNames = action.getName();
                        }
                    }
                }
            }
        }
        TreeUtil treeUtil = new TreeUtil();
        treeUtil.setRootName("MULTI_000153");
        actionTree = treeUtil.treeFormat(buildActionTree(actions));
        return "success";
    }

    public void setType(short type) {
        this.type = type;
    }

}
