package com.elnolin.manager.card.service;

import com.elnolin.card.bo.Card;

import java.util.List;

/**
 * 导入excel制卡数据
 *
 */
public interface IImportExcelCardDataService {
	/**
	 * 导入excel中制卡数据
	 * @param cards
	 */
	public void importCards(List<Card> cards);
}
