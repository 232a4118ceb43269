/*
 * Hooks into saves of Base objects to keep offline sync rows and change logs. afterSaveOrUpdate
 * mirrors each save of a class registered for offline use into one OfflineDataList row, keyed by
 * table name and source id; it updates that row if found and inserts one otherwise. beforeUpdate
 * and afterSave report the class to ObjectChangedRegist, which records it for the current thread
 * and returns its kind; a known kind then leads to a DataChange row. On the server, changes are
 * kept per entity, and elsewhere the entity id is dropped. Saving a PrintBill also signals that
 * printing is needed.
 */
package com.elnolin.eatery.offline.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeNotStore;
import com.elnolin.bo.IChangeObject;
import com.elnolin.core.MessagePlatform;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.offline.bo.OfflineDataList;
import com.elnolin.eatery.regist.OfflineClassRegist;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IAfterSaveTrigger;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.work.bo.DataChange;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.protocol.ITableClassRegist;
import com.elnolin.query.QueryBuilder;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Repository;

@Repository("afterSaveTrigger")
@Configurable(dependencyCheck = true)
public class AfterSaveTriggerImpl extends AnnotationSqlMapClientDaoSupport implements IAfterSaveTrigger {

	@Autowired(required = true)
	private ITypeService typeService;

	private ITableClassRegist tableClassRegist;
	private OfflineClassRegist offlineClassRegist;

	/**
	 * Shared source of ids for new OfflineDataList and DataChange rows.
	 */
	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	private static final Integer defaultLastVer = 0;

	/**
	 * 单据有修改，需要同步修改OfflineDataList的数据
	 */
	@Override
	public void afterSaveOrUpdate(Base base) {
		// Without the offline registry no class counts as registered, so nothing is mirrored.
		if (this.offlineClassRegist == null) {
			return;
		}

		if (!this.offlineClassRegist.hasRegist(base.getClass())) {
			return;
		}

		Class clazz = base.getClass();
		String tableName = tableClassRegist.getTableName(clazz);
		// A registered class with no mapped table is skipped, since the row needs a table name.
		if (tableName == null) {
			return;
		}

		QueryBuilder builder = new QueryBuilder();
		builder.eq("TABLENAME", tableName);
		builder.eq("SOURCEID", base.getId());
		// Counting first decides between update and insert; when the count is above zero, only the
		// first matching row is loaded and changed.
		Integer i = (Integer) this.getSqlMapClientTemplate().queryForObject("OfflineDataList.countByQueryBuilder", builder);
		if (i.intValue() > 0) {
			OfflineDataList list = (OfflineDataList) this.getSqlMapClientTemplate().queryForList("OfflineDataList.queryByQueryBuilder", builder).iterator().next();
			list.setIsValid(base.getIsValid());
			list.setLastVer(base.getLastVer());
			if (base instanceof BaseDiff) {
				// Only BaseDiff objects carry an entity id; for other objects the loaded row keeps
				// the entity id it already had.
				list.setEntityId(((BaseDiff) base).getEntityId());
			}

			// The update statement is run through the template's insert(); the named mapping
			// decides what SQL runs.
			this.getSqlMapClientTemplate().insert("OfflineDataList.updateByProtocol", list);
		} else {
			OfflineDataList list = new OfflineDataList();
			list.setId((String) getId());
			list.setIsValid(base.getIsValid());
			list.setLastVer(base.getLastVer());
			list.setSourceId(base.getId());
			list.setTableName(tableName);
			if (base instanceof BaseDiff) {
				list.setEntityId(((BaseDiff) base).getEntityId());
			}
			// Creation and operation times are both set to now, in milliseconds since the epoch.
			list.setCreateTime(System.currentTimeMillis());
			list.setOpTime(System.currentTimeMillis());
			list.setOpUserId(Platform.getCurrentUser());

			this.getSqlMapClientTemplate().insert("OfflineDataList.insertExample", list);
		}
	}

	/**
	 * 更新之前，取出原数据，用于判断数据是否变化
	 */
	public void beforeUpdate(Base base) {
		// The mapping namespace is the simple class name, so an Order loads through
		// Order.selectByPrimaryKey; before is null when no row is found.
		String dao = base.getClass().getSimpleName();
		Base before = (Base) this.getSqlMapClientTemplate().queryForObject(dao + ".selectByPrimaryKey", base.getId());

		beforeUpdate(base, before);
	}

	private Serializable getId() {
		return uuidGenerator.generate();
	}

	/**
	 * 对象保存前的同步触发
	 */
	@Override
	public void beforeUpdate(Base base, Base before) {
		if (base instanceof BaseDiff) {
			String entityId = ((BaseDiff) base).getEntityId();

			// 非服务端不按实体区分
			if (!this.typeService.isServer()) {
				// Off the server, changes are not split by entity; markChanged then files them
				// under -1.
				entityId = null;
			}

			// A null kind means the class is not registered. For a known kind, the class is
			// already recorded for this thread even if the comparison below finds no change.
			Short kind = ObjectChangedRegist.getInstance().markChanged(entityId, base.getClass());
			if (kind == null) {
				return;
			}

			// 比较变化
			if (base instanceof IChangeObject) {
				IChangeObject change = (IChangeObject) base;
				// With no earlier row (before is null), the save counts as a change.
				if (before != null && !change.isChanged(before)) {
					return;
				}
			}

			saveDataChange(kind, base);
		}
	}

	/**
	 * 数据发生了变化，保存变化的数据记录
	 */
	private void saveDataChange(Short dataKind, Base base) {

		// 无需保存变化的对象
		if (base instanceof IChangeNotStore) {
			// Such objects still count as changed in the registry, but no DataChange row is
			// written.
			return;
		}

		DataChange change = new DataChange();
		change.setId((String) getId());
		change.setIsValid(Base.TRUE);
		change.setLastVer(defaultLastVer);
		change.setSourceId(base.getId());
		change.setDataKind(dataKind);
		change.setOpTime(System.currentTimeMillis());
		change.setCreateTime(System.currentTimeMillis());
		change.setUpdateTime(System.currentTimeMillis());
		if (base instanceof BaseDiff) {
			change.setEntityId(((BaseDiff) base).getEntityId());
		}

		this.getSqlMapClientTemplate().insert("DataChange.insertExample", change);
	}

	/**
	 * 保存后，记录数据变化并做打印通知
	 */
	@Override
	public void afterSave(Base base) {
		if (base instanceof BaseDiff) {
			String entityId = ((BaseDiff) base).getEntityId();

			if (!this.typeService.isServer()) {
				entityId = null;
			}

			Short kind = ObjectChangedRegist.getInstance().markChanged(entityId, base.getClass());
			// afterSave does no comparison with an earlier state, so every save of a registered
			// class logs a change.
			if (kind != null) {
				this.saveDataChange(kind, base);
			}
		}

		if (base instanceof PrintBill) {
			MessagePlatform.needPrint();
		}
	}

	@Autowired
	public void setTableClassRegist(@Qualifier("tableClassRegist") ITableClassRegist tableClassRegist) {
		this.tableClassRegist = tableClassRegist;
	}

	@Autowired
	public void setOfflineClassRegist(OfflineClassRegist offlineClassRegist) {
		this.offlineClassRegist = offlineClassRegist;
	}

}
