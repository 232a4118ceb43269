package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;
import com.elnolin.eatery.bo.Page;

import java.util.List;

/**
 * 卡服务
 *
 */
public interface ICardService {
	/**
	 * The given card serves as the query condition, as in countCards.
	 */
	List<Card> queryCards(Card card);
	
	/**
	 * Paged form of queryCards with the same card condition.
	 */
	List<Card> pageCards(Card card,Page<Card> page);
	
	Card findCardById(String cardId);
	
	/**
	 * Returns a Card, so use the returned object rather than assuming the argument was changed.
	 */
	Card saveCard(Card card);
	/**
	 * 根据条件统计卡的个数
	 * 
	 * @return
	 */
	int countCards(Card card);
	/**
	 * 删除卡
	 * @param ids
	 */
	void deleteCards(String[] ids);
	/**
	 * 更新卡
	 * @param card
	 */
	void updateCardDetails(Card card,String name,String phone,String address,String remark,String contactInfo,String resetPwd,String cardNo);
	/**
	 * 分页查询卡列表
	 * @param letter
	 * @param status
	 * @param page
	 * @return
	 */
	List<Card> pageCardsByStatus(String letter,Short status,Page<Card> page);
	/**
	 * 查询全部卡
	 * @return
	 */
	List<Card> listAllCards();
	
	/**
	 * 查询卡
	 * @param card
	 * @param page
	 * @return
	 */
	List<Card> searchCards(Card card,Page<Card> page);
	
	/**
	 * 查询客户私有账户的卡
	 * @param customerId
	 * @return
	 */
	List<Card> listCardsByCustomer(String customerId);
	/**
	 * 批量更新卡状态
	 * @param ids
	 */
	void updateCardsStatus(String[] ids,Boolean privacy,String flag);
}
