/*
 * Maintains user-defined shortcut keys. saveShortcutUdf rejects a key name already used in the
 * same shortcut group. It then creates a record or updates one, resolving the key value from the
 * SHORTCUT_KEY dictionary of a restaurant-type system type. resetShortcutUdf copies each linked
 * default Shortcut's key name and value back onto every user record.
 */
package com.elnolin.manager.platform.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.security.bo.SystemType;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.system.bo.Shortcut;
import com.elnolin.eatery.system.bo.ShortcutUdf;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.platform.service.IShortcutUdfService;
import com.elnolin.manager.platform.service.dao.IShortcutUdfDao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *
 * 自定义快捷键维护.
 * 
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ShortcutUdfServiceImpl implements IShortcutUdfService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IShortcutUdfDao shortcutUdfDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IDicService dicService;

	@Override
	public List<Shortcut> getShortcuts() {
		return this.shortcutUdfDAO.getShortcuts();
	}

	@Override
	@Transactional(readOnly = false)
	public void saveShortcutUdf(ShortcutUdf shortcutUdf) {
		// The duplicate check runs before anything is loaded or saved, for both new and existing
		// records.
		if (isKeyNameDuplicate(shortcutUdf)) {
			throw new BizException("已经存在键名：[" + shortcutUdf.getKeyName() + "]!");
		}

		ShortcutUdf udf = new ShortcutUdf();
		// 添加
		if (shortcutUdf.getId() == null) {
			udf.setShortcutId(shortcutUdf.getShortcutId());
		} else {
			udf = this.baseDAO.get(ShortcutUdf.class, shortcutUdf.getId()); 
			if (udf == null) {
				throw new BizException("数据错误!");
			}
			// An unchanged key name returns early, skipping both the dictionary lookup and the
			// update.
			if (udf.getKeyName().equals(shortcutUdf.getKeyName())) {
				return;
			}
		}
		String keyValue = lookupKeyValue("SHORTCUT_KEY", shortcutUdf.getKeyName());

		udf.setKeyName(shortcutUdf.getKeyName());
		udf.setKeyValue(keyValue);

		if (shortcutUdf.getId() == null) {
			this.baseDAO.save(udf);
		} else {
			this.baseDAO.update(udf);
		}
	}

	private Boolean isKeyNameDuplicate(ShortcutUdf shortcutUdf) {
		List<Shortcut> allShortcuts = getShortcuts();
		if (allShortcuts != null && allShortcuts.size() > 0) {
			for (Shortcut shortcut : allShortcuts) {
				// The same record
				if (shortcutUdf.getId() != null && shortcutUdf.getId().equals(shortcut.getShortcutUdfId())) {
					continue;
				}

				// Duplicates count only within the same group and only against non-empty key
				// names.
				if (shortcut.getGroupId().equals(shortcutUdf.getGroupId())) {
					if (!StringUtil.isEmpty(shortcut.getSkeyName())) {
						if (shortcut.getSkeyName().equals(shortcutUdf.getKeyName())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteShortcutUdfsWithVersions(String[] ids, Integer[] orders) {
		// ids and orders are parallel: orders[i] is passed with ids[i], so orders must be at least
		// as long as ids.
		if (ids != null && ids.length > 0) {
			for (int i = 0; i < ids.length; i++) {
				this.baseDAO.delete(ShortcutUdf.class, ids[i], orders[i]);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void resetShortcutUdf() {
		/*
		 * 做法, 查询出所有自定义的shortcutUdf
		 * 并用相应的shortcut重置它们.
		 */
		QueryBuilder query = this.queryBuilderFactory.createQueryBuilder(ShortcutUdf.class);

		List<ShortcutUdf> udfs = this.baseDAO.query(ShortcutUdf.class, query);

		// Every user record is reset, not only those that differ from their defaults.
		for (ShortcutUdf udf : udfs) {
			Shortcut shortcut = this.baseDAO.get(Shortcut.class, udf.getShortcutId());

			udf.setKeyName(shortcut.getKeyName());
			udf.setKeyValue(shortcut.getKeyValue());

			this.baseDAO.update(udf);
		}

	}

	private String lookupKeyValue(String groupId, String keyName) {
		String systemTypeId = getSystemType();

		// A key name with no dictionary item throws, so nothing is saved with an empty key value.
		DicSysItem dicSysItem = this.dicService.findDicSysItem(systemTypeId, groupId, keyName);
		if (dicSysItem != null) {
			return dicSysItem.getVal();
		}
		throw new BizException("键值不存在：[" + keyName + "]!");
	}

	/**
	 * Returns the current system type id when it is of restaurant type. Otherwise it returns the
	 * first restaurant-type id the DAO finds, or null when there is no current id or no match.
	 */
	private String getSystemType() {
		if (StringUtil.isEmpty(Platform.getSystemTypeId())) {
			return null;
		}
		SystemType systemType = this.baseDAO.get(SystemType.class, Platform.getSystemTypeId());

		if (systemType.getType().equals(SystemType.SYSTEM_TYPE_REST)) {
			return Platform.getSystemTypeId();
		} else {
			QueryBuilder systemTypeQuery = new QueryBuilder();
			systemTypeQuery.eq("TYPE", SystemType.SYSTEM_TYPE_REST);

			List<SystemType> systemTypes = this.baseDAO.query(SystemType.class, systemTypeQuery);
			if (systemTypes == null || systemTypes.size() == 0) {
				return null;
			}
			return systemTypes.get(0).getId();
		}
	}

	@Override
	@Transactional(readOnly = false)
	public List<DicSysItem> getShortcutDicItems() {
		return this.dicService.getDicSysItems("SHORTCUT_KEY", Platform.getSystemTypeId());
	}

	@Override
	public List<ShortcutUdf> getShortcutUdfs() {
		QueryBuilder query = new QueryBuilder();

		return this.baseDAO.query(ShortcutUdf.class, query);
	}
}
