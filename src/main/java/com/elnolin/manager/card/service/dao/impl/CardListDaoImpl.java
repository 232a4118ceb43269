/*
 * Reads card list records a page at a time, with a matching count. Both statements get the same
 * entityId from Platform.getEntityId() and the same cardId, so the total agrees with the pages.
 */
package com.elnolin.manager.card.service.dao.impl;

import com.elnolin.card.bo.CardList;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.card.service.dao.ICardListDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CardListDaoImpl extends AbstractDAOImpl implements ICardListDao {
	@SuppressWarnings("unchecked")
	@Override
	public List<CardList> pageCardLists(String cardId,int offset,int pageSize) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId",Platform.getEntityId());
		params.put("cardId",cardId);
		// iBatis skips offset rows and returns at most pageSize rows; for example, offset 10 and
		// pageSize 10 give rows 11 to 20.
		return getSqlMapClientTemplate().queryForList("CardListService.pageCardList",params,offset,pageSize);
	}
	@Override
	public int countCardLists(String cardId) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId",Platform.getEntityId());
		params.put("cardId",cardId);
		return (Integer)getSqlMapClientTemplate().queryForObject("CardListService.countCardList",params);
	}
	
}
