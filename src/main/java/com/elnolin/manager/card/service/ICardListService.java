package com.elnolin.manager.card.service;

import com.elnolin.card.bo.CardList;
import com.elnolin.eatery.bo.Page;

import java.util.List;

/**
 * 制卡服务类
 *
 */
public interface ICardListService {
	/**
	 * 分页查询制卡记录
	 * @param cardId
	 * @param page
	 * @return
	 */
	public List<CardList> pageCardLists(String cardId, Page<CardList> page);
	
}
