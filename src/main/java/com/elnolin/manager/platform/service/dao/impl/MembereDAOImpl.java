/*
 * Runs member and card queries through the inherited iBatis template, scoped to the entity that
 * Platform.getEntityId returns at call time.
 */
package com.elnolin.manager.platform.service.dao.impl;

import com.elnolin.card.bo.Card;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.platform.service.dao.IMembereDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class MembereDAOImpl extends AbstractDAOImpl implements IMembereDAO {
	@SuppressWarnings("unchecked")
	@Override
	public List<Member> getAllMembers() {
		return getSqlMapClientTemplate().queryForList("MemberService.selectAllMember", Platform.getEntityId());

	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Card> findCards(String innerCode, String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		// Null or empty filters are left out of the map, so the statement sees those keys as
		// absent rather than empty.
		if (innerCode != null && innerCode.length() > 0) {
			params.put("innerCode", innerCode);
		}
		if (keyword != null && keyword.length() > 0) {
			params.put("keyword", keyword);
		}
		// entityId is always set, so even with both filters empty the search stays within the
		// current entity.
		params.put("entityId", Platform.getEntityId());
		return getSqlMapClientTemplate().queryForList("MemberService.findCard", params);
	}
}
