/*
 * Implements IEbookDAO with two iBatis list queries from the EbookService namespace, and each
 * query takes the entity id string as its parameter.
 */
package com.elnolin.manager.cashdesk.service.dao.impl;

import com.elnolin.eatery.ebook.bo.EBook;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.manager.cashdesk.service.dao.IEbookDAO;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 功能描述 ： EbookDAOImpl
 */
@Repository
public class EbookDAOImpl extends AbstractDAOImpl implements IEbookDAO {

	/**
	 * queryForList returns a raw List, so treating it as List<EBook> is unchecked and depends on
	 * the statement's result map.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<EBook> listEbookBooks(String entityId) {
		return this.getSqlMapClientTemplate().queryForList(
				"EbookService.getEbookBooks", entityId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<EBook> listEbookTimes(String entityId) {
		return this.getSqlMapClientTemplate().queryForList(
				"EbookService.getEbookTimes", entityId);
	}

}
