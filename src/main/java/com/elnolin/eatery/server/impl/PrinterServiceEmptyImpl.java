/*
 * Implements IPrinterService with no behavior: the list, page, replacement and error lookups
 * return null, the count returns zero, and both removal methods do nothing. It touches no print
 * queue, database or file system.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IPrinterService;
import com.elnolin.eatery.view.bo.Printer;
import com.elnolin.eatery.work.bo.DocumentError;
import com.elnolin.eatery.work.bo.DocumentInfo;

import java.util.List;

public class PrinterServiceEmptyImpl implements IPrinterService {

	@Override
	public List<Printer> getPrinters() {
		return null;
	}

	@Override
	public int queryDocumentCount(String printerId) {
		// Zero matches the null page from queryDocumentPage, so a caller paging by count sees no
		// documents.
		return 0;
	}

	@Override
	public List<DocumentInfo> queryDocumentPage(String printerId, int start,
			int size) {
		return null;
	}

	@Override
	public void removeAllPrintBills(String printerId, String userId) {
	}

	@Override
	public void removePrintBills(String[] arrIds, String userId) {
	}

	@Override
	public com.elnolin.eatery.produce.bo.Printer replacePrinter(
			String printerId, String replacePrinterId, String operationUserId) {
		return null;
	}

	@Override
	public DocumentError getDocumentError(String documentId) {
		return null;
	}

}
