/*
 * Manages shop staff accounts, where each entry pairs an Employee with its User login. Request
 * parameters arrive through the setters, and each action method reads them and stores its results
 * back into fields for the view. Listing filters by role and by an uppercased keyword. Saving,
 * updating and testUserName reject a login name that another user already has, and saving or
 * updating passes the chosen role, extra action ids and area ids to the user service.
 * queryUserLimit reports the configured maximum user count next to the current count. The services
 * and the query builder factory are set through setters.
 */
package com.elnolin.manager.web.actions.platform;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EmployeeAction extends ActionSupport {
    private static final long serialVersionUID = -8720544859968275106L;

    /**
     * Starting value of limitCount, and the value queryUserLimit falls back to when USER_COUNT is
     * not configured.
     */
    private static int defaultLimitCount = 10;

    private IUserService userService;
    private IBaseService baseService;
    private ISeatService seatService;
    private IConfigService configService;
    private IQueryBuilderFactory queryBuilderFactory;
    private List<Employee> employees;
    private List<ExtraAction> extraActions;
    private List<Area> areas;
    private Employee employee;
    private User user;
    private String employeeId;
    private String userId;
    private String userName;
	private String pwd;
	private String shopPwd;
    private String[] employeeIds;
    private String[] userIds;

    private String keyword;
    private String[] extraActionIds;
    private String[] areaIds;
    private String roleId;

    public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	private int limitCount = defaultLimitCount;
    private int nowCount;

    /**
     * 获取实例 employee
     */
    public Employee getEmployee() {
        return employee;
    }

    /**
     * 设置实例 employee 到当前对象
     * 
     * @param employee
     */
    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    /**
     * 获取实例 employees
     */
    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * 设置实例 seatService 到当前对象
     * 
     * @param seatService
     */
    public void setSeatService(ISeatService seatService) {
        this.seatService = seatService;
    }

    /**
     * 设置实例 userService 到当前对象
     * 
     * @param userService
     */
    public void setUserService(IUserService userService) {
        this.userService = userService;
    }

    /**
     * 设置实例 configService 到当前对象
     * 
     * @param configService
     */
    public void setConfigService(IConfigService configService) {
        this.configService = configService;
    }

    /**
     * 设置实例 employeeId 到当前对象
     * 
     * @param employeeId
     */
    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * 获取实例 extraActions
     */
    public List<ExtraAction> getExtraActions() {
        return extraActions;
    }

    /**
     * 获取实例 areas
     */
    public List<Area> getAreas() {
        return areas;
    }

    /**
     * 设置实例 roleId 到当前对象
     * 
     * @param roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 设置实例 userId 到当前对象
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置实例 extraActionIds 到当前对象
     * 
     * @param extraActionIds
     */
    public void setExtraActionIds(String[] extraActionIds) {
        this.extraActionIds = extraActionIds;
    }

    /**
     * 设置实例 areaIds 到当前对象
     * 
     * @param areaIds
     */
    public void setAreaIds(String[] areaIds) {
        this.areaIds = areaIds;
    }

    /**
     * 设置实例 keyword 到当前对象
     * 
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 获取实例 user
     */
    public User getUser() {
        return user;
    }

    /**
     * 设置实例 user 到当前对象
     * 
     * @param user
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 设置实例 employeeIds 到当前对象
     * 
     * @param employeeIds
     */
    public void setEmployeeIds(String[] employeeIds) {
        this.employeeIds = employeeIds;
    }

    /**
     * 设置实例 userIds 到当前对象
     * 
     * @param userIds
     */
    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    /**
     * 获取实例 limitCount
     */
    public int getLimitCount() {
        return limitCount;
    }

    /**
     * 获取实例 nowCount
     */
    public int getNowCount() {
        return nowCount;
    }

    /**
     * 员工查询
     * 
     * @return
     */
    public String list() {
        String keywordTmp = null;
        // A null or empty keyword is passed to the queries as null. Any other keyword is
        // uppercased first, so "ab" is searched as "AB".
        if (StringUtils.isNotEmpty(keyword)) {
            keywordTmp = keyword.toUpperCase();
        }
        // Reloads the logged-in user on every list call so the view can show it beside the
        // results.
        user = userService.getUserInfo(Platform.getCurrentUser());
        // An empty roleId or "all" queries with a null role, "0" uses queryEmployeeBySupper, and
        // any other value filters by that role id.
        if (StringUtil.isEmpty(roleId) || "all".equals(roleId)) {
            employees = userService.queryEmployeeByRole(null, keywordTmp, Platform.getEntityId());
        } else {
            if ("0".equals(roleId)) {
                employees = userService.queryEmployeeBySupper(keywordTmp, Platform.getEntityId());
            } else {
                employees = userService.queryEmployeeByRole(roleId, keywordTmp, Platform.getEntityId());
            }
        }
        return SUCCESS;
    }

    /**
     * 查询全部店员
     * 
     * @return
     */
    public String listAll() {
        // The returned list gets an extra entry at index 0 with userId "0" and the localized text
        // for key "all", so that entry always comes first in the view.
        employees = userService.queryAllEmployee(Platform.getEntityId(), (short) -1);
        Employee empTmp = new Employee();
        empTmp.setUserId("0");
        empTmp.setName(getText("all"));
        employees.add(0, empTmp);
        return SUCCESS;
    }

    /**
     * 查询某个用户的信息
     * 
     * @return
     */
    public String find() {
        // Both ids are needed. If either is empty, user, employee, areas and extraActions stay as
        // they were and SUCCESS is still returned.
        if (!StringUtil.isEmpty(employeeId) && !StringUtil.isEmpty(userId)) {
            user = userService.getUserInfo(userId);
            employee = userService.getEmployee(employeeId);
            areas = userService.queryCheckArea(userId, Platform.getEntityId());
            extraActions = userService.queryUserExtraActionAndExtraAction(userId);
        }
        return SUCCESS;
    }

    /**
     * 判断用户登入名是否已经使用过
     * 
     * @return
     */
    public String testUserName() {
        // When editing, a name equal to the user's current name, compared after uppercasing both,
        // returns at once, so keeping one's own name is not a conflict.
        if (!StringUtil.isEmpty(userId)) {
            user = userService.getUserInfo(userId);
            if (user.getUsername().toUpperCase().equals(userName.toUpperCase())) {
                return SUCCESS;
            }
        }
        QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(User.class);
        // The count query matches the uppercased name. Any match above zero throws a BizException
        // with key MULTI_000118 instead of returning a result.
        queryBuilder.eq("USERNAME", userName.toUpperCase());
        int returnTmp = baseService.count(User.class, queryBuilder);
        int count = 0;
        if (returnTmp > count) {
            throw new BizException("MULTI_000118");
        }
        return SUCCESS;
    }

    /**
     * 添加员工时的init数据
     * 
     * @return
     */
    public String add() {
        // A new employee starts with every listed area checked. A null or empty list is skipped.
        areas = seatService.listAreas();
        if (areas != null && areas.size() > 0) {
            for (Area area : areas) {
                area.setIscheck(true);
            }
        }
        extraActions = userService.queryExtraActionAndOption();
        return SUCCESS;
    }

    /**
     * 保存员工
     * 
     * @return
     */
    public String save() {
        // user must be bound whenever employee is, since its username is read for the duplicate
        // check. A duplicate throws a BizException whose message is the username followed by the
        // key MULTI_000004.
        if (employee != null) {
            List<User> users = userService.queryUserInfo(user.getUsername().toUpperCase());
            if (users != null && users.size() > 0) {
                throw new BizException(user.getUsername() + "MULTI_000004");
            }
            // Both records get the current entity id here, before saveEmployee stores them with
            // the role, extra action and area selections.
            employee.setEntityId(Platform.getEntityId());
            user.setEntityId(Platform.getEntityId());
            userService.saveEmployee(employee, user, roleId, extraActionIds, areaIds);
        }
        return SUCCESS;
    }
    public String saveAdmin() {
        if (employee != null) {
            // Runs the same duplicate-name check as save, then hands shopPwd with the employee and
            // user to saveAdmin. No entity id is set in this method.
            List<User> users = userService.queryUserInfo(user.getUsername().toUpperCase());
            if (users != null && users.size() > 0) {
                throw new BizException(user.getUsername() + "MULTI_000004");
            }
            userService.saveAdmin(shopPwd,employee, user);
        }
        return SUCCESS;
    }
    public String queryUserLimit() {
	    // Resets to the default first, so USER_COUNT set to "25" gives 25 and no setting gives 10.
	    // A value that is not an integer makes parseInt throw NumberFormatException.
	    this.limitCount = defaultLimitCount;
	    String maxCount = configService.getConfigValue("USER_COUNT");
	    if (maxCount != null) {
	    	this.limitCount = Integer.parseInt(maxCount);
	    }
	    // The current user count comes from the service, so the view can compare nowCount with
	    // limitCount.
	    this.nowCount = userService.queryUserCount();
	    return SUCCESS;
    }
    /**
     * 更新员工
     * 
     * @return
     */
    public String update() {
        // The duplicate check runs only when the name really changes. A stored name "abc"
        // submitted as "ABC" matches under equalsIgnoreCase and skips the query.
        if (employee != null && !StringUtil.isEmpty(employee.getId())) {
            if (!userService.getUserInfo(user.getId()).getUsername().equalsIgnoreCase(user.getUsername())) {
                List<User> us = userService.queryUserInfo(user.getUsername().toUpperCase());
                if (us != null && us.size() > 0) {
                    throw new BizException(user.getUsername() + "MULTI_000004");
                }
            }
            userService.updateEmployee(employee, user, roleId, extraActionIds, areaIds);
        }
        return SUCCESS;
    }

    /**
     * 删除员工
     * 
     * @return
     */
    public String remove() {
        // Removal uses userIds. A null array skips the call, and SUCCESS is still returned.
        if (userIds != null) {
            userService.removeEmployee(userIds);
        }
        return SUCCESS;
    }

    public String changePassword() {
	    // userId and pwd are passed to the service as bound from the request, with no check in
	    // this method.
	    userService.changePassword(this.userId, this.pwd);
        return SUCCESS;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
        this.queryBuilderFactory = queryBuilderFactory;
    }
    
    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

	public String getShopPwd() {
		return shopPwd;
	}

	public void setShopPwd(String shopPwd) {
		this.shopPwd = shopPwd;
	}
}
