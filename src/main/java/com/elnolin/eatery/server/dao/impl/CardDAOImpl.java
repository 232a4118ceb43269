/*
 * Searches cards and customer cards through SQL-map statements scoped to Platform.getEntityId().
 * An optional filter goes into the parameter map only when it is non-null and non-empty, so a null
 * or empty argument leaves that key absent rather than present with an empty value.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.card.bo.Card;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ICardDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CardDAOImpl extends AnnotationSqlMapClientDaoSupport implements ICardDAO {

	@SuppressWarnings("unchecked")
	@Override
	public final List<Card> queryCards(String innerCode, String keywords) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (innerCode != null && innerCode.length() > 0) {
			params.put("innerCode", innerCode);
		}
		if (keywords != null && keywords.length() > 0) {
			// The keywords argument is stored under the singular key "keyword".
			params.put("keyword", keywords);
		}
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("CardService.findCard", params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final List<SimpleCustomerCardVO> querySimpleCustomerCards(String keywords) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (keywords != null && keywords.length() > 0) {
			// Here the same kind of keywords argument is passed as "phone", so the search text
			// acts as a phone filter.
			params.put("phone", keywords);
		}
		params.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate()
				.queryForList("CardService.findCustomer", params);
	}
}
