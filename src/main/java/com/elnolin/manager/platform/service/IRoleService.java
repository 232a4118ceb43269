package com.elnolin.manager.platform.service;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.RoleAction;

import java.util.List;

/**
 * 角色业务接口
 *
 */
public interface IRoleService {
	/**
	 * 获取角色列表
	 * @return 角色列表
	 */
	List<Role> getRoles();
	
	/**
	 * 获取角色对应的所有功能
	 * @param roleId 角色编号
	 * @return 所有功能
	 */
	List<RoleAction> getRoleActions(String roleId);
	
	/**
	 * 获取角色已经分配或者未分配的功能
	 * @param roleId
	 * @param assigned false为未分配,true为已经分配
	 * @return 已经分配或者未分配的功能
	 */
	List<Action> getActionsByRole(String roleId,boolean assigned);
	
	/**
	 * 获取单个角色
	 * @param roleId
	 * @return
	 */
	Role getRole(String roleId);
	
	/**
	 * 创建角色,分配数据权功能
	 * @param role
	 * @param actionPaths
	 */
	void saveRoleActions(Role role,String[] actionPaths);
	
	/**
	 * 更新角色,分配数据权功能
	 * @param role
	 * @param actionPaths
	 */
	void updateRoleActions(Role role, String[] actionPaths);
	
	/**
	 * 移除角色所分配的功能
	 * @param role
	 * @param actionPath
	 */
	void removeRoleActions(Role role,String[] actionPath);
	
	/**
	 * 删除角色
	 * @param roleId
	 */
	void deleteRole(String roleId);
	
	/**
	 * 获得可以分配的功能
	 * @param modouleId
	 * @return
	 */
	List<Action> getRoleAvailableActions(String modouleId);
	
	/**
	 * 获得所有的功能
	 * @return
	 */
	List<Action> getAllActions();
	
	/**
	 * 删除角色
	 * @param roleIds
	 */
	void deleteRoles(String[] roleIds);

}
