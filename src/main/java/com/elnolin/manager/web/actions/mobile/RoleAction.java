/*
 * Struts action for roles and the actions granted to them: it lists roles, builds the action tree
 * for a role, and saves, updates or deletes a role with its action ids. roleService does most of
 * the work, while baseService, injected by Spring, loads single actions by id in find. list puts a
 * synthetic role with id "0" at the front, and find treats that id as meaning all actions, each
 * marked with state 1. Action trees are built by TreeUtil from a flat list under a fixed root
 * label.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.tree.TreeObject;
import com.elnolin.eatery.utils.TreeUtil;
import com.elnolin.manager.platform.service.IRoleService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 角色
 */
public class RoleAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(RoleAction.class);
	private static final long serialVersionUID = -193649360544158436L;
	private IRoleService roleService;
	private List<Role> roles;
	private List<Action> actions;
	private List<TreeObject> actionTree;
	private String actionNames;
	private Role role;
	private String roleId;
	private String[] actionIds;

	/**
	 * With required true, Spring fails the injection when no matching bean exists.
	 */
	@Autowired(required = true)
	private IBaseService baseService;

	public String list() {
		roles = roleService.getRoles();
		// A null result is replaced by an empty list so the synthetic role can still be inserted.
		if (roles == null)
			roles = new ArrayList<Role>();
		Role r = new Role();
		r.setId("0");
		r.setName("MULTI_000085");
		r.setIsValid(Base.TRUE);
		r.setLastVer(1);
		// Index 0 puts it first, and find recognises its id "0".
		roles.add(0, r);
		return SUCCESS;
	}

	public String find() {
		if ("0".equals(roleId)) {
			actions = roleService.getAllActions();
			for (Action action : actions) {
				action.setState(1);
			}
		} else {
			actions = new ArrayList<Action>();
			// Only the role's own actions are loaded, one baseService.get per binding. Ids with no
			// matching action are skipped and state is left as loaded.
			List<com.elnolin.eatery.security.bo.RoleAction> roleActions = roleService.getRoleActions(roleId);
			if (roleActions != null && roleActions.size() > 0) {
				for (int i = 0; i < roleActions.size(); i++) {
					Action action = baseService.get(Action.class, roleActions.get(i).getActionId());
					if (action != null) {
						actions.add(action);
					}
				}
			}
		}
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setRootName("MULTI_000153");
		actionTree = treeUtil.treeFormat(actions);

		return SUCCESS;
	}

	public String add() {

		// All actions are returned without marking any, for a new role.
		actions = roleService.getAllActions();

		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setRootName("MULTI_000153");
		actionTree = treeUtil.treeFormat(actions);

		return SUCCESS;
	}

	public String save() {
		roleService.saveRoleActions(role, actionIds);
		return SUCCESS;
	}

	public String update() {
		// Failures are logged and thrown on, so the reply reports them.
		try {
			roleService.updateRoleActions(role, actionIds);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
		return SUCCESS;
	}

	public String remove() {
		try {
			roleService.deleteRole(roleId);
		} catch (Exception e) {
			// Any exception from deleteRole is replaced by a BizException carrying this code.
			throw new BizException("MULTI_000147");
		}
		return SUCCESS;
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

	/**
	 * roleService is set through this setter, whose name differs from the field's.
	 */
	public void setRolesService(IRoleService roleService) {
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

	public String findRoleAction() {
		actions = roleService.getAllActions();
		List<com.elnolin.eatery.security.bo.RoleAction> roleActions = roleService.getRoleActions(roleId);
		if (roleActions != null && roleActions.size() > 0) {
			// Every action is returned, with state 1 on those bound to the role; actions a, b, c
			// with bindings for a and c mark a and c. Each action scans the bindings until its
			// first match, so the cost grows with actions times bindings.
			for (Action action : actions) {
				for (int i = 0; i < roleActions.size(); i++) {
					if (action.getId().equals(roleActions.get(i).getActionId())) {
						action.setState(1);
						break;
					}
				}
			}
		}
		TreeUtil treeUtil = new TreeUtil();
		treeUtil.setRootName("MULTI_000153");
		actionTree = treeUtil.treeFormat(actions);
		return SUCCESS;
	}
}
