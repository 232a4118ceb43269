/*
 * Struts action for roles and their permissions. It lists, saves, updates and deletes roles; save
 * and update decode a role and a JSON array of action ids for IRoleService. findRoleAction builds
 * the permission tree. It loads actions for the configured cash device and marks those already
 * granted to roleId with state 1. groupActionsBySystem then places them under two synthetic root
 * nodes: one for actions of the current platform system type, one for the rest.
 */
package com.elnolin.manager.web.actions.ios;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 系统角色授权处理
 */
public class RoleAction extends ActionSupport {

	private static final long serialVersionUID = -8837170257328333308L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IRoleService roleService;

	@Autowired(required = true)
	private IConfigService configService;

	// 角色列表
	private List<Role> roles;

	// 权限列表
	private List<Action> actions;

	// 角色权限id
	private String roleId;

	// 获取id
	private String id;

	// 角色权限列表
	private String actionIdsStr;

	// 批量删除
	private String idsStr;

	// 新增角色
	private String roleStr;

	/**
	 * 获取角色列表
	 */
	public String list() {
		roles = roleService.getRoles();
		return SUCCESS;
	}

	/** 
	 * 保存角色与权限
	 */
	public String save() {
		Role role = gson.fromJson(roleStr, Role.class);
		String[] actionIds = gson.fromJson(actionIdsStr, String[].class);
		roleService.saveRoleActions(role, actionIds);
		return SUCCESS;
	}

	/**
	 * 修改角色与权限方法
	 */
	public String update() {
		Role role = gson.fromJson(roleStr, Role.class);
		// orign_Id in the JSON names the stored role; copying it into id makes the update target
		// that role.
		role.setId(role.getOrign_Id());
		String[] actionIds = gson.fromJson(actionIdsStr, String[].class);
		roleService.updateRoleActions(role, actionIds);
		return SUCCESS;
	}

	/** 
	 * 删除方法
	 */
	public String remove() {
		String[] ids = new String[] { id };
		roleService.deleteRoles(ids);
		return SUCCESS;
	}

	/**
	 * 批量删除
	 */
	public String batchRemove() {
		String[] ids = gson.fromJson(idsStr, String[].class);
		roleService.deleteRoles(ids);
		return list();
	}

	/**
	 * 权限查询所有查询权限
	 */
	public String findRoleAction() {
		// The CASH_DEVICE config value is passed along to getActionsByRole to obtain the action
		// list.
		String posConfig = configService.getConfigValue("CASH_DEVICE");
		List<Action> actions = roleService.getActionsByRole(posConfig, true);
		if (!StringUtil.isEmpty(roleId)) {//指定角色时标记已有权限
			List<com.elnolin.eatery.security.bo.RoleAction> roleActions = roleService.getRoleActions(roleId);
			if (roleActions != null && roleActions.size() > 0) {
				// Each action is compared with every granted action, matching on the same
				// reference or an equal id. A match sets state to 1; unmatched actions keep the
				// state the service returned.
				for (Action action : actions) {
					for (int i = 0; i < roleActions.size(); i++) {
						if (action.getId() == roleActions.get(i).getActionId()
								|| action.getId().equals(roleActions.get(i).getActionId())) {
							action.setState(1);
						}
					}
				}
			}
		}
		// The local list shadows the field, so only the grouped result is stored for the view.
		this.actions = groupActionsBySystem(actions);
		return SUCCESS;
	}

	/**
	 * Actions whose systemTypeId equals Platform.getSystemTypeId() have a top-level parent "0"
	 * rewritten to "1", and all others to "2". They then hang under the two nodes appended at the
	 * end, which have ids "1" and "2" and parent "0". Each root gets state 1 when any action in
	 * its group has state 1. For example, one checked platform action sets node 1 to 1, while node
	 * 2 stays 0 unless one of the other actions is checked.
	 */
	private List<Action> groupActionsBySystem(List<Action> actionList){
		List<Action> groupedList = new ArrayList<Action>();
		int cashState =0,cashierState = 0;
		
		for(Action action : actionList){
			if(action.getSystemTypeId().equals(Platform.getSystemTypeId())){
				if(action.getParentId().equals("0")){
					action.setParentId("1");
				}
				groupedList.add(action);
				if(action.getState()==1){
					cashState = 1;
				}
			}else{
				if(action.getParentId().equals("0")){
					action.setParentId("2");
				}
				groupedList.add(action);
				if(action.getState()==1){
					cashierState = 1;
				}
			}
		}
		// The roots are appended after every action, so the list always ends with node 1 followed
		// by node 2.
		Action ac_1 = new Action();
		ac_1.setName("MULTI_000078");
		ac_1.setId("1");
		ac_1.setParentId("0");
		ac_1.setState(cashState);
		groupedList.add(ac_1);
		Action ac_2 = new Action();
		ac_2.setName("MULTI_000327");
		ac_2.setId("2");
		ac_2.setParentId("0");
		ac_2.setState(cashierState);
		groupedList.add(ac_2);
		return groupedList;
	}
	public List<Role> getRoles() {
		return roles;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public List<Action> getActions() {
		return actions;
	}

	public void setActionIdsStr(String actionIdsStr) {
		this.actionIdsStr = actionIdsStr;
	}

	public void setRoleStr(String roleStr) {
		this.roleStr = roleStr;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setId(String id) {
		this.id = id;
	}

}
