/*
 * Serves the employee and administrator screens as a Struts action. Request values arrive through
 * the setters, either as plain ids and keywords or as JSON strings that the shared Gson turns into
 * Employee and User objects and arrays of extra action ids. An action method then reads or writes
 * through the user service, or through the base service with query builders. It leaves its results
 * in user, employee, employees and extraActions for the getters. Employee queries and new
 * employees take the entity id from Platform, and a duplicate username stops a write with
 * BizException before anything is saved.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class EmployeeAction extends ActionSupport {

    private static final long serialVersionUID = -3687511110174217612L;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;
    @Autowired(required = true)
    private IBaseService baseService;
    /**
     * 平台用户信息服务接口
     */
    @Autowired(required = true)
    private IUserService userService;
    /**
     * Decodes employeeStr, userStr and extraActionIdsStr; a missing string decodes to null.
     */
    private Gson gson = new Gson();

    private List<Employee> employees;

    /**
     * Search text: list and findEmployees upper-case it before querying, and an empty value
     * becomes null so that no keyword is passed.
     */
    private String keyword;
    private String[] extraActionIds;

    private User user;
    /**
     * Selects which query list runs: "all" and "0" are special values, and any other value is
     * passed straight to queryEmployeeByRole as a role id.
     */
    private String roleId;
    private String employeeId;
    private String userId;
    private Employee employee;
    private List<ExtraAction> extraActions;
    private String userName;

    private String employeeStr;

    private String userStr;

    private String extraActionIdsStr;

    /**
     * Passed unchanged to saveAdmin together with the new administrator.
     */
    private String shopPwd;

    //是否超级用户
    private Short isupper;

    /**
     * @param isupper 要设置的 isupper
     */
    public void setIsupper(Short isupper) {
        this.isupper = isupper;
    }

    /**
     * 方法名： list <br>
     * 功能描述：查式所有员工信息<br>
     *
     * @return String
     */
    public String list() {

        String keyw = null;
        if (StringUtils.isNotEmpty(keyword)) {
            keyw = keyword.toUpperCase();
        }

        // The current user's own record is loaded on every call, whatever roleId is.
        user = userService.getUserInfo(Platform.getCurrentUser());
        // Branches on roleId, with the keyword upper-cased first (for example "li" becomes "LI").
        // "all" with isupper unset queries by role with a null role and the keyword. "all" with
        // isupper set ignores the keyword and filters by that flag. "0" uses the superuser query,
        // and any other value, including null, is used as a role id.
        if (!StringUtil.isEmpty(roleId) && "all".equals(roleId)) {
            if (isupper == null) {
                employees = userService.queryEmployeeByRole(null, keyw, Platform.getEntityId());
            } else {
                employees = userService.queryAllEmployee(Platform.getEntityId(), isupper);
            }
        } else if ("0".equals(roleId)) {
            employees = userService.queryEmployeeBySupper(keyw, Platform.getEntityId());
        } else {
            employees = userService.queryEmployeeByRole(roleId, keyw, Platform.getEntityId());
        }

        return SUCCESS;
    }


    /**
     * 方法名：findEmployees	
     * 功能描述: 查找流水中的操作员 可以包含商家
     * @return
     */
    public String findEmployees() {
        String keyw = null;
        if (StringUtils.isNotEmpty(keyword)) {
            keyw = keyword.toUpperCase();
        }

        user = userService.getUserInfo(Platform.getCurrentUser());

        // Superuser employees come first, then those of the given role. The two lists are joined
        // without removing repeats, so lists of 2 and 3 give 5 entries.
        List<Employee> supperEmployees = userService.queryEmployeeBySupper(keyw, Platform.getEntityId());

        List<Employee> roleEmplyees = userService.queryEmployeeByRole(roleId, keyw,  Platform.getEntityId());

        employees = new ArrayList<Employee>();
        if (null != supperEmployees && !supperEmployees.isEmpty()) {
            employees.addAll(supperEmployees);
        }

        if (null != roleEmplyees && !roleEmplyees.isEmpty()) {
            employees.addAll(roleEmplyees);
        }

        // An empty result is exposed as null, not as an empty list.
        if (employees.size() == 0) {
            employees = null;
        }

        return SUCCESS;
    }

    /**
     * 方法名： add <br>
     * 功能描述：查式所有可赋权操作<br>
     *
     * @return String
     */
    public String add() {
        extraActions = userService.queryExtraActionAndOption();
        return SUCCESS;
    }

    /**
     * 方法名： test <br>
     * 跳转测试 <br>
     *
     * @return String
     */
    public String test() {
        return SUCCESS;
    }

    /**
     * 方法名： save <br>
     * 功能描述：保存员工信息<br>
     *
     * @return String
     */
    public String save() {

        Employee em = gson.fromJson(employeeStr, Employee.class);
        User us = gson.fromJson(userStr, User.class);
        String[] extraIds = gson.fromJson(extraActionIdsStr, String[].class);

        // Nothing is saved when employeeStr is absent. When it is present, userStr must decode to
        // a user with a username, because that username is read without a check.
        if (em != null) {
            // 检查用户名是否存在
            List<User> userList = userService.queryUserInfo(us.getUsername().toUpperCase());
            // The lookup uses the upper-cased name, so "Bob" is queried as "BOB". Any hit aborts
            // the save with BizException.
            if (userList != null && userList.size() > 0) {
                throw new BizException(us.getUsername() + ":此用户已经存在!");
            }

            // Both records get the current entity id before saving. extraIds may be null if no ids
            // were sent.
            em.setEntityId(Platform.getEntityId());
            us.setEntityId(Platform.getEntityId());
            userService.saveEmployee(em, us, roleId, extraIds, null);
        }
        return SUCCESS;
    }

    /**
     * 方法名： update <br>
     * 功能描述：保存员工信息<br>
     *
     * @return String
     */
    public String update() {

        Employee em = gson.fromJson(employeeStr, Employee.class);
        User us = gson.fromJson(userStr, User.class);
        String[] extraIds = gson.fromJson(extraActionIdsStr, String[].class);
        // Only an employee that already has an id is updated; one without an id is skipped without
        // an error.
        if (em != null && !StringUtil.isEmpty(em.getId())) {
            User oldUser = userService.getUserInfo(us.getId());
            // The duplicate check runs only when the name changes ignoring case. Renaming "bob" to
            // "BOB" skips it, while renaming "bob" to "ann" fails if "ANN" is found.
            if (!oldUser.getUsername().equalsIgnoreCase(us.getUsername())) {
                List<User> userList = userService.queryUserInfo(us.getUsername().toUpperCase());
                if (userList != null && userList.size() > 0) {
                    throw new BizException(us.getUsername() + "MULTI_000004");
                }
            }
            userService.updateEmployee(em, us, roleId, extraIds, null);
        }
        return SUCCESS;
    }

    /**
     * 方法名： updateAdmin <br>
     * 功能描述：更新管理员帐号<br>
     *
     * @return String
     */
    public String updateAdmin() {

        // No Employee is decoded here; only the user and its extra action ids go to updateAdmin.
        User us = gson.fromJson(userStr, User.class);
        String[] extraIds = gson.fromJson(extraActionIdsStr, String[].class);
        // 管理员没有员工信息
        userService.updateAdmin(us, extraIds);

        return SUCCESS;
    }

    /**
     * 方法名： remove <br>
     * 功能描述：删除员工信息<br>
     *
     * @return String
     */
    public String remove() {
        // The single user id is wrapped in a one-element array; an empty id removes nothing.
        if (!StringUtil.isEmpty(userId)) {
            userService.removeEmployee(new String[]{userId});
        }
        return SUCCESS;
    }

    /**
     * 方法名： find <br>
     * 功能描述：查式某个用户的信息<br>
     *
     * @return String
     */
    public String find() {
        // Both ids are needed. If either is empty, no lookup runs and user, employee and
        // extraActions stay null.
        if (!StringUtil.isEmpty(employeeId) && !StringUtil.isEmpty(userId)) {
            // 获取当前用户的信息
            user = userService.getUserInfo(userId);
            // 根据employeeId//获取员工信息
            employee = userService.getEmployee(employeeId);
            // 查询共享的角色和独享的角色
            extraActions = userService.queryUserExtraActionAndExtraAction(userId);
        }

        return SUCCESS;
    }

    /**
     * 方法名： testUserName <br>
     * 功能描述：测试用户名是否存在<br>
     *
     * @return String
     */
    public String testUserName() {
        // When userId is given and its stored username equals userName ignoring case, the name is
        // the user's own and counts as free. For example, stored "BOB" and input "bob" return
        // SUCCESS at once.
        if (!StringUtil.isEmpty(userId)) {
            user = userService.getUserInfo(userId);
            if (user.getUsername().toUpperCase().equals(userName.toUpperCase())) {
                return SUCCESS;
            }
        }

        // Otherwise, any User row whose USERNAME equals the upper-cased input raises BizException.
        // userName must be non-null at this point.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
        builder.eq("USERNAME", userName.toUpperCase());
        if (baseService.count(User.class, builder) > 0) {
            throw new BizException("MULTI_000118");
        }

        return SUCCESS;
    }

    /**
     * 方法名： loadAdmin <br>
     * 功能描述：根据超级管理员参数查员工信息<br>
     *
     * @return String
     */
    public String loadAdmin() {

        // Takes the first user with ISSUPPER equal to TRUE in the query result, then loads its
        // employee and extra actions. With no such user, all three fields stay null.
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
        builder.eq("ISSUPPER", Base.TRUE);
        List<User> list = baseService.query(User.class,builder);
        if(list != null && list.size() > 0){
            user = list.get(0);
            // 获取员工信息
            employee = userService.getEmployee(user.getEmployeeId());
            // 查询共享的角色和独享的角色
            extraActions = userService.queryUserExtraActionAndExtraAction(user.getId());
        }

        return SUCCESS;
    }

    /**
     * 方法名： saveAdmin <br>
     * 功能描述：保存超级管理员<br>
     *
     * @return String
     */
    public String saveAdmin() {

        Employee em = gson.fromJson(employeeStr, Employee.class);
        User us = gson.fromJson(userStr, User.class);
        // Applies the same duplicate-name rule as save, but sets no entity id here. shopPwd is
        // passed to saveAdmin along with both records.
        if (em != null) {
            List<User> userList = userService.queryUserInfo(us.getUsername().toUpperCase());
            if (userList != null && userList.size() > 0) {
                throw new BizException(us.getUsername() + "MULTI_000004");
            }
            userService.saveAdmin(shopPwd, em, us);
        }
        return SUCCESS;
    }


    /**
     * @param keyword 要设置的 keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return employees
     */
    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * @return user
     */
    public User getUser() {
        return user;
    }

    /**
     * @param employeeId 要设置的 employeeId
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * @param userId 要设置的 userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return employee
     */
    public Employee getEmployee() {
        return employee;
    }

    /**
     * @param employee 要设置的 employee
     */
    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * @return extraActions
     */
    public List<ExtraAction> getExtraActions() {
        return extraActions;
    }

    /**
     * @param extraActions 要设置的 extraActions
     */
    public void setExtraActions(List<ExtraAction> extraActions) {
        this.extraActions = extraActions;
    }

    /**
     * @return extraActionIds
     */
    public String[] getExtraActionIds() {
        return extraActionIds;
    }

    /**
     * @param extraActionIds 要设置的 extraActionIds
     */
    public void setExtraActionIds(String[] extraActionIds) {
        this.extraActionIds = extraActionIds;
    }


    /**
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName 要设置的 userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @param employeeStr 要设置的 employeeStr
     */
    public void setEmployeeStr(String employeeStr) {
        this.employeeStr = employeeStr;
    }

    /**
     * @param userStr 要设置的 userStr
     */
    public void setUserStr(String userStr) {
        this.userStr = userStr;
    }

    /**
     * @param extraActionIdsStr 要设置的 extraActionIdsStr
     */
    public void setExtraActionIdsStr(String extraActionIdsStr) {
        this.extraActionIdsStr = extraActionIdsStr;
    }

    /**
     * @param roleId 要设置的 roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * @param shopPwd 要设置的 shopPwd
     */
    public void setShopPwd(String shopPwd) {
        this.shopPwd = shopPwd;
    }


}
