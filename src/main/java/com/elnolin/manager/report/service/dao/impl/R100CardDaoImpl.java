/*
 * Reads card report data with two queries in the same R100Card statement namespace: one lists
 * cards by kind, status and spell, and the other lists one card's operations by type.
 */
package com.elnolin.manager.report.service.dao.impl;

import com.elnolin.eatery.report.bo.R100Card;
import com.elnolin.eatery.report.bo.R100CardOp;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.report.service.dao.IR100CardDao;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class R100CardDaoImpl extends AbstractDAOImpl implements IR100CardDao {

	/**
	 * A null kindId, status or spell still goes into the map as a key with a null value, so how a
	 * missing filter behaves depends on the mapped statement.
	 */
	@Override
	public List<R100Card> queryCardList(String entityId, String kindId, Integer status, String spell) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("kindId", kindId);
		parameters.put("status", status);
		parameters.put("spell", spell);
		List<R100Card> list = this.getSqlMapClientTemplate().queryForList("R100Card.queryList", parameters);
		return list;
	}

	@Override
	public List<R100CardOp> queryCardOpList(String entityId, String cardId, Integer type) {
		// type is an Integer, so null is allowed and is put in the map as null.
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("entityId", entityId);
		parameters.put("cardId", cardId);
		parameters.put("type", type);
		// This method runs queryOpList, not queryList, so it returns R100CardOp rows for the given
		// cardId.
		List<R100CardOp> list = this.getSqlMapClientTemplate().queryForList("R100Card.queryOpList", parameters);
		return list;
	}

}
