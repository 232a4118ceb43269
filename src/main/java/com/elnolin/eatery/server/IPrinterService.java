package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.view.bo.Printer;
import com.elnolin.eatery.work.bo.DocumentError;
import com.elnolin.eatery.work.bo.DocumentInfo;

import java.util.List;

/**
 * Two Printer types meet here. getPrinters returns the imported view.bo.Printer, while
 * replacePrinter must name produce.bo.Printer in full to return the other one.
 */
public interface IPrinterService extends IKeepClass{
	/**
	 * 获取门店所有的打印机(硬件)
	 */
	public List<Printer> getPrinters();
	/**
	 * 查询还在打印 的订单数量
	 */
	public int queryDocumentCount(String printerId);
	
	/**
	 * 查询未打印的单子
	 * 
	 * @param start
	 * @param size
	 */
	public List<DocumentInfo> queryDocumentPage(String printerId, int start, int size);
	
	/**
	 * 将所有打印信息记录删除
	 */
	public void removeAllPrintBills(String printerId, String userId);
	
	/**
	 * 将指定的打印信息记录删除
	 * @param arrIds
	 * @param userId
	 */
	public void removePrintBills(String[] arrIds, String userId);
	
	/**
	 * 换打印机
	 * @param printerId 原来的打印机id
	 * @param replacePrinterId 新的打印机id
	 * @param operationUserId
	 */
	public com.elnolin.eatery.produce.bo.Printer replacePrinter(String printerId, String replacePrinterId, String operationUserId);
	
	/**
	 * 根据消息id查询打印失败的信息
	 * @param documentId
	 */
	public DocumentError getDocumentError(String documentId);
}
