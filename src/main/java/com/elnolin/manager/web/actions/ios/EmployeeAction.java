/*
 * Handles the mobile client's management of employees and their login users for the current
 * entity. It lists employees by role, loads one employee with its user and extra actions, and
 * checks user names. It also creates, updates and removes employees and the shop administrator.
 * Employee, user and extra-action data arrive as JSON strings parsed with Gson, and results go
 * back through employees, user, employee, roles and extraActions. batchRemove ends by calling
 * listAll, which loads the roles and then runs list.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IRoleService;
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
	private IRoleService roleService;
	@Autowired(required = true)
	private IBaseService baseService;
	@Autowired(required = true)
	private IUserService userService;

	private Gson gson = new Gson();

	private List<Role> roles;

	private List<Employee> employees;

	private String keyword;

	private String[] extraActionIds;

	private User user;

	private String roleId;

	private String employeeId;

	private String userId;

	private Employee employee;

	private List<ExtraAction> extraActions;

	private String userName;

	private String employeeStr;

	private String idsStr;

	private String userStr;

	private String extraActionIdsStr;

	private String shopPwd;

	public String listAll() {
		roles = roleService.getRoles();
		return list();
	}

	/**
	 * roleId picks the query. "all" passes a null role to queryEmployeeByRole, and "0" calls
	 * queryEmployeeBySupper. Any other value, null included, is passed to queryEmployeeByRole. The
	 * keyword is upper-cased, and an empty one becomes null.
	 */
	public String list() {
		String keyword = null;
		if (StringUtils.isNotEmpty(this.keyword)) {
			keyword = this.keyword.toUpperCase();
		}
		user = userService.getUserInfo(Platform.getCurrentUser());
		if (!StringUtil.isEmpty(roleId) && "all".equals(roleId)) {// 全部员工
			employees = userService.queryEmployeeByRole(null, keyword, Platform.getEntityId());
		} else if ("0".equals(roleId)) {
			employees = userService.queryEmployeeBySupper(keyword, Platform.getEntityId());
		} else {// 其他角色
			employees = userService.queryEmployeeByRole(roleId, keyword, Platform.getEntityId());
		}
		return Action.SUCCESS;
	}

	/**
	 * Appends the queryEmployeeByRole result for roleId after the queryEmployeeBySupper result,
	 * without removing duplicates. When both are empty or null, employees is set to null rather
	 * than an empty list.
	 */
	public String findEmployees() {
		String keyword = null;
		if (StringUtils.isNotEmpty(this.keyword)) {
			keyword = this.keyword.toUpperCase();
		}
		user = userService.getUserInfo(Platform.getCurrentUser());
		List<Employee> employeeAll = userService.queryEmployeeBySupper(keyword, Platform.getEntityId());
		List<Employee> employeeSomeone = userService.queryEmployeeByRole(roleId, keyword, Platform.getEntityId());
		
		employees = new ArrayList<Employee>();
		if (employeeAll != null && !employeeAll.isEmpty()) {
			employees.addAll(employeeAll);
		}
		if(employeeSomeone != null && !employeeSomeone.isEmpty()) {
			employees.addAll(employeeSomeone);
		}
		if (employees.size() == 0) {
			employees = null;
		}
		return Action.SUCCESS;
	}

	
	public String add() {
		extraActions = userService.queryExtraActionAndOption();
		return Action.SUCCESS;
	}

	public String test() {
		System.out.println("测试:" + employee.getName());
		
		return Action.SUCCESS;
	}
	
	/**
	 * Creates an employee and its user only when no user has the upper-cased username; otherwise
	 * it throws with that name in the message. JSON that parses to no employee saves nothing and
	 * still returns SUCCESS.
	 */
	public String save() {
		Employee employee = gson.fromJson(employeeStr, Employee.class);
		User user = gson.fromJson(userStr, User.class);
		String[] extraActionIds = gson.fromJson(extraActionIdsStr, String[].class);

		if (employee != null) {
			List<User> users = userService.queryUserInfo(user.getUsername().toUpperCase());
			if (users == null || users.size() <= 0) {
				employee.setEntityId(Platform.getEntityId());
				user.setEntityId(Platform.getEntityId());
				userService.saveEmployee(employee, user, roleId, extraActionIds, null);
			} else {
				throw new BizException(user.getUsername() + ":此用户已经存在!");
			}
		}
		return Action.SUCCESS;
	}

	public String update() {
		Employee employee = gson.fromJson(employeeStr, Employee.class);
		employee.setId(employee.getOrign_Id());
		User user = gson.fromJson(userStr, User.class);
		user.setId(user.getOrign_Id());
		String[] extraActionIds = gson.fromJson(extraActionIdsStr, String[].class);

		if (employee != null && !StringUtil.isEmpty(employee.getId())) {
			User oldUser = userService.getUserInfo(user.getId());
			// The clash check runs only when the name changed, compared ignoring case, so keeping
			// one's own name never clashes.
			if (!oldUser.getUsername().equalsIgnoreCase(user.getUsername())) {
				List<User> users = userService.queryUserInfo(user.getUsername().toUpperCase());
				if (users != null && users.size() > 0) {
					throw new BizException(user.getUsername() + "MULTI_000004");
				}
			}
			userService.updateEmployee(employee, user, roleId, extraActionIds, null);
		}
		return Action.SUCCESS;
	}

	public String updateAdmin() {
		User user = gson.fromJson(userStr, User.class);
		user.setId(user.getOrign_Id());
		String[] extraActionIds = gson.fromJson(extraActionIdsStr, String[].class);
		userService.updateAdmin(user, extraActionIds);
		return Action.SUCCESS;
	}

	public String remove() {
		if (!StringUtil.isEmpty(userId)) {
			// Removal is keyed by userId, wrapped in an array for the batch service.
			userService.removeEmployee(new String[] { userId });
		}
		return Action.SUCCESS;
	}

	public String batchRemove() {
		if (!StringUtil.isEmpty(idsStr)) {
			String[] ids = gson.fromJson(idsStr, String[].class);
			userService.removeEmployee(ids);
		}

		return listAll();
	}

	public String find() {
		// Both employeeId and userId must be set; otherwise nothing is loaded and the fields stay
		// as they were.
		if (!StringUtil.isEmpty(employeeId) && !StringUtil.isEmpty(userId)) {
			user = userService.getUserInfo(userId);
			employee = userService.getEmployee(employeeId);
			extraActions = userService.queryUserExtraActionAndExtraAction(userId);
		}
		return Action.SUCCESS;
	}

	/**
	 * When userId is given and userName matches that user's current name ignoring case, the check
	 * passes at once. Otherwise any user whose USERNAME equals the upper-cased name causes
	 * MULTI_000118. Example: renaming a user from ABC to abc passes, but taking a name another
	 * user holds throws.
	 */
	public String testUserName() {
		if (!StringUtil.isEmpty(userId)) {
			user = userService.getUserInfo(userId);
			if (user.getUsername().toUpperCase().equals(userName.toUpperCase()))
				return Action.SUCCESS;
		}

		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
		builder.eq("USERNAME", userName.toUpperCase());
		if (this.baseService.count(User.class, builder) > 0) {
			throw new BizException("MULTI_000118");
		}
		return Action.SUCCESS;
	}

	public String loadAdmin() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(User.class);
		// The first user flagged ISSUPPER is taken as the administrator. When none is found, user,
		// employee and extraActions stay null.
		builder.eq("ISSUPPER", Base.TRUE);
		List<User> users = baseService.query(User.class, builder);
		if (users != null && users.size() > 0) {
			user = users.get(0);

			employee = userService.getEmployee(user.getEmployeeId());
			extraActions = userService.queryUserExtraActionAndExtraAction(user.getId());
		}
		return Action.SUCCESS;
	}

	/**
	 * Runs the same uniqueness check as save and then passes shopPwd with the parsed records to
	 * saveAdmin. Unlike save, it sets no entity id and passes no role or extra actions.
	 */
	public String saveAdmin() {
		Employee employee = gson.fromJson(employeeStr, Employee.class);
		User user = gson.fromJson(userStr, User.class);

		if (employee != null) {
			List<User> users = userService.queryUserInfo(user.getUsername().toUpperCase());
			if (users != null && users.size() > 0) {
				throw new BizException(user.getUsername() + "MULTI_000004");
			} else {
				userService.saveAdmin(shopPwd, employee, user);
			}

		}

		return Action.SUCCESS;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<Employee> getEmployees() {
		return employees;
	}

	public User getUser() {
		return user;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Employee getEmployee() {
		return employee;
	}

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	public List<ExtraAction> getExtraActions() {
		return extraActions;
	}

	public void setExtraActions(List<ExtraAction> extraActions) {
		this.extraActions = extraActions;
	}

	public String[] getExtraActionIds() {
		return extraActionIds;
	}

	public void setExtraActionIds(String[] extraActionIds) {
		this.extraActionIds = extraActionIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmployeeStr(String employeeStr) {
		this.employeeStr = employeeStr;
	}

	public void setUserStr(String userStr) {
		this.userStr = userStr;
	}

	public void setExtraActionIdsStr(String extraActionIdsStr) {
		this.extraActionIdsStr = extraActionIdsStr;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setShopPwd(String shopPwd) {
		this.shopPwd = shopPwd;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public List<Role> getRoles() {
		return roles;
	}

}
