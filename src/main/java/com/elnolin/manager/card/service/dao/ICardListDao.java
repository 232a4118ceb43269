package com.elnolin.manager.card.service.dao;

import com.elnolin.card.bo.CardList;

import java.util.List;

public interface ICardListDao {
	/**
	 * 指定一个卡id，分页查询卡作业列表
	 * @param cardId
	 * @param offset
	 * @param pageSize
	 * @return
	 */
	List<CardList> pageCardLists(String cardId, int offset, int pageSize);
	/**
	 * Counts the rows that pageCardLists pages through for the same card id.
	 */
	int countCardLists(String cardId);
	
}
