/*
 * Serves get-card flow reads through the GetCardService SQL map and the inherited iBatis template,
 * building the same parameter sets as BackCardDaoImpl. Each query is scoped to
 * Platform.getEntityId().
 */
package com.elnolin.manager.card.service.dao.impl;

import com.elnolin.card.bo.OperateFlow;
import com.elnolin.card.bo.OperateSubFlow;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.card.service.dao.IGetCardDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class GetCardDaoImpl extends AbstractDAOImpl implements IGetCardDao {
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OperateSubFlow> listGetCardSubFlows() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		// Only the entity filters this query, and the full list is returned unpaged.
		return getSqlMapClientTemplate().queryForList("GetCardService.queryOperatorIdInGetCard", params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<OperateFlow> queryGetCardFlows(String operatorId,
			long beginTime, long endTime, int action) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		params.put("operatorId", operatorId);
		// Time bounds are boxed as Long and the action as Integer and passed through unchanged, so
		// range semantics live in the mapped statement.
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("action", action);
		return getSqlMapClientTemplate().queryForList("GetCardService.queryOperateFlowsByOperatorIdAndTime", params);
	}
}
