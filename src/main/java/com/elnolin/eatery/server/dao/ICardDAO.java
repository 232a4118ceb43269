package com.elnolin.eatery.server.dao;

import com.elnolin.card.bo.Card;
import com.elnolin.card.vo.SimpleCustomerCardVO;

import java.util.List;

public interface ICardDAO {
	/**
	 * Filters by card type within a branch.
	 */
	List<Card> queryCards(String cardType, String branchId);

	List<SimpleCustomerCardVO> querySimpleCustomerCards(String branchId);
}
