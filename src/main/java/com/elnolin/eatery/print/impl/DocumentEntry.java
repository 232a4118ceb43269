/*
 * Carries one print document between print queues: the document record, rendered text, target
 * printer, priority, cash drawer option and error state. DocumentInfoQueueFactory orders entries
 * by priority and then by index, which is set through IIndexable when the entry is numbered.
 * Errors are recorded through setErrorType, which also counts the recordings that getRetryCount
 * reports.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IIndexable;
import com.elnolin.eatery.print.OpenCashDrawerType;
import com.elnolin.eatery.print.Priority;
import com.elnolin.eatery.print.template.Block;
import com.elnolin.eatery.produce.bo.Printer;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个待打印的文档：文档记录、渲染后的模板文本、输出设备以及打印过程中的出错信息。
 * 在打印队列之间传递。
 */
public class DocumentEntry implements IIndexable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 打印出错的种类
	 */
	public static enum ErrorType {
		/** 可重试 */
		RECOVERABLE,
		/** 不可重试，不再打印 */
		UNRECOVERABLE
	}

	/**
	 * Stays 0 until the entry is numbered; DocumentInfoQueueFactory breaks priority ties with this
	 * value.
	 */
	private long index;
	/** 创建时间（生成文件的时间） */
	private Long createTime = System.currentTimeMillis();
	/**
	 * Defaults to NORMAL; HIGHT sorts first because the queue comparator uses enum declaration
	 * order.
	 */
	private Priority priority = Priority.NORMAL;
	private DocumentInfo documentInfo;
	private PointPrintBillEntry pointPrintBillEntry;
	/**
	 * Created empty and has no setter; callers add details to the returned list directly.
	 */
	private List<DocumentDetailEntry> documentDetails = new ArrayList<DocumentDetailEntry>();
	/** 渲染后的模板文本 */
	private String conext;
	private ChangeType changeType;
	/**
	 * getPrinter returns this same field.
	 */
	private Printer outputDevice;
	/**
	 * Defaults to NONE unless a caller sets another type.
	 */
	private OpenCashDrawerType openCashDrawerType = OpenCashDrawerType.NONE;
	private TotalPay totalPay;
	/** 追加在模板之后打印的内容 */
	private Block additional;
	/**
	 * Null until setErrorType is first called.
	 */
	private ErrorType errorType;
	private String errorMessage;
	/** 记录过的出错次数 */
	private int retryCount;

	@Override
	public long getIndex() {
		return index;
	}

	@Override
	public void setIndex(long index) {
		this.index = index;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	public void setDocumentInfo(DocumentInfo documentInfo) {
		this.documentInfo = documentInfo;
	}

	public PointPrintBillEntry getPointPrintBillEntry() {
		return pointPrintBillEntry;
	}

	public void setPointPrintBillEntry(PointPrintBillEntry pointPrintBillEntry) {
		this.pointPrintBillEntry = pointPrintBillEntry;
	}

	/**
	 * 文档的明细项，保存文档时追加
	 */
	public List<DocumentDetailEntry> getDocumentDetails() {
		return documentDetails;
	}

	public String getConext() {
		return conext;
	}

	public void setConext(String conext) {
		this.conext = conext;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public void setChangeType(ChangeType changeType) {
		this.changeType = changeType;
	}

	public Printer getOutputDevice() {
		return outputDevice;
	}

	public void setOutputDevice(Printer outputDevice) {
		this.outputDevice = outputDevice;
	}

	/**
	 * 文档所用的打印机，即输出设备
	 */
	public Printer getPrinter() {
		return outputDevice;
	}

	public OpenCashDrawerType getOpenCashDrawerType() {
		return openCashDrawerType;
	}

	public void setOpenCashDrawerType(OpenCashDrawerType openCashDrawerType) {
		this.openCashDrawerType = openCashDrawerType;
	}

	public TotalPay getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(TotalPay totalPay) {
		this.totalPay = totalPay;
	}

	public Block getAdditional() {
		return additional;
	}

	public void setAdditional(Block additional) {
		this.additional = additional;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	/**
	 * 记录一次出错，出错次数加一
	 */
	public void setErrorType(ErrorType errorType) {
		// Every call increments the count, even with null or a repeated type, and nothing in this
		// class resets retryCount.
		this.errorType = errorType;
		retryCount++;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getRetryCount() {
		return retryCount;
	}

	@Override
	public String toString() {
		// Shows only the document id, not the whole record, and shows null when no record is set.
		return String.format("DocumentEntry[index=%d, changeType=%s, document=%s]", index, changeType,
				documentInfo == null ? null : documentInfo.getId());
	}
}
