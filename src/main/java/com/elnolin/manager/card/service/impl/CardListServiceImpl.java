/*
 * Pages through the CardList rows of one entity: it stores the total count on the page, turns the
 * 1-based showPage into a row offset, and fetches that slice from cardListDao.
 */
package com.elnolin.manager.card.service.impl;

import com.elnolin.card.bo.CardList;
import com.elnolin.eatery.bo.Page;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.card.service.ICardListService;
import com.elnolin.manager.card.service.dao.ICardListDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002377")
@Configurable(dependencyCheck = true)
public class CardListServiceImpl implements ICardListService {
	private ICardListDao cardListDao;

	@Autowired(required = true)
	public void setCardListDao(ICardListDao cardListDao) {
		this.cardListDao = cardListDao;
	}

	@Override
	public List<CardList> pageCardLists(String entityId, Page<CardList> page) {
		page.setRecordCount(cardListDao.countCardLists(entityId));
		// Offset of the page's first row: showPage 3 with pageSize 20 gives (3-1)*20 = 40.
		int first = (page.getShowPage() - 1) * page.getPageSize();
		return cardListDao.pageCardLists(entityId, first, page.getPageSize());
	}
}
