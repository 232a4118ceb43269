package com.elnolin.manager.platform.service;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.ExtraAction;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.setting.vo.RoleEmployeeVO;
import com.elnolin.eatery.setting.vo.UserVO;
import com.elnolin.eatery.work.bo.Area;

import java.util.List;

/**
 * 用户相关的业务处理接口
 *
 */
public interface IUserService extends IKeepClassMember{
	/**
	 * 根据角色ID获取员工信息集合（包含老板）
	 * @param roleId
	 * @return
	 */
	List<Employee> queryEmployeeByRole(String entityId, String roleId, String shopId);

	/**
	 * 可选索引区
	 * @param entityId
	 * @param shopId
	 * @return
	 */
	List<Area> queryCheckArea(String entityId, String shopId);

	/**
	 * 根据用户Id或员工编号获取员工详细信息
	 * @param EmployeeId
	 * @return
	 */
	Employee getEmployee(String EmployeeId);
	
	/**
	 * 获取用户信息
	 * @param userId
	 * @return
	 */
	User getUserInfo(String userId);
	
	/***
	 * 删除员工
	 * @param employeeIds
	 */
	void removeEmployee(String[] employeeIds);

	/**
	 * 根据当前实体获取该实体所有用户信息
	 * @param entityId
	 * @return
	 */
	List<User> queryUserInfo(String entityId);

	/**
	 * 获取用户实体信息
	 * @param entityId
	 * @return
	 */
	List<UserVO> listUserVOs(String entityId);
	
	/**
	 * 查询用户总数
	 * @return
	 */
	int queryUserCount();

	/**
	 * 保存员工信息
	 * @param employee
	 * @param user
	 * @param entityId
	 * @param roleCodes  员工的角色（多个）
	 * @param dataCodes  员工的权限门店（多个）
	 */
	void saveEmployee(Employee employee, User user, String entityId, String[] roleCodes, String[] dataCodes);

	/**
	 * 更新员工信息
	 * @param employee
	 * @param user
	 * @param entityId
	 * @param roleCodes
	 */
	void updateEmployee(Employee employee, User user, String entityId, String[] roleCodes, String[] dataCodes);

	/**
	 * 获取用户权限和额外权限信息
	 * @param userId
	 * @return
	 */
	public List<ExtraAction> queryUserExtraActionAndExtraAction(String userId);

	/**
	 * 获取额外权限及其选项
	 * @return
	 */
	public List<ExtraAction> queryExtraActionAndOption();

	/**
	 * 修改密码
	 * @param userId
	 * @param newPassword
	 */
	public void changePassword(String userId, String newPassword);

	/**
	 * 根据权限Id查询该权限下的员工信息
	 * @param entityId
	 * @param actionId
	 * @return
	 */
	public List<Employee> queryEmployeeBySupper(String entityId, String actionId);

    /**
     * 获取所有管理员 包含老板
     * @return
     */
    public List<RoleEmployeeVO> queryRoleEmployee();

	/**
	 *根据角色id和分店查询出角色下的员工列表
	 * @param entityId
	 * @param shopId
	 * @return
	 */
    List<Employee> queryAllEmployee(String entityId, short shopId);

	/**
	 * 检查当前账号是否可用
	 * @return true 可用。
	 */
	public boolean checkIsActive();

	/**
	 * 注册老板账号
	 * @param entityId
	 * @param employee
	 * @param user
	 */
	public void  saveAdmin(String entityId,Employee employee,User user);

	/**
	 * 更新老板信息
	 * @param user
	 * @param roleCodes
	 */
	public void updateAdmin(User user, String[] roleCodes);
}
