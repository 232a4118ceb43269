/*
 * Manages staff accounts, where each Employee is paired with a User login. Listing, lookup,
 * creation, edits, removal and password changes go through IUserService, and IBaseService handles
 * direct record reads. find rebuilds the user's role for display, taken from the super-user flag
 * or from the first UserRole found, and loads the user's areas and extra actions. Before storing,
 * save checks that the upper-cased username is unused and that the account count is under the
 * limit computed by queryUserLimit. That limit and the current count are written to limitCount and
 * nowCount and read back through their getters.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.setting.vo.RoleEmployeeVO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.setting.service.IConfigService;
import com.elnolin.manager.setting.service.ISeatService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EmployeeAction extends ActionSupport{

	private static final long serialVersionUID = -8720544859968275106L;
	
	private IUserService userService;
	private IBaseService baseService;
	private ISeatService seatService;
	private IConfigService configService;
	private IQueryBuilderFactory queryBuilderFactory;
	
	private List<Employee> employees;
	private List<ExtraAction> extraActions; //额外权限列表list
	private List<Area> areas;
	private Employee employee;
	private User user;
	private String employeeId;
	private String userId;
	private String userName;
	private String pwd;
	private String[] employeeIds;
	private String[] userIds;
	private String keyword;
	private String[] extraActionIds;
	private String[] areaIds;
	private String roleId;
	private List<RoleEmployeeVO> roleEmployeeVOs;
	
	
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	//默认的账号数量
	private static int defaultUserCount =10;
	/**
	 * Starts at the default and is overwritten by queryUserLimit. nowCount stays 0 until that call
	 * runs.
	 */
	private int limitCount = defaultUserCount;
	private int nowCount;
	
	public Employee getEmployee() {
		return employee;
	}
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	public List<Employee> getEmployees() {
		return employees;
	}
	
	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}
	public void setUserService(IUserService userService) {
		this.userService = userService;
	}
	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public List<ExtraAction> getExtraActions() {
		return extraActions;
	}
	
	public List<Area> getAreas() {
		return areas;
	}
	
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setExtraActionIds(String[] extraActionIds) {
		this.extraActionIds = extraActionIds;
	}
	public void setAreaIds(String[] areaIds) {
		this.areaIds = areaIds;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public void setEmployeeIds(String[] employeeIds) {
		this.employeeIds = employeeIds;
	}
	public void setUserIds(String[] userIds) {
		this.userIds = userIds;
	}
	public int getLimitCount() {
		return limitCount;
	}
	public int getNowCount() {
		return nowCount;
	}
	
	public String list(){
		String tmpKeyWord=null;
		// The keyword is upper-cased before querying, so "abc" is sent as "ABC". A null or empty
		// keyword sends null.
		if(StringUtils.isNotEmpty(keyword)){
			tmpKeyWord = keyword.toUpperCase();
		}
		user = userService.getUserInfo(Platform.getCurrentUser());
		
		// roleId chooses the query. Blank or "all" lists every role, "0" lists super users, and
		// any other value is used as a role id.
		if (StringUtil.isEmpty(roleId)||"all".equals(roleId)) {
			employees = userService.queryEmployeeByRole(null,tmpKeyWord,Platform.getEntityId());
		}else if("0".equals(roleId)){
			employees = userService.queryEmployeeBySupper(tmpKeyWord,Platform.getEntityId());
		}else{
			employees = userService.queryEmployeeByRole(roleId,tmpKeyWord,Platform.getEntityId());
		}
		return SUCCESS;
	}
	public String find(){
		// A blank id, an unknown employee or no valid user in this entity leaves user, areas and
		// extraActions unset.
		if (!StringUtil.isEmpty(employeeId)) {
			employee = userService.getEmployee(employeeId);
			if (employee!=null) {
				User userQuery = new User();
				userQuery.setEmployeeId(employee.getId());
				// Only valid users of the current entity match, and the first match is used.
				userQuery.setIsValid(Base.TRUE);
				userQuery.setEntityId(Platform.getEntityId());
				List<User> users = baseService.find(User.class, userQuery);
				if (users!=null&&users.size()>0) {
					this.user = users.get(0);
					if (this.user!=null) {
						// Super users get role id "0", the same value list treats as the
						// super-user filter.
						if (this.user.getIsSupper().equals(User.TRUE)) {
							this.user.setRoleName("MULTI_000085");
							this.user.setRoleId("0");
						}else {
							//如果不是超级用户，取第一个角色为员工的角色
							UserRole tmpUserRoleQuery = new UserRole();
							tmpUserRoleQuery.setUserId(this.user.getId());
							List<UserRole> tmpUserRoles = baseService.find(UserRole.class, tmpUserRoleQuery);
							// Only the first UserRole is used. If its Role is not found, the role
							// fields stay empty.
							if (tmpUserRoles!=null&& tmpUserRoles.size()>0) {
								UserRole tmpUserRole = tmpUserRoles.get(0);
								Role tmpRole = baseService.get(Role.class,tmpUserRole.getRoleId());
								if (tmpRole!=null) {
									this.user.setRoleName(tmpRole.getName());
									this.user.setRoleId(tmpRole.getId());
									this.user.setRoleMemo(tmpRole.getMemo());
								}
							}
						}
					}
					areas = userService.queryCheckArea(this.user.getId(),Platform.getEntityId());
					extraActions = userService.queryUserExtraActionAndExtraAction(this.user.getId());
				}
			}
		}
		
		return SUCCESS;
	}
	public String queryRoleEmployee(){
		roleEmployeeVOs = userService.queryRoleEmployee();
		return SUCCESS;
	}
	
	public String testUserName(){
		if (!StringUtil.isEmpty(userId)) {
			user = userService.getUserInfo(userId);
			// Both sides are upper-cased before comparing, so a user keeping their own name passes
			// without the duplicate query.
			if (user.getUsername().toUpperCase().equals(userName.toUpperCase())) {
				return SUCCESS;
			}
		}
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
		// The query compares against the upper-cased name. Any existing match raises MULTI_000118.
		builder.eq("USERNAME", userName.toUpperCase());
		if(baseService.count(User.class,builder)>0){
			throw new BizException("MULTI_000118");
		}
		return SUCCESS;
	}
	
	public String add(){
		// Every area is returned ticked, so the add form starts with all areas selected.
		areas = seatService.listAreas();
		//默认将所有区域列出来
		if (areas!=null&&areas.size()>0) {
			for(Area area:areas){
				area.setIscheck(true);
			}
		}
		extraActions = userService.queryExtraActionAndOption();
		return SUCCESS;
	}
	public String save(){
		// A null employee skips every check and saves nothing. Whenever employee is set, user must
		// be set too.
		if (employee!=null) {
			
			// An existing account with the upper-cased username raises BizException, with the
			// username placed before MULTI_000004.
			List<User> l = userService.queryUserInfo(user.getUsername().toUpperCase());
			if (l!=null && l.size()>0) {
				throw new BizException(user.getUsername()+"MULTI_000004");
			}
			
			queryUserLimit();
			// A limit of 0 or less turns the check off. With a limit of 10, 10 existing accounts
			// refuse the save and 9 let it proceed.
			if (limitCount>0&&nowCount>=limitCount) {
				throw new BizException("MULTI_000431"+limitCount);
			}
			employee.setEntityId(Platform.getEntityId());
			user.setEntityId(Platform.getEntityId());
			userService.saveEmployee(employee, user, roleId, extraActionIds, areaIds);
		}
		return SUCCESS;
	}
	public String queryUserLimit(){
		
		// Resetting to the default first keeps an earlier value from carrying over when USER_COUNT
		// is missing. A non-numeric value makes parseInt throw NumberFormatException.
		limitCount = defaultUserCount;
		String countValue = configService.getConfigValue("USER_COUNT");
		if (countValue!=null) {
			limitCount = Integer.parseInt(countValue);
		}
		nowCount = userService.queryUserCount();
		return SUCCESS;
	}
	
	
	public String update(){
		if (employee!=null&&!StringUtil.isEmpty(employee.getId())) {
			String oldUserName = userService.getUserInfo(user.getId()).getUsername();
			// If the username is unchanged (compared without case), the duplicate check is
			// skipped. Renaming to a name already in use raises MULTI_000004.
			if (oldUserName.equalsIgnoreCase(user.getUsername())) {
				userService.updateEmployee(employee, user, roleId, extraActionIds, areaIds);
				return SUCCESS;
			}else{
				List<User> l = userService.queryUserInfo(user.getUsername().toUpperCase());
				if (l!=null && l.size()>0) {
					throw new BizException(user.getUsername()+"MULTI_000004");
				}
				userService.updateEmployee(employee, user, roleId, extraActionIds, areaIds);
			}
		}
		return SUCCESS;
	}
	public String remove(){
		// Null userIds removes nothing.
		if (userIds!=null) {
			userService.removeEmployee(userIds);
		}
		return SUCCESS;
	}
	
	public String changePassword(){
		userService.changePassword(userId, pwd);
		return SUCCESS;
	}
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}
	public static int getDEFAULT_USER_COUNT() {
		return defaultUserCount;
	}
	public static void setDEFAULT_USER_COUNT(int dEFAULT_USER_COUNT) {
		defaultUserCount = dEFAULT_USER_COUNT;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getEmployeeId() {
		return employeeId;
	}
	public String getUserId() {
		return userId;
	}
	public String getPwd() {
		return pwd;
	}
	public String[] getEmployeeIds() {
		return employeeIds;
	}
	public String[] getUserIds() {
		return userIds;
	}
	public String getKeyword() {
		return keyword;
	}
	public String[] getExtraActionIds() {
		return extraActionIds;
	}
	public String[] getAreaIds() {
		return areaIds;
	}
	public String getRoleId() {
		return roleId;
	}
	public void setEmployees(List<Employee> employees) {
		this.employees = employees;
	}
	public void setExtraActions(List<ExtraAction> extraActions) {
		this.extraActions = extraActions;
	}
	public void setAreas(List<Area> areas) {
		this.areas = areas;
	}
	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}
	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}
	public List<RoleEmployeeVO> getRoleEmployeeVOs() {
		return roleEmployeeVOs;
	}
	public void setRoleEmployeeVOs(List<RoleEmployeeVO> roleEmployeeVOs) {
		this.roleEmployeeVOs = roleEmployeeVOs;
	}
	
	
	
	
	
}
