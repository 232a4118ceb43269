/*
 * Lists money rules for one entity through the MoneyRuleService SQL map via the inherited iBatis
 * template.
 */
package com.elnolin.manager.card.service.dao.impl;

import com.elnolin.card.bo.MoneyRule;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.card.service.dao.IKindCardDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class KindCardDaoImpl extends AbstractDAOImpl implements IKindCardDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<MoneyRule> queryMoneyRules(String mallId) {
		Map<String,Object> params=new HashMap<String, Object>();
		// The mallId argument is sent as entityId, rather than read from Platform as the other
		// DAOs do.
		params.put("entityId", mallId);
		return getSqlMapClientTemplate().queryForList("MoneyRuleService.queryMoneyRule",params);
	}

}
