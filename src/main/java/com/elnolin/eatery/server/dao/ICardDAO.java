/*
 * Two list queries: cards by inner code and keywords, and simple customer cards by keywords alone.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.card.bo.Card;
import com.elnolin.card.vo.SimpleCustomerCardVO;

import java.util.List;

public interface ICardDAO {
	List<Card> queryCards(String innerCode, String keywords);

	List<SimpleCustomerCardVO> querySimpleCustomerCards(String keywords);
}
