/*
 * Clears a card's kitchen relation for the current entity with a single SQL-map update keyed by
 * card number and Platform.getEntityId().
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IKitchenDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class KitchenDAOImpl extends AnnotationSqlMapClientDaoSupport implements IKitchenDAO {

	/**
	 * The update's affected-row count is discarded, so a card with no relation returns without any
	 * signal.
	 */
	@Override
	public final void resetKitchen(String cardNo) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cardNo", cardNo);
		param.put("entityId", Platform.getEntityId());
		this.getSqlMapClientTemplate().update("KitchenService.clearCardRelation", param);
	}
}
