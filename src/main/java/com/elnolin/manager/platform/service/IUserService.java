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
	List<Employee> queryEmployeeByRole(String roleId, String keyword, String entityId);

	/**
	 * 可选索引区
	 * @param userId
	 * @param entityId
	 * @return
	 */
	List<Area> queryCheckArea(String userId, String entityId);

	/**
	 * 根据用户Id或员工编号获取员工详细信息
	 * @param employeeId
	 * @return
	 */
	Employee getEmployee(String employeeId);
	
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
	 * 根据名称查询用户信息
	 * @param name
	 * @return
	 */
	List<User> queryUserInfo(String name);

	/**
	 * 获取用户实体信息
	 * @param keyword
	 * @return
	 */
	List<UserVO> listUserVOs(String keyword);
	
	/**
	 * 查询用户总数
	 * @return
	 */
	int queryUserCount();

	/**
	 * 保存员工信息
	 * @param employee
	 * @param user
	 * @param roleId        员工的角色
	 * @param extraActions  员工的额外权限（多个）
	 * @param areaIds       员工的区域（多个）
	 */
	void saveEmployee(Employee employee, User user, String roleId, String[] extraActions, String[] areaIds);

	/**
	 * 更新员工信息
	 * @param employee
	 * @param user
	 * @param roleId
	 * @param extraActions
	 * @param areaIds
	 */
	void updateEmployee(Employee employee, User user, String roleId, String[] extraActions, String[] areaIds);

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
	 * @param keyword
	 * @param entityId
	 * @return
	 */
	public List<Employee> queryEmployeeBySupper(String keyword, String entityId);

    /**
     * 获取所有管理员 包含老板
     * @return
     */
    public List<RoleEmployeeVO> queryRoleEmployee();

	/**
	 *根据角色id和分店查询出角色下的员工列表
	 * @param entityId
	 * @param isSupper
	 * @return
	 */
    List<Employee> queryAllEmployee(String entityId, short isSupper);

	/**
	 * 检查当前账号是否可用
	 * @return true 可用。
	 */
	public boolean checkIsActive();

	/**
	 * 注册老板账号
	 * @param shopPwd
	 * @param employee
	 * @param user
	 */
	public void  saveAdmin(String shopPwd,Employee employee,User user);

	/**
	 * 更新老板信息
	 * @param user
	 * @param extraActions
	 */
	public void updateAdmin(User user, String[] extraActions);
}
