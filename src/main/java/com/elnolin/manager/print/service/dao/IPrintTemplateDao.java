/*
 * Declares the element queries and snapshot deletions; the implementation limits each call to the
 * current platform entity.
 */
package com.elnolin.manager.print.service.dao;

import com.elnolin.print.template.bo.RowElement;
import com.elnolin.print.template.bo.RowSelectElement;

import java.util.List;

public interface IPrintTemplateDao {
	List<RowElement> listRowElements(String templatePageId);

	List<RowSelectElement> listRowSelectElements(String elementTemplateId,
                                                 String kindPrintTemplateId);
	/**
	 * Takes no arguments; the entity is chosen by the implementation.
	 */
	void deleteRowSnapshots();

	void deleteElementSnapshots();
}
