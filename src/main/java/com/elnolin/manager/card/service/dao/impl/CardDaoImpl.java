/*
 * Builds parameter maps for CardService SQL map statements and runs them through the inherited
 * iBatis template. The page, count and list reads take the entity from Platform.getEntityId(),
 * while the find methods take entityId as an argument.
 */
package com.elnolin.manager.card.service.dao.impl;

import com.elnolin.card.bo.Card;
import com.elnolin.card.vo.SimpleCustomerCardVO;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.dao.ICardDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class CardDaoImpl extends AbstractDAOImpl implements ICardDao{
	@SuppressWarnings("unchecked")
	@Override
	public List<Card> pageCards(String letter,
			Short status, int skipResults, int size) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		// An empty keyword is left out of the map, but status is put even when null, so a null
		// status reaches the statement as a null entry.
		if(!StringUtil.isEmpty(letter))
			params.put("keyword", letter);
		params.put("status", status);
		// iBatis skips skipResults rows and returns at most size rows; for example, skipResults 40
		// and size 20 yield rows 41 to 60.
		return getSqlMapClientTemplate().queryForList("CardService.pageCard",params,skipResults,size);
	}
	@Override
	public int countCards(String letter, Short status) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		params.put("keyword", letter);
		params.put("status", status);
		// The count is unboxed from Integer, so a null result would throw NullPointerException.
		return (Integer)getSqlMapClientTemplate().queryForObject("CardService.countCard",params);
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<Card> listAllCards() {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", Platform.getEntityId());
		// Reuses the pageCard statement with no keyword, no status and no row limits, so every
		// card the statement returns for the entity comes back.
		return getSqlMapClientTemplate().queryForList("CardService.pageCard",params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Card> findCards(String cardId, String entityId,
			String code, String cardPwd) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", entityId);
		if(!StringUtil.isEmpty(cardId)) params.put("cardId",cardId);
		// The code argument is sent as innerCode and cardPwd as keyword; a null or empty value
		// adds no filter.
		if(code != null && code.length()>0) params.put("innerCode",code);
		if(cardPwd != null && cardPwd.length()>0) params.put("keyword",cardPwd);
		return getSqlMapClientTemplate().queryForList("CardService.findCard",params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Card> findCardsByKeyword(String cardId, String entityId,
			String code, String cardPwd) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", entityId);
		if(!StringUtil.isEmpty(cardId)) params.put("cardId",cardId);
		if(code != null && code.length()>0) params.put("innerCode",code);
		if(cardPwd != null && cardPwd.length()>0) params.put("keyword",cardPwd);
		// Builds the same map as findCards, but runs it against findCard2.
		return getSqlMapClientTemplate().queryForList("CardService.findCard2",params);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SimpleCustomerCardVO> findCustomerCards(String entityId,String phone) {
		Map<String,Object> params=new HashMap<String, Object>();
		params.put("entityId", entityId);
		if(phone != null && phone.length()>0) params.put("phone",phone);
		return getSqlMapClientTemplate().queryForList("CardService.findCustomer",params);
	}
	
}
