/*
 * Records operator actions as an OpInfo log plus one OpSubInfo per source entity, saved through
 * the injected base DAO. The log's kind comes from its action through a static table filled once
 * at class load, with the unknown kind as the fallback. Both public save methods do the same work
 * and differ only in parameter order. Each saves the log first and then its sub-records, linked by
 * the id the log holds after saving.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ILogDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.OpSubInfo;
import com.elnolin.eatery.view.internal.bo.SourceEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class LogDAOImpl extends AnnotationSqlMapClientDaoSupport implements ILogDAO {

	private IBaseDAO baseDAO;

	/**
	 * Filled only by the static block below and read by getKind; it maps action codes to kinds and
	 * is shared by all instances.
	 */
	private static Map<Short, Short> actionKinds = new HashMap<Short, Short>();

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public final void saveOpInfo(Short action, String objectId, String oldValue, String newValue, String memo,
			List<SourceEntity> sources, String userId) {
		OpInfo log = new OpInfo();
		log.setKind(getKind(action));
		log.setAction(action);
		log.setSourceId(objectId);
		log.setOldValue(oldValue);
		log.setNewValue(newValue);
		// The four-letter string "null" counts as no memo and is left unset; a real null still
		// reaches setMemo.
		if (!"null".equals(memo)) {
			log.setMemo(memo);
		}
		log.setOpUserId(userId);
		this.baseDAO.save(log);
		// The id is read only after save, so the sub-records point at the id the saved log then
		// carries.
		saveSubInfos(log.getId(), sources);
	}

	private void saveSubInfos(String opId, List<SourceEntity> sources) {
		// A null or empty source list saves only the main log.
		if (sources == null || sources.isEmpty()) {
			return;
		}
		for (SourceEntity source : sources) {
			OpSubInfo subInfo = new OpSubInfo();
			subInfo.setOpInfoId(opId);
			// Same literal "null" check as for the main log's memo.
			if (!"null".equals(source.getMemo())) {
				subInfo.setMemo(source.getMemo());
			}
			subInfo.setObjectId(source.getSourceId());
			this.baseDAO.save(subInfo);
		}
	}

	@Override
	public final void saveOpInfoWithSources(Short action, String objectId, String oldValue, String newValue,
			String memo, String userId, List<SourceEntity> sources) {
		OpInfo log = new OpInfo();
		log.setKind(getKind(action));
		log.setAction(action);
		log.setSourceId(objectId);
		log.setOldValue(oldValue);
		log.setNewValue(newValue);
		if (!"null".equals(memo)) {
			log.setMemo(memo);
		}
		log.setOpUserId(userId);
		this.baseDAO.save(log);
		saveSubInfos(log.getId(), sources);
	}

	/**
	 * Actions missing from the table, including null, give KIND_UNKNOW; ACTION_ORDER_MERGE, for
	 * example, gives KIND_ORDER.
	 */
	private static Short getKind(Short action) {
		if (actionKinds.containsKey(action)) {
			return actionKinds.get(action);
		}
		return OpInfo.KIND_UNKNOW;
	}

	static {
		actionKinds.put(OpInfo.ACTION_INSTANCE_EDIT_NUM, OpInfo.KIND_INSTANCE);
		actionKinds.put(OpInfo.ACTION_INSTANCE_EDIT_PRICE, OpInfo.KIND_INSTANCE);
		actionKinds.put(OpInfo.ACTION_ORDER_MERGE, OpInfo.KIND_ORDER);
		actionKinds.put(OpInfo.ACTION_ORDER_CANCEL, OpInfo.KIND_ORDER);
		actionKinds.put(OpInfo.ACTION_ORDER_TRANCE, OpInfo.KIND_ORDER);
		actionKinds.put(OpInfo.ACTION_ORDER_CHANGESEAT, OpInfo.KIND_ORDER);
		actionKinds.put(OpInfo.ACTION_ACCOUNT_EDIT, OpInfo.KIND_ACCOUNT);
		actionKinds.put(OpInfo.ACTION_ACCOUNT_CANCEL, OpInfo.KIND_ACCOUNT);
		actionKinds.put(OpInfo.ACTION_ACCOUNT_PRINT_CUSTOMER, OpInfo.KIND_ACCOUNT);
		actionKinds.put(OpInfo.ACTION_ACCOUNT_PRINT_FILANCE, OpInfo.KIND_ACCOUNT);
		actionKinds.put(OpInfo.ACTION_ACCOUNT_END, OpInfo.KIND_ACCOUNT);
		actionKinds.put(OpInfo.ACTION_RATIO_ALL, OpInfo.KIND_RATIO);
		actionKinds.put(OpInfo.ACTION_RATIO_CARD, OpInfo.KIND_RATIO);
		actionKinds.put(OpInfo.ACTION_RATIO_DISCOUNT_PLAN, OpInfo.KIND_RATIO);
		actionKinds.put(OpInfo.ACTION_RATIO_KIND, OpInfo.KIND_RATIO);
		actionKinds.put(OpInfo.ACTION_RATIO_PART, OpInfo.KIND_RATIO);
	}
}
