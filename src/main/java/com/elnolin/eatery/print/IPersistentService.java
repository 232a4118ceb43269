/*
 * Persistence contract for print documents. It saves a document, pairings of a document with a key
 * and a value, detail entries for a document, and single document entries. It also saves point
 * print bills, loads print bill entries from a given list, and persists any Base object directly.
 */
package com.elnolin.eatery.print;

import com.elnolin.bo.Base;
import com.elnolin.eatery.print.impl.DocumentDetailEntry;
import com.elnolin.eatery.print.impl.DocumentEntry;
import com.elnolin.eatery.print.impl.PrintBillEntry;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.PointPrintBill;

import java.util.List;

/**
 * Only type-level signatures are fixed here, so each implementation chooses its own storage and
 * transaction handling.
 */
public interface IPersistentService {
	/**
	 * 保存一个文档
	 */
	void saveDocument(DocumentInfo document);

	/**
	 * 保存文档和key value的关系
	 */
	<T extends Base> void saveDocumentPair(DocumentInfo documentInfo,
	                                       String coupleKey, String coupleValue);

	/**
	 * 保存一个随带详情
	 */
	void saveDetailEntries(DocumentInfo di,
	                       List<DocumentDetailEntry> detailEntries);

	/**
	 * 保存一个文档的详细项
	 */
	void saveEntry(DocumentEntry documentEntry);

	/**
	 * 保存对应的订单草稿
	 */
	void savePointBill(PointPrintBill printBills);

	/**
	 * 加载对应的打印订单
	 */
	List<PrintBillEntry> loadBillEntries(List<PrintBillEntry> printBillEntries);

	/**
	 * 简单的持久化
	 */
	void persist(final Base base);

}
