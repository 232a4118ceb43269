/*
 * Serves back-card flow reads by running statements from the BackCardService SQL map through the
 * inherited iBatis template. Each query is scoped to Platform.getEntityId(), so callers never
 * choose the entity.
 */
package com.elnolin.manager.card.service.dao.impl;

import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.card.service.dao.IBackCardDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class BackCardDaoImpl extends AbstractDAOImpl implements IBackCardDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<OperateFlow> queryBackCardFlows(String operatorId,
			long beginTime, long endTime, int action) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		params.put("operatorId", operatorId);
		// The times go in as boxed Long and the action as Integer, exactly as received, so the
		// mapped statement decides whether the bounds are inclusive.
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("action", action);
		return getSqlMapClientTemplate().queryForList(
				"BackCardService.queryOperateFlowsByOperatorIdAndTime", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OperateSubFlow> listBackCardSubFlows() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the entity filters this query, and the list is returned unpaged.
		params.put("entityId", Platform.getEntityId());
		return getSqlMapClientTemplate().queryForList(
				"BackCardService.queryOperatorIdInBackCard", params);
	}

	
}
