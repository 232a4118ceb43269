/*
 * Moves print bills and documents from work tables into history and timer tables inside Spring
 * transactions. The recurring step copies a work bean's properties into a history bean
 * (PrintBill2, DocumentInfo2) or into a timer bean marked with an opType code, removes the work
 * row through persist and saves the copy through IBaseDAO. loadBillEntries turns incoming print
 * bills into point print bills with timers; saveEntry builds a document with one detail per point
 * bill and then archives those bills; the other save methods archive timed-out or finished
 * documents. persist deletes with the iBATIS statement named after the entity's class.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.print.IPersistentService;
import com.elnolin.eatery.produce.bo.DocumentDetail;
import com.elnolin.eatery.produce.bo.DocumentInfo2;
import com.elnolin.eatery.produce.bo.PrintBill2;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.DocumentError;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.DocumentInfoTimer;
import com.elnolin.eatery.work.bo.PointPrintBill;
import com.elnolin.eatery.work.bo.PrintBillTimer;
import com.elnolin.query.QueryBuilder;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.ibatis.SqlMapClientTemplate;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class PersistentService implements IPersistentService {

	/** The log. */
	private final Logger log = LoggerFactory.getLogger(getClass());

	/** The base dao. */
	private IBaseDAO baseDAO;

	/**
	 * Built in setSqlMapClient from the injected client and used only by persist.
	 */
	private SqlMapClientTemplate sqlMapClientTemplate;

	/**
	 * Instantiates a new persistent service.
	 */
	public PersistentService() {
		super();
	}

	/**
	 * 将超时的点菜单据移入历史表.
	 * 
	 * @see com.elnolin.eatery.print.IPersistentService#savePointBill(com.elnolin.eatery.work.bo.PointPrintBill)
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final void savePointBill(PointPrintBill printBill) {
		// The copy is taken before the work row is deleted; pointId keeps the original id and
		// "DATA_TIME_OUT" marks the batch as timed out.
		PrintBill2 printBill2 = new PrintBill2();
		BeanUtils.copyProperties(printBill, printBill2);
		printBill2.setPointId(printBill.getId());
		printBill2.setBatchNo("DATA_TIME_OUT");
		printBill2.setMemo("Timed out.");
		// Delete and save share one REQUIRED transaction, so under Spring's default rules an
		// unchecked exception from the save also undoes the delete.
		persist(printBill);
		baseDAO.save(printBill2);
	}

	/**
	 * @see com.elnolin.eatery.print.IPersistentService#saveDocument(DocumentInfo)
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final void saveDocument(DocumentInfo documentInfo) {
		QueryBuilder condition = new QueryBuilder();
		condition.eq("DOCUMENTID", documentInfo.getId());
		// Detail rows are found by DOCUMENTID and deleted before the document; a null result skips
		// that step.
		List<DocumentDetail> documentDetailList = baseDAO.query(DocumentDetail.class, condition);
		if (documentDetailList != null) {
			for (DocumentDetail item : documentDetailList) {
				persist(item);
			}
		}
		DocumentInfo2 documentInfo2 = new DocumentInfo2();
		BeanUtils.copyProperties(documentInfo, documentInfo2);
		// In the timed-out history copy, pointId carries "DATA_TIME_OUT" and printName "Timed
		// out.".
		documentInfo2.setPointId("DATA_TIME_OUT");
		documentInfo2.setPrintName("Timed out.");
		persist(documentInfo);
		baseDAO.save(documentInfo2);
	}

	/**
	 * @see com.elnolin.eatery.print.IPersistentService#saveDetailEntries(DocumentInfo, List)
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final void saveDetailEntries(DocumentInfo documentInfo, List<DocumentDetailEntry> documentDetailEntryList) {
		log.debug("pocessDocumentInfo(DocumentInfo2, DocumentInfo) - start");

		DocumentInfo2 documentInfo2 = new DocumentInfo2();
		BeanUtils.copyProperties(documentInfo, documentInfo2);
		// The history copy is saved first; the working document is deleted only at the end, after
		// its details.
		baseDAO.save(documentInfo2);

		// A null list or an entry without a detail is skipped.
		if (documentDetailEntryList != null) {
			for (DocumentDetailEntry entry : documentDetailEntryList) {
				DocumentDetailEntry documentDetailEntry = entry;
				if (documentDetailEntry.getDocumentDetail() != null) {
					persist(documentDetailEntry.getDocumentDetail());
				}
			}
		}
		DocumentInfoTimer documentInfoTimer = new DocumentInfoTimer();
		BeanUtils.copyProperties(documentInfo2, documentInfoTimer);
		documentInfoTimer.setCreateTime(documentInfo2.getOpTime());
		documentInfoTimer.setIsContinue(DocumentInfoTimer.TRUE);
		// opType 5000 marks this archiving timer, while saveEntry writes 1000 when the document is
		// created; create time is the document's op time.
		documentInfoTimer.setOpType(5000);
		
		persist(documentInfo);
		baseDAO.save(documentInfoTimer);
		log.debug("pocessDocumentInfo(DocumentInfo2, DocumentInfo) - end");
	}

	/**
	 * Process document.
	 * 
	 * @param entry
	 *            the entry
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final void saveEntry(DocumentEntry entry) {
		log.debug("pocessPrintBill(DocumentEntry documentEntry) - start");

		DocumentInfo documentInfo = entry.getDocumentInfo();
		// Nothing is saved when the entry carries no document.
		if (documentInfo != null) {
			baseDAO.save(documentInfo);
			
			DocumentInfoTimer documentInfoTimer = new DocumentInfoTimer();
			BeanUtils.copyProperties(documentInfo, documentInfoTimer);
			documentInfoTimer.setCreateTime(documentInfo.getOpTime());
			documentInfoTimer.setIsContinue(DocumentInfoTimer.TRUE);
			documentInfoTimer.setOpType(1000);
			baseDAO.save(documentInfoTimer);

			List<DocumentDetailEntry> documentDetailEntries = new ArrayList<DocumentDetailEntry>();
 
			// Each item needs a print bill, a change type and a point print bill, as all are read
			// without null checks; the point print bill's id links the detail back to it.
			PrintBillEntry[] printBillEntries = entry.getPointPrintBillEntry().getItems();
			for (PrintBillEntry billItem : printBillEntries) {
				DocumentDetail documentDetail = new DocumentDetail();
				documentDetail.setAccountNumber(billItem.getPrintBill().getAccountNumber());
				documentDetail.setBillType(billItem.getChangeType().name());
				documentDetail.setBuyNumber(billItem.getPrintBill().getBuyNumber());
				documentDetail.setDocumentId(documentInfo.getId());
				// createTime and opTime come from two separate clock reads, so they can differ by
				// a millisecond.
				documentDetail.setCreateTime(System.currentTimeMillis());
				documentDetail.setEntityId(documentInfo.getEntityId());
				if(billItem.getInstance()!=null){
					documentDetail.setInstanceId(billItem.getInstance().getId());
				}
				// New details start valid, with status FALSE and version 0.
				documentDetail.setIsValid(DocumentDetail.TRUE);
				documentDetail.setOpTime(System.currentTimeMillis());
				documentDetail.setLastVer(0);
				documentDetail.setOpUserId(billItem.getPrintBill().getOpUserId());
				documentDetail.setPrintbillId(billItem.getPointPrintBill().getId());
				documentDetail.setStatus(DocumentDetail.FALSE);
				documentDetail.setEntityId(documentInfo.getEntityId());
				
				DocumentDetailEntry docDetailEntry = new DocumentDetailEntry();
				// The entity returned by save is the one kept in the entry, not the local bean.
				DocumentDetail result = baseDAO.save(documentDetail);
				docDetailEntry.setDocumentDetail(result);
				docDetailEntry.setInstance(billItem.getInstance());
				documentDetailEntries.add(docDetailEntry);
			}
			// New details are appended to the caller's list, which must not be null.
			entry.getDocumentDetails().addAll(documentDetailEntries);
			
			// The point print bills are archived only after all details are saved, with the
			// document's print file name as batch name.
			deletePrinted(printBillEntries, documentInfo.getPrintFileName());
		}
		log.debug("pocessPrintBill(DocumentEntry documentEntry) - end");
	}

	/**
	 * Delete printed.
	 * 
	 * @param printBillEntries
	 *            the print bill entries
	 * @param batchNo
	 *            the batch no
	 */
	private void deletePrinted(PrintBillEntry[] printBillEntries, String batchNo) {
		log.debug("deletePrinted(PointPrintBill[], String) - start");
		
		for (PrintBillEntry printBillEntry : printBillEntries) {
			
			PrintBillTimer printBillTimer = new PrintBillTimer();
			BeanUtils.copyProperties(printBillEntry.getPointPrintBill(), printBillTimer);
			printBillTimer.setCreateTime(printBillEntry.getPointPrintBill().getOpTime());
			// The "ERROR_" prefix is tested on batchNo as passed, before the directory part is
			// stripped below; batchNo must not be null. opType is 200 for such a batch and 300
			// otherwise.
			if (batchNo.startsWith("ERROR_")) {
				printBillTimer.setOpType(200);
			} else {
				printBillTimer.setOpType(300);
			}
			
			PrintBill2 printBill2 = new PrintBill2();
			BeanUtils.copyProperties(printBillEntry.getPointPrintBill(), printBill2);
			// Only the file name is stored, e.g. "out/A1.prn" gives "A1.prn".
			printBill2.setBatchNo((new File(batchNo)).getName());

			// Each point bill is deleted, then its timer and history copy are saved.
			persist(printBillEntry.getPointPrintBill());
			baseDAO.save(printBillTimer);
			baseDAO.save(printBill2);
		}
		log.debug("deletePrinted(PointPrintBill[], String) - end");
	}

	/**
	 * Records the error of a document that could not be printed completely.
	 * 
	 * @param documentInfo
	 *            the document
	 * @param errorMessage
	 *            the error message
	 * @param printName
	 *            the print name
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final <T extends Base> void saveDocumentPair(DocumentInfo documentInfo, String errorMessage, String printName) {
		log.debug("processIncomplete(DocumentInfo, String, String) - start");
		// A null document records nothing.
		if (documentInfo == null) {
			log.debug("processIncomplete(DocumentInfo, String, String) - end");
			return;
		}
		processErrorInfo(documentInfo.getId(), errorMessage, printName);
		log.debug("processIncomplete(DocumentInfo, String, String) - end");
	}

	/**
	 * Updates the latest error record of the document, or creates one.
	 */
	private void processErrorInfo(String documentId, String errorMessage, String printName) {
		log.debug("processErrorInfo(String, String, String) - start");
		QueryBuilder condition = new QueryBuilder();
		condition.eq("DOCUMENTID", documentId);
		// Newest first, so index 0 is the latest error; older records are left untouched.
		condition.orderByDesc("OPTIME");
		List<DocumentError> documentErrorList = baseDAO.query(DocumentError.class, condition);
		DocumentError documentError;
		if (documentErrorList != null && !documentErrorList.isEmpty()) {
			documentError = documentErrorList.get(0);
		} else {
			documentError = new DocumentError();
		}
		documentError.setDocumentId(documentId);
		// Messages are cut to their last 255 characters.
		documentError.setErrorMessage(getMessage(errorMessage, 255));
		documentError.setIsValid(DocumentError.TRUE);
		documentError.setPrintName(printName);
		documentError.setOpTime(System.currentTimeMillis());
		// A record loaded by the query has an id and is updated; a new one is saved.
		if (documentError.getId() != null) {
			baseDAO.update(documentError);
		} else {
			baseDAO.save(documentError);
		}
		log.debug("processErrorInfo(String, String, String) - end");
	}

	/**
	 * Keeps only the last characters of a message that is too long.
	 */
	private String getMessage(String message, int maxLength) {
		log.debug("getMessage(String, int) - start");
		// A message of maxLength or more keeps its last maxLength characters: 300 characters with
		// maxLength 255 start at index 45; exactly 255 returns the same text; null stays null.
		if (message != null && message.length() >= maxLength) {
			String tail = message.substring(message.length() - maxLength);
			log.debug("getMessage(String, int) - end");
			return tail;
		}
		log.debug("getMessage(String, int) - end");
		return message;
	}

	/**
	 * Create Pointprintbill and saves them to database.
	 * 
	 * @param printBillEntries
	 *            the print bill entries
	 * @return the list
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final List<PrintBillEntry> loadBillEntries(final List<PrintBillEntry> printBillEntries) {
		log.debug("processSinglePoints(List<ProcessSinglePointsParameter>) - start");

		List<PrintBillEntry> savedPrintBillEntries = new ArrayList<PrintBillEntry>();
		// Null or empty input returns a new empty list.
		if (printBillEntries == null || printBillEntries.isEmpty()) {
			log.debug("processSinglePoints(List<ProcessSinglePointsParameter>) - end");
			return savedPrintBillEntries;
		}

		log.debug("数据处理开始......共 『{}』 条记录", printBillEntries.size());

		// 需要插入的PrintBill
		List<String> printBillIds = new ArrayList<String>();

		// printBillIds remembers which print bills are already deleted, so a bill shared by
		// several entries is deleted once while each entry still gets its own point print bill.
		for (PrintBillEntry printBillEntry : printBillEntries) {

			PrintBillEntry savedPrintBillEntry = printBillEntry;

			// Entries without a print bill are skipped and left out of the result.
			if (printBillEntry.getPrintBill() == null) {
				continue;
			}

			if (printBillEntry.getPrintBill() != null && !printBillIds.contains(printBillEntry.getPrintBill().getId())) {
				persist(printBillEntry.getPrintBill());
				printBillIds.add(printBillEntry.getPrintBill().getId());
			}

			log.debug("process PrintBill:  ID = {}", printBillEntry.getPrintBill().getId());

			// The entry must carry a ProducePlanPrinter, since its id becomes pointDetailId.
			ProducePlanPrinter producePlanPrinter = printBillEntry.getProducePlanPrinter();

			PointPrintBill pointPrintBill = new PointPrintBill();
			BeanUtils.copyProperties(printBillEntry.getPrintBill(), pointPrintBill);
			pointPrintBill.setPointDetailId(producePlanPrinter.getId());
			pointPrintBill.setPrintbillId((savedPrintBillEntry.getPrintBill().getId()));

			if (printBillEntry.getSeat() != null) {

				pointPrintBill.setSeatId(printBillEntry.getSeat().getId());
			}
			if (printBillEntry.getOldOrder() != null) {
				pointPrintBill.setOldOrderId(printBillEntry.getOldOrder().getId());
			}
			baseDAO.save(pointPrintBill);

			// The incoming entry is changed too: it gets the saved point print bill before being
			// copied, so input and returned entries share that bean.
			savedPrintBillEntry.setPointPrintBill(pointPrintBill);
			// The returned entry is a new property copy of the input entry.
			savedPrintBillEntry = new PrintBillEntry();
			BeanUtils.copyProperties(printBillEntry, savedPrintBillEntry);
			savedPrintBillEntry.setProducePlanPrinter(producePlanPrinter);
			
			PrintBillTimer printBillTimer = new PrintBillTimer();
			BeanUtils.copyProperties(pointPrintBill, printBillTimer);
			// After copying, the timer's printbillId is overwritten with the point print bill's
			// id; opType 100 marks creation, timed from the print bill's op time.
			printBillTimer.setPrintbillId(pointPrintBill.getId());
			printBillTimer.setCreateTime(printBillEntry.getPrintBill().getOpTime());
			printBillTimer.setOpType(100);
			baseDAO.save(printBillTimer);
			savedPrintBillEntries.add(savedPrintBillEntry);
			log.debug("create pointPrintBill: ID = {}，PrintBill ID = {}", pointPrintBill.getId(), printBillEntry.getPrintBill().getId());

		}

		// 返回插入成功的数据
		log.debug("processSinglePoints end......");
		return savedPrintBillEntries;
	}

	/**
	 * 注入baseDAO.
	 * 
	 * @param baseDAO
	 *            the new base dao
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setSqlMapClient(SqlMapClient sqlMapClient) {
		// The template wraps the injected client and serves persist's delete statements.
		this.sqlMapClientTemplate = new SqlMapClientTemplate(sqlMapClient);
	}

	/**
	 * 按实体名称删除.
	 * 
	 * @see com.elnolin.eatery.print.IPersistentService#persist(com.elnolin.bo.Base)
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public final void persist(Base entity) {
		// The statement name comes from the runtime class, e.g. PointPrintBill gives
		// "PointPrintBill.delete".
		SqlMapClientTemplate template = this.sqlMapClientTemplate;
		Class<? extends Base> clazz=entity.getClass();
		StringBuilder nsTypeString=new StringBuilder();
		nsTypeString.append(clazz.getSimpleName()).append('.').append("delete");
		// Zero deleted rows is only logged, not thrown, so the surrounding transaction carries on.
		if(template.delete(nsTypeString.toString(), entity)==0){
			log.error("delete data error: {}", entity);
		}
	}

}
