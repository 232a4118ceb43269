/*
 * Reads system data for the current platform context: dictionary items, configuration values,
 * business dates, user actions and permissions, users, and whether a module is open. Queries go
 * either through named iBatis statements, with the entity or system type id taken from Platform,
 * or through baseDAO with a QueryBuilder from the factory. A config lookup goes from code to
 * ConfigItem, which is cached when a cache client exists, then to the first Config row's value,
 * then to the item's default, and finally to the caller's default. Business dates are derived from
 * the first OpenTimePlan row.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.ICacheClient;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.EntityModule;
import com.elnolin.eatery.security.bo.Module;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.system.bo.Config;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.util.OpenTimeUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.ConfigValue;
import com.elnolin.eatery.view.bo.ShortcutVO;
import com.elnolin.query.QueryBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class SystemDAOImpl extends AnnotationSqlMapClientDaoSupport implements ISystemDAO {
	
	private IBaseDAO baseDAO;
	
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	/**
	 * Optional; when no cache client is injected, every config item lookup queries the database.
	 */
	@Autowired(required = false)
	private ICacheClient cacheClient;
	
	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	/**
	 * 根据字典类型ID取得所有的字典项
	 * 
	 * @param itemCode 字典类型ID
	 * @return List<DicItem>对象
	 */
	@Override
	public final List<DicItem> queryDicItems(String itemCode) {
		// The map keys must match the property names used by the mapped statement, and the entity
		// id limits the dictionary items to the current entity.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("itemCode", itemCode);
		param.put("entityId", Platform.getEntityId());
		@SuppressWarnings("unchecked")
		List<DicItem> list = getSqlMapClientTemplate().queryForList(
				"DicItemService.findByDicCode", param);
		return list;
	}
	
	/**
	 * Falls back to defaultValue when the code is unknown or when neither a Config row nor the
	 * item has a non-empty value; e.g. an item with no Config row and default "10" yields "10".
	 */
	@Override
	public final String queryConfigValue(String code, String defaultValue) {
		ConfigItem item = getConfigItemByCode(code);
		if (item == null)
			return defaultValue;
		String value = loadConfigValue(item);
		if (value == null)
			return defaultValue;
		return value;
	}

	/**
	 * Resolution order: the first Config row for the item's id if its value is non-empty, else the
	 * item's own default if non-empty, else null so the caller can apply its default.
	 */
	private String loadConfigValue(ConfigItem item) {
		String id = item.getId();
		QueryBuilder qb = this.queryBuilderFactory.
				createQueryBuilder(Config.class);
		qb.eq("CONFIGITEMID", id);
		List<Config> cofigs = baseDAO.query(Config.class, qb);
		if (cofigs != null && !cofigs.isEmpty()) {
			// Only the first row is considered even if several match, so which one wins depends on
			// the query's result order.
			Config c = cofigs.iterator().next();
			if (!StringUtil.isEmpty(c.getValue())) {
				return c.getValue();
			}
		}
		if (!StringUtil.isEmpty(item.getDefaultValue())) {
			return item.getDefaultValue();
		}
		return null;
	}

	@Override
	public final Short queryShortConfig(String code, Short defaultValue) {
		ConfigItem item = getConfigItemByCode(code);
		if (item == null)
			return defaultValue;
		String value = loadConfigValue(item);
		if (value == null)
			return defaultValue;
		// Throws NumberFormatException when the stored text is not a valid short, e.g. "40000" is
		// above the short maximum of 32767.
		return new Short(value);
	}

	private ConfigItem getConfigItemByCode(String code) {
		// The cache key is the ConfigItem class name, then "_CODE_", then the code; get and the
		// later set use the same key and the same trailing argument.
		ConfigItem item = this.cacheClient == null ? null : (ConfigItem) this.cacheClient.get(String.format("%s_CODE_%s", ConfigItem.class.getName(), code), 2);
		// On a cache miss the first item with this CODE is loaded; an unknown code caches nothing,
		// so every later call for it queries again.
		if(item == null) {
			QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(ConfigItem.class);
			qb.eq("CODE", code);
			List<ConfigItem> items = baseDAO.query(ConfigItem.class, qb);
			if (items != null && items.size() > 0) {
				item = items.get(0);
				if (this.cacheClient != null)
					this.cacheClient.set(String.format("%s_CODE_%s", ConfigItem.class.getName(), code), item.getCacheExpireTime(), item, 2);
			}
		}
		return item;
	}
    

	@Override
	public Date getCurrentBizDate() {
		// The plan passed may be null when no OpenTimePlan rows exist; the offset here is 0.
		return OpenTimeUtils.resolveBusinessDateOffset(getOpenTimePlan(), 0);
	}
	
	/**
	 * 根据指定时间及营业开始时间推算对应的营业日期
	 * @param date
	 * @return Date
	 */
	@Override
	public final Date computeBizDate(Date date) {
		return OpenTimeUtils.resolveBusinessDate(getOpenTimePlan(), date);
	}
	

	@Override
	public OpenTimePlan getOpenTimePlan() {
    	// The query has no conditions, so the first row of the whole table is used.
    	QueryBuilder qb = queryBuilderFactory.createQueryBuilder(OpenTimePlan.class);
    	List<OpenTimePlan> plans = baseDAO.query(OpenTimePlan.class, qb);
    	if(plans != null && !plans.isEmpty()){
    		return plans.iterator().next();
    	}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<Action> queryUserActions(String userId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("USERID", userId);
		param.put("systemTypeId", Platform.getSystemTypeId());
		List<Action> actions = (List<Action>) getSqlMapClientTemplate().queryForList("UserActionService.getUserActionsById", param);
		// Sorts in place by sortCode ascending; every returned action needs a non-null sortCode or
		// compare throws.
		Collections.sort(actions, new Comparator() {
			public int compare(Object p1, Object p2){
				Action p = (Action) p1;
				Action p2e = (Action)p2;
			    return p.getSortCode().compareTo(p2e.getSortCode());    
			}    
		});
		return actions;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Action> getUserActionsBySupper(){
		HashMap<String,Object> param = new HashMap<String,Object>();
		param.put("systemTypeId",Platform.getSystemTypeId());
		// Same ordering as queryUserActions, but the statement is filtered only by system type,
		// with no user id.
		List<Action> actions = (List<Action>) this.getSqlMapClientTemplate().queryForList("UserActionService.getUserActionsBySupper", param);
		Collections.sort(actions, new Comparator() {
			public int compare(Object p1, Object p2) {
				Action p = (Action) p1;
				Action p2e = (Action) p2;
				return p.getSortCode().compareTo(p2e.getSortCode());
			}
		});
		return actions;
		
	}

	@Override
	public List<User> getUsers() {
		return this.getSqlMapClientTemplate().queryForList("EateryUserService.getUsers", Platform.getEntityId());
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ConfigValue> getConfigValus() {
		return this.getSqlMapClientTemplate().queryForList("SystemLoad.getConfigValues", Platform.getEntityId());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ShortcutVO> getShortcutVOs(){
		return this.getSqlMapClientTemplate().queryForList("SystemLoad.getShortcuts", Platform.getEntityId());
	}
	

	@Override
	public final boolean checkUserPermission(String userId, String permissionCode) {
	
		// Users whose isSupper flag equals Base.TRUE are granted every permission without running
		// the count query.
		User user = this.baseDAO.get(User.class, userId);
		//超级用户具有所有权限
		if(Base.TRUE.equals(user.getIsSupper())){
			return true;
		}
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("permissionCode", permissionCode);
		param.put("systemTypeId", Platform.getSystemTypeId());
		// The statement must return a non-null count, because unboxing null in the comparison
		// below throws NullPointerException.
		Integer count = (Integer) this.getSqlMapClientTemplate().queryForObject("UserActionService.isUserHasPermission", param);
		if (count > 0) {
			return true;
		}
		return false;
	}

	@Override
	public final boolean isShopOpen(String code) {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Module.class);
		builder.eq("CODE", code);
		List<Module> mList = baseDAO.query(Module.class, builder);
		Module entity = null;
		if(mList != null && !mList.isEmpty()){
			entity = mList.iterator().next();
		}
		if(entity != null){
			if (Base.TRUE.equals(entity.getIsRequired())){
				return true;
			}
			QueryBuilder builder2 = queryBuilderFactory.createQueryBuilder(EntityModule.class);
			builder2.eq("MODULEID",entity.getId());
			List<EntityModule> emList = baseDAO.query(EntityModule.class, builder2);
			return (emList!=null&&emList.size()>0);
		}
		return false;
	}
}
