/*
 * Manages printers and their print queues: it counts and pages the documents waiting on a printer,
 * cancels queued documents, links a printer to a replacement, and finds a document's latest error.
 * Printers are loaded by id through baseDAO, and each printer's BlockingQueue of DocumentEntry
 * comes from the queue factory under a key made of the printer's entity id and port. Cancelling an
 * entry saves an invalidated copy of its document record, deletes the live record, and appends its
 * print file to a dated canceled file. The DAOs and the queue factory are injected through setters
 * and fileSystem by field injection.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.IDocumentInfoQueueFactory;
import com.elnolin.eatery.print.IFileSystem;
import com.elnolin.eatery.print.impl.DocumentEntry;
import com.elnolin.eatery.produce.bo.DocumentInfo2;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.produce.bo.ReplacePrinter;
import com.elnolin.eatery.server.IPrinterService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.DocumentError;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

public class PrinterServiceImpl implements IPrinterService {

	private IBaseDAO baseDAO;

	/**
	 * Used only by getPrinters.
	 */
	private IQueryDAO queryDAO;

	@Autowired
	private IFileSystem fileSystem;

	private IDocumentInfoQueueFactory documentInfoQueueFactory;

	private Logger logger = LoggerFactory.getLogger(PrinterServiceImpl.class);

	@Autowired(required = true)
	public void setQueryDAO(IQueryDAO queryDAO) {
		this.queryDAO = queryDAO;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public int queryDocumentCount(String printerId) {
		// An unknown printer id gives zero rather than an error.
		Printer printer = this.baseDAO.get(Printer.class, printerId);

		if (printer != null) {
			@SuppressWarnings("rawtypes")
			BlockingQueue printQueue = this.getPrintQueue(printer);

			return printQueue.size();
		}

		return 0;
	}

	@Override
	public List<DocumentInfo> queryDocumentPage(String printerId, int start,
			int size) {
		Printer printer = this.baseDAO.get(Printer.class, printerId);

		if (printer != null) {
			@SuppressWarnings("rawtypes")
			BlockingQueue printQueue = this.getPrintQueue(printer);

			// Copying the queue into an array gives a fixed snapshot to index into. With 5
			// entries, start 3 and size 10, the loop runs from 3 to 3 + min(10, 2) = 5 and returns
			// entries 3 and 4.
			DocumentEntry[] arrEntries = (DocumentEntry[]) printQueue
					.toArray(new DocumentEntry[0]);

			// A start at or past the end gives null, not an empty list. With 5 entries, start 5
			// exceeds 4 and returns null, and an empty queue returns null even for start 0.
			if (start > (arrEntries.length - 1)) {
				return null;
			}

			List<DocumentInfo> lstDocumentInfo = new ArrayList<DocumentInfo>();

			for (int i = start; i < start + Math.min(size, arrEntries.length
					- start); i++) {
				DocumentEntry documentEntry = arrEntries[i];

				lstDocumentInfo.add(documentEntry.getDocumentInfo());
			}

			return lstDocumentInfo;
		}

		return null;
	}

	@Override
	@Transactional(readOnly = false)
	public void removeAllPrintBills(String printerId, String userId) {
		// Assert.notNull throws IllegalArgumentException carrying the message key when printerId
		// is null.
		Assert.notNull(printerId, "MULTI_000956");

		Printer printer = this.baseDAO.get(Printer.class, printerId);

		if (printer != null) {
			BlockingQueue<DocumentEntry> printQueue = getPrintQueue(printer);

			List<DocumentEntry> lstEntries = new ArrayList<DocumentEntry>();

			// drainTo takes every queued entry out in one call, so the queue is emptied before any
			// entry is cancelled.
			printQueue.drainTo(lstEntries);

			for (DocumentEntry entry : lstEntries) {
				cancelEntry(entry);
			}

			lstEntries.clear();
		}
	}

	@SuppressWarnings("unused")
	@Override
	@Transactional(readOnly = false)
	public void removePrintBills(String[] arrIds, String userId) {
		// A null array throws IllegalArgumentException. An empty array still queries the printers,
		// but nothing matches.
		Assert.notNull(arrIds, "MULTI_000955");

		List<String> lstIds = new ArrayList<String>();

		// The ids are copied into an ArrayList because the list from Arrays.asList cannot remove
		// elements. Each matched id is removed, so it is cancelled at most once across all
		// printers.
		lstIds.addAll(Arrays.asList(arrIds));

		QueryBuilder query = new QueryBuilder();

		// Only valid printers of the current platform entity are searched.
		query.eq("ENTITYID", Platform.getEntityId());

		query.eq("ISVALID", Printer.TRUE);

		List<Printer> lstPrinter = this.baseDAO.query(Printer.class, query);

		if (lstPrinter != null) {
			for (Printer printer : lstPrinter) {
				if ((!lstIds.isEmpty()) && (printer != null)) {
					@SuppressWarnings("unchecked")
					BlockingQueue<DocumentEntry> printQueue = getPrintQueue(printer);

					DocumentEntry[] arrEntries = printQueue
							.toArray(new DocumentEntry[0]);

					for (DocumentEntry documentEntry : arrEntries) {
						// The order of the checks matters. An id is consumed from lstIds before
						// printQueue.remove runs, so if the entry has already left the queue the
						// id is used up and the entry is not cancelled.
						if ((!lstIds.isEmpty())
								&& lstIds.remove(documentEntry
										.getDocumentInfo().getId())
								&& printQueue.remove(documentEntry)) {
							cancelEntry(documentEntry);
						}
					}
				}
			}
		}
	}

	private BlockingQueue<DocumentEntry> getPrintQueue(Printer printer) {
		// The key is the entity id directly followed by the port, for example entity "E1" and port
		// "9100" give "E19100".
		String key = String.format("%s%s", printer.getEntityId(),
				printer.getPort());

		return this.documentInfoQueueFactory.getQueue(key);
	}

	private void cancelEntry(DocumentEntry documentEntry) {
		DocumentInfo2 documentInfo2 = new DocumentInfo2();
		BeanUtils.copyProperties(documentEntry.getDocumentInfo(),
				documentInfo2);
		// The copy is saved as a DocumentInfo2 flagged invalid. The live DocumentInfo is then
		// deleted by its id and lastVer.
		documentInfo2.setIsValid(Base.FALSE);
		this.baseDAO.save(documentInfo2);

		this.baseDAO.delete(DocumentInfo.class, documentEntry
				.getDocumentInfo().getId(), documentEntry.getDocumentInfo()
				.getLastVer());

		String printFileName = documentEntry.getDocumentInfo()
				.getPrintFileName();

		if (printFileName != null) {
			// String.replace changes every occurrence of "print" in the path to "canceled/" plus
			// the current date formatted by %tF as yyyy-MM-dd, so a path under a print directory
			// moves to a canceled directory for that day.
			String canceledFileName = printFileName.replace("print", String
					.format("canceled/%tF", new Date()));

			try {
				fileSystem.appendFile(printFileName, canceledFileName);
			} catch (IOException e) {
				// The failure is only logged, so the database cancellation stands and the
				// remaining entries are still processed.
				logger.error(e.getMessage(), e);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public Printer replacePrinter(String printerId,
			String replacePrinterId, String operationUserId) {
		// hasLength rejects both null and empty strings.
		Assert.hasLength(printerId, "MULTI_000957");

		Assert.hasLength(operationUserId, "MULTI_000636");

		Printer printer = this.baseDAO.get(Printer.class,
				printerId);

		Assert.notNull(printer, "MULTI_000958");

		QueryBuilder builder = new QueryBuilder();

		// Finds any existing replacement link for this printer. Only the first result is used if
		// there are several.
		builder.eq("ORIGINID", printerId);

		ReplacePrinter replacePrinter;

		List<ReplacePrinter> lstReplacePrinter = this.baseDAO.query(
				ReplacePrinter.class, builder);

		if ((lstReplacePrinter == null) || (lstReplacePrinter.isEmpty())) {
			replacePrinter = null;
		} else {
			replacePrinter = lstReplacePrinter.iterator().next();
		}

		// An empty replacePrinterId clears the replacement: an existing valid link is flagged
		// invalid, and no link means nothing changes.
		if (StringUtil.isEmpty(replacePrinterId)) {
			if ((replacePrinter != null)
					&& Base.TRUE.equals(replacePrinter.getIsValid())) {
				replacePrinter.setIsValid(Base.FALSE);

				this.baseDAO.update(replacePrinter);
			}

		} else {
			Printer replacePrinter2 = (Printer) this.baseDAO.get(
					Printer.class, replacePrinterId);

			// The target printer must exist before any link is written.
			Assert.notNull(replacePrinter2, "MULTI_000907");

			// An existing link is reused and revalidated. Otherwise a new link is saved without
			// setting isValid here.
			if (replacePrinter != null) {
				replacePrinter.setReplaceId(replacePrinterId);

				replacePrinter.setIsValid(Base.TRUE);

				this.baseDAO.update(replacePrinter);
			} else {
				replacePrinter = new ReplacePrinter();

				replacePrinter.setOriginId(printerId);

				replacePrinter.setReplaceId(replacePrinterId);

				this.baseDAO.save(replacePrinter);
			}
		}

		// Returns the original printer, not the replacement.
		return printer;
	}

	@Override
	public DocumentError getDocumentError(String documentId) {
		// Selects valid errors for the document, newest OPTIME first, and returns the first of
		// them or null when there are none.
		QueryBuilder builder = new QueryBuilder();

		builder.eq("DOCUMENTID", documentId);

		builder.eq("ISVALID", Base.TRUE);

		builder.orderByDesc("OPTIME");

		List<DocumentError> lstDocumentError = this.baseDAO.query(
				DocumentError.class, builder);

		if ((lstDocumentError != null) && (!lstDocumentError.isEmpty())) {
			return lstDocumentError.iterator().next();
		}

		return null;
	}

	@Override
	public List<com.elnolin.eatery.view.bo.Printer> getPrinters() {
		return this.queryDAO.getPrinters();
	}

	@Autowired(required = true)
	public void setDocumentInfoQueueFactory(
			IDocumentInfoQueueFactory documentInfoQueueFactory) {
		this.documentInfoQueueFactory = documentInfoQueueFactory;
	}

}
