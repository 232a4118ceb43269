/*
 * Lists EBook records for one entity id, either as books or as times.
 */
package com.elnolin.manager.cashdesk.service.dao;

import com.elnolin.eatery.ebook.bo.EBook;

import java.util.List;

public interface IEbookDAO {

	public List<EBook> listEbookBooks(String entityId);

	public List<EBook> listEbookTimes(String entityId);

}
