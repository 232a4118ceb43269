package com.elnolin.manager.card.service.dao;

import com.elnolin.card.bo.Card;
import com.elnolin.card.vo.SimpleCustomerCardVO;

import java.util.List;

public interface ICardDao {
	/**
	 * skipResults is a row offset, not a page number; page 3 of size 20 skips 40.
	 */
	List<Card> pageCards(String letter, Short status, int skipResults,
			int size);
	int countCards(String letter, Short status);
	List<Card> listAllCards();
	/**
	 * Unlike pageCards, the caller supplies the entity id here.
	 */
	List<Card> findCards(String cardId,String entityId,String code,String cardPwd);
	/**
	 * 查询条件不带card状态
	 * @param cardId
	 * @param entityId
	 * @param code
	 * @param cardPwd
	 * @return
	 */
	List<Card> findCardsByKeyword(String cardId, String entityId, String code,
			String cardPwd);
	/**
	 * 按照电话查询客户卡
	 * @param entityId
	 * @param phone
	 * @return
	 */
	List<SimpleCustomerCardVO> findCustomerCards(String entityId, String phone);
}
