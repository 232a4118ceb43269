/*
 * Manages roles and the actions each role may use, for the system type and entity that Platform
 * reports as current plus the cash system type. Reads build a QueryBuilder from
 * queryBuilderFactory and run it through baseDAO, while desktopDAO supplies action lists per
 * entity and system type id. Action lists are assembled first and then trimmed in place by client
 * type and by the shop's industry subtype. Writes save or rename the role, add RoleAction rows
 * through addRoleAction and delete rows by id and last version. A role still referenced by any
 * UserRole cannot be deleted.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.security.bo.RoleAction;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.bo.UserRole;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.ListCompareUtil;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.manager.platform.service.IShopService;
import com.elnolin.manager.platform.service.dao.IDesktopDAO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions default to read-only; every method that writes declares readOnly = false on itself.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002398")
public class RoleServiceImpl implements IRoleService {
	
	/**
	 * Injected through setBaseDAO; handles gets, queries, saves, updates and versioned deletes for
	 * every entity here.
	 */
	private IBaseDAO baseDAO;
	
	/**
	 * Injected through setDesktopDAO; returns action lists by entity and system type id, for the
	 * whole entity or for one user.
	 */
	private IDesktopDAO desktopDAO;
	
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required=true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * Used only by filterActionsByShop to read the subtype of the shop returned by getShop.
	 */
	@Autowired(required=true)
	private IShopService shopService;

	@Autowired(required=true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required=true)
	public void setDesktopDAO(IDesktopDAO desktopDAO) {
		this.desktopDAO = desktopDAO;
	}

	@Override
	public Role getRole(String roleId) {
		return (Role)this.baseDAO.get(Role.class, roleId);
	}

	@Override
	public List<Role> getRoles() {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Role.class);
		queryBuilder.orderByDesc("CREATETIME");
		// The result is sorted by CREATETIME, newest role first.
		return baseDAO.query(Role.class, queryBuilder);
	}

	@Override
	public List<RoleAction> getRoleActions(String roleId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(RoleAction.class);
		queryBuilder.eq("ROLEID", roleId);
		// Returns every RoleAction row for the role, whatever its system type.
		return baseDAO.query(RoleAction.class, queryBuilder);
	}

	/**
	 * 获取全部action
	 * @param clientType ANDROID只保留平板收银动作，PC只保留PC收银动作，clientType为空时，不区分系统全部查出
	 * @return 动作列表（含收银机动作）
	 */
	private List<Action> listActions(String clientType){
		//--1.先查询出当前系统的所有主动作
		List<Action> actions = this.desktopDAO.getSupperActions(Platform.getEntityId(), Platform.getSystemTypeId());
		//--2.根据传入的clientType对列表进行过滤
		if(StringUtils.isNotBlank(clientType)){
			// Walks backwards so that removing index i leaves the indexes still to be visited
			// unchanged. A clientType other than ANDROID or PC removes nothing.
			for(int i=actions.size()-1;i >= 0;i--){
				//收银类型与客户端类型不一致的动作剔除
				if(("ANDROID".equalsIgnoreCase(clientType) && !Action.PAD_CASH_ACTION.equals(actions.get(i).getCashType()))
						|| ("PC".equalsIgnoreCase(clientType) && !Action.PC_CASH_ACTION.equals(actions.get(i).getCashType()))
				){
					// Removes from the list the DAO returned, so that list must be modifiable.
					actions.remove(i);
				}
			}
		}

		//--3.查出收银机动作
		this.appendCashActions(actions);

		// Cash actions are appended after the client filter, so they are never removed by it.
		return actions;
	}
	
	/**
	 * Uses only the first SystemType of the cash type; when none exists the list is left
	 * unchanged.
	 */
	private void appendCashActions(List<Action> actions){
		QueryBuilder systemTypeQuery = this.queryBuilderFactory.createQueryBuilder(SystemType.class);
		systemTypeQuery.eq("TYPE", SystemType.SYSTEM_TYPE_CASH);
		List<SystemType> systemTypes = this.baseDAO.query(SystemType.class, systemTypeQuery);
		if(systemTypes != null && systemTypes.size() > 0){
			SystemType cashType = systemTypes.get(0);
			List<Action> cashActions = this.desktopDAO.getSupperActions(Platform.getEntityId(), cashType.getId());
			for(Action cashAction : cashActions){
				actions.add(cashAction);
			}
		}
	}
	
	
	/**
	 * When filterByClient is true, the roleId string is passed to listActions as the client type,
	 * and filterActionsByShop compares the same string with ANDROID and PC again. It therefore
	 * filters by client only when roleId equals one of those words, ignoring case; otherwise only
	 * the shop filter applies.
	 */
	@Override
	public List<Action> getActionsByRole(String roleId,boolean filterByClient) {
		//--1.查询出所有的action信息
		List<Action> actions = listActions(filterByClient?roleId:null);
		//--2.按客户端类型和店铺行业过滤
		this.filterActionsByShop(actions,roleId);
		return actions;
	}
	
	
	private void filterActionsByShop(List<Action> actions,String roleId) {
		
		// A null or empty list is returned untouched, and getShop is not called.
		if(actions != null && actions.size() > 0) {
			//---1.获取店铺的行业类型
			String shopSubType = null;
			Shop shop = this.shopService.getShop();
			// With no shop, shopSubType stays null and isActionExcluded removes actions only for a
			// client type mismatch.
			if(shop != null) {
				shopSubType = shop.getSubType();
			}
			
			//--2.进行比较
			for(int i=actions.size()-1;i >= 0;i--){
				if(this.isActionExcluded(actions.get(i).getCashType(),actions.get(i).getSubType(),shopSubType,roleId)) {
					actions.remove(i);
				}
			}
		}
	}
	
	
	

	
	/**
	 * Returns true to drop the action. actionSubType is a comma-separated list. For example, with
	 * "A,B" and shop subtype "b" the action is kept, because the match ignores case, while shop
	 * subtype "C" drops it. A null on either side keeps it.
	 */
	private boolean isActionExcluded(Short cashType,String actionSubType,String shopSubTypes,String roleId) {
		
		//--1.客户端类型与动作的收银类型不一致时，需要剔除
		if(("ANDROID".equalsIgnoreCase(roleId) && Action.PC_CASH_ACTION.equals(cashType))
				|| ("PC".equalsIgnoreCase(roleId) && Action.PAD_CASH_ACTION.equals(cashType))
		) {
			// This check also catches cash actions appended after listActions' own filter: under
			// ANDROID a PC cash action is dropped here.
			return true;
		}
		
		
		//--2.比较动作的行业类型与店铺的行业类型
		if(actionSubType == null || shopSubTypes == null) {
			return false;
		}
		
		
		String[] actionSubTypes =  actionSubType.split(",");
		for(String s : actionSubTypes) {
			if(s.equalsIgnoreCase(shopSubTypes)) {
				return false;
			}
		}
		return true;
	}

	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002155")
	@Override
	public void deleteRole(String roleId) {
		//---1.先判断用户表是否还存在存在角色
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(UserRole.class);
		queryBuilder.eq("ROLEID", roleId);
		List<UserRole> list = this.baseDAO.query(UserRole.class, queryBuilder);
		if(list != null && list.size() > 0) {
			// Nothing is deleted while any user still holds the role.
			throw new BizException("MULTI_000147");
		}
		//--2.删除角色
		Role role = (Role)this.baseDAO.get(Role.class, roleId);
        if(role != null) {
        	// The delete passes the loaded row's last version, tying it to the version that was
        	// just read.
        	this.baseDAO.delete(Role.class, roleId, role.getLastVer());
        	
        	//---3.同时删除角色动作
        	queryBuilder = this.queryBuilderFactory.createQueryBuilder(RoleAction.class);
    		queryBuilder.eq("ROLEID", roleId);
    		List<RoleAction> roleActions = this.baseDAO.query(RoleAction.class, queryBuilder);
    		if(roleActions != null && roleActions.size() > 0) {
    			for(RoleAction act : roleActions) {
    				this.baseDAO.delete(RoleAction.class, act.getId(), act.getLastVer());
    			}
    		}
        	
        }
		
	}

	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002157")
	@Override
	public void saveRoleActions(Role role, String[] actionIds) {
		//---1.先保存角色
		this.baseDAO.save(role);
		//--2.保存角色对应的action
		if(actionIds != null && actionIds.length > 0) {
			// Each element is compared with equals, so a null element in actionIds would throw.
			// Ids with no Action row make get return null, and addRoleAction then skips them.
			for(int i=0;i<actionIds.length;i++) {
				//---忽略固定的默认项0~3
				if(actionIds[i].equals("0") || actionIds[i].equals("1") || actionIds[i].equals("2") || actionIds[i].equals("3")) {
					continue;
				}
				Action action = (Action)this.baseDAO.get(Action.class, actionIds[i]);
				this.addRoleAction(action, role);
			}
		}
	}

	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002159")
	@Override
	public void updateRoleActions(Role role, String[] actionIds) {
		//---更新名称
		role = this.updateRoleName(role);
		
		//---1.查询出全部角色动作列表
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RoleAction.class);
		queryBuilder.eq("ROLEID", role.getId());
		List<RoleAction> roleActions = this.baseDAO.query(RoleAction.class, queryBuilder);
		
		//---2.先更新没有存在的信息
		ListCompareUtil listCompareUtil = new ListCompareUtil();
		// Entries are matched on each RoleAction's action id.
		listCompareUtil.setRelationIdMethod("getActionId");
		// Ids returned here are treated as Action ids and added as new links.
		List<String> noExistList = listCompareUtil.getNotExistList(roleActions, actionIds);
		if(noExistList != null && noExistList.size() > 0) {
			for(String s : noExistList) {
				//---忽略固定的默认项0~3
				if(s.equals("0") || s.equals("1") || s.equals("2") || s.equals("3")) {
					continue;
				}
				Action action = (Action)this.baseDAO.get(Action.class, s);
				this.addRoleAction(action, role);
			}
		}

		//---3.更新需要删除的信息
		List<String> existList = listCompareUtil.getExistList(roleActions, actionIds);
		if(existList != null && existList.size() > 0) {
			for(String s : existList) {
				//---忽略0
				if(s.equals("0")) {
					continue;
				}
				// Ids from getExistList are fetched as RoleAction primary keys, not Action ids;
				// unknown ids give null and are skipped.
				RoleAction act = (RoleAction)this.baseDAO.get(RoleAction.class, s);
				if(act != null) {
					this.baseDAO.delete(RoleAction.class, act.getId(), act.getLastVer());
				}
			}
		}
		
	}
	@Transactional(readOnly = false)
	@OperationDescription(function="MULTI_002159")
	@Override
	public void removeRoleActions(Role role, String[] actionIds) {
		//---更新名称
		role = this.updateRoleName(role);
		
		//---1.查询出全部角色动作列表
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(RoleAction.class);
		queryBuilder.eq("ROLEID", role.getId());
		// Same add step as updateRoleActions; only the deletion rule below differs.
		List<RoleAction> roleActions = this.baseDAO.query(RoleAction.class, queryBuilder);
		
		//---2.先更新没有存在的信息
		ListCompareUtil listCompareUtil = new ListCompareUtil();
		listCompareUtil.setRelationIdMethod("getActionId");
		List<String> noExistList = listCompareUtil.getNotExistList(roleActions, actionIds);
		if(noExistList != null && noExistList.size() > 0) {
			for(String s : noExistList) {
				//---忽略固定的默认项0~3
				if(s.equals("0") || s.equals("1") || s.equals("2") || s.equals("3")) {
					continue;
				}
				Action action = (Action)this.baseDAO.get(Action.class, s);
				this.addRoleAction(action, role);
			}
		}

		//---3.更新需要删除的信息
		List<String> existList = listCompareUtil.getExistList(roleActions, actionIds);
		if(existList != null && existList.size() > 0) {
			for(String s : existList) {
				//---忽略0
				if(s.equals("0")) {
					continue;
				}
				RoleAction act = (RoleAction)this.baseDAO.get(RoleAction.class, s);
				if(act == null) {
					continue;
				}
				//如果是当前系统的平板收银动作，就删除；如果不属于当前系统的动作，也删除
				Action action = (Action)this.baseDAO.get(Action.class, act.getActionId());
				if(action != null && Action.PAD_CASH_ACTION.equals(action.getCashType())
						&& action.getSystemTypeId().equals(Platform.getSystemTypeId())){
					this.baseDAO.delete(RoleAction.class, act.getId(), act.getLastVer());
				}else if(action != null && !action.getSystemTypeId().equals(Platform.getSystemTypeId())){
					this.baseDAO.delete(RoleAction.class, act.getId(), act.getLastVer());
				}
			}
		}
		
	}

	/**
	 * 更新名称
	 * @param role 带新名称的角色
	 * @return 数据库中的角色
	 */
    private Role updateRoleName(Role role) {
    	//---更新名称
		Role existRole = (Role)this.baseDAO.get(Role.class, role.getId());
		// The name changes only when the new one is not empty and differs from the stored one. The
		// stored role must exist, because existRole is used without a null check.
		if(!StringUtil.isEmpty(role.getName()) && !StringUtil.isEquals(role.getName(), existRole.getName())) {
			existRole.setName(role.getName());
			this.baseDAO.update(existRole);
		}
		return existRole;
	}
    
    @Transactional(readOnly = false)
    private void addRoleAction(Action action, Role role) {
    	// A null action or role adds nothing, which lets callers pass the unchecked result of a
    	// get.
    	if(action == null || role == null) {
    		return;
    	}
    	RoleAction roleAction = new RoleAction();
    	roleAction.setActionId(action.getId());
    	roleAction.setRoleId(role.getId());
    	// The link takes the action's own system type, so cash actions are linked under the cash
    	// system type.
    	roleAction.setSystemTypeId(action.getSystemTypeId());
    	this.baseDAO.save(roleAction);
    }

	@Override
	public List<Action> getRoleAvailableActions(String entityId) {
		SystemType cashType = null;
		QueryBuilder systemQuery = this.queryBuilderFactory.createQueryBuilder(SystemType.class);
		systemQuery.eq("TYPE", SystemType.SYSTEM_TYPE_CASH);
		List<SystemType> systemTypes = this.baseDAO.query(SystemType.class, systemQuery);
		if(systemTypes != null && systemTypes.size() > 0){
			// Only the first cash SystemType is used; without one, only the current system's
			// actions are returned.
			cashType = systemTypes.get(0);
		}
		//--1.先查询出该用户
		User user = (User)this.baseDAO.get(User.class, entityId);
		if(user == null) {
			return null;
		}
		//--2.如果为admin 用户，此需要返回系统全部action
		List<Action> actions = null;
		// A user whose isSupper equals Base.TRUE gets every action of its entity for the current
		// system and cash system, with no role lookup.
		if(Base.TRUE.equals(user.getIsSupper())) {
			String systemTypeId = Platform.getSystemTypeId();
			actions = this.desktopDAO.getSupperActions(user.getEntityId(), systemTypeId);
			if(cashType != null){
				List<Action> cashActions = this.desktopDAO.getSupperActions(user.getEntityId(), cashType.getId());
				for(Action action : cashActions){
					actions.add(action);
				}
			}
			return actions;
		}
		//--3.普通用户 分配的所有角色的权限 + 收银权限
		String systemTypeId = Platform.getSystemTypeId();
		// Other users get only the actions their roles grant, for the same two system types. The
		// cash list is appended to the list the DAO returned.
		actions = this.desktopDAO.getUserActions(user, systemTypeId);
		if(cashType != null){
			List<Action> cashActions = this.desktopDAO.getUserActions(user, cashType.getId());
			for(Action action : cashActions){
				actions.add(action);
			}
		}
		return actions;
	}

	@Override
	public List<Action> getAllActions() {
		SystemType systemType = null;
		//--1.查询出ipad的主动作id
		QueryBuilder systemQuery = this.queryBuilderFactory.createQueryBuilder(SystemType.class);
		// Only the first SystemType of the iPad type is used; its actions come back sorted by
		// SORTCODE ascending.
		systemQuery.eq("TYPE", SystemType.SYSTEM_TYPE_IPAD);
		List<SystemType> systemTypes = this.baseDAO.query(SystemType.class, systemQuery);
		if(systemTypes != null && systemTypes.size() > 0){
			systemType = systemTypes.get(0);
		}
		if(systemType != null){
			//--2.查询主动作下的所有动作
			QueryBuilder acQuery = queryBuilderFactory.createQueryBuilder(Action.class);
			acQuery.eq("SYSTEMTYPEID", systemType.getId());
			acQuery.orderByAsc("SORTCODE");
			return this.baseDAO.query(Action.class, acQuery);
		}
		// With no iPad system type, an empty list is returned instead of null.
		return new ArrayList<Action>();
	}
	
	@Transactional(readOnly = false)
	@Override
	public void deleteRoles(String[] roleIds) {
		// A null or empty array deletes nothing.
		if(roleIds == null || roleIds.length == 0){
			return;
		}
		for(int i = 0; i < roleIds.length; i++){
			// Roles are deleted in array order, and the first one still assigned to a user throws,
			// so the rest are not attempted.
			this.deleteRole(roleIds[i]);
		}
	}

}
