/*
 * Groups the print-bill entries that go to one print job under a shared header of seat, area,
 * order, waiter and target printer. PointPrintBillHandler creates one entry per group and copies
 * the header from the first item it receives. Each later item goes through addItem, which grows
 * and re-sorts the item array and takes the operator from the first item that has one. Entries
 * order naturally by creation time, which defaults to construction time, so a
 * PriorityBlockingQueue built without a comparator yields the oldest first.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.DocumentInfo;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

import java.io.Serializable;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 菜品点菜实体 <pre>
 * 最底层的点菜打印栈中的实体
 * </pre>
 */
public class PointPrintBillEntry implements Serializable, Comparable {

	private static final long serialVersionUID = -9126184443707023676L;

	/**
	 * 添加下发项并排序，未设置操作人时取下发项的操作人
	 * 
	 * @param printBillEntry
	 */
	public final void addItem(PrintBillEntry printBillEntry) {
		logger.debug("addItem(PointPrintBill) - start");
		if (printBillEntry == null) {
			throw new IllegalArgumentException(" PrintBill printBill is null !");
		}
		synchronized (this) {
			
			// The array is replaced by a one-longer copy instead of being grown in place, so a
			// caller already holding the old array from getItems never sees it change. The lock
			// keeps two concurrent adds from each copying the same old array and losing one item.
			PrintBillEntry[] itemArray = new PrintBillEntry[items.length + 1];
			System.arraycopy(items, 0, itemArray, 0, items.length);
			itemArray[items.length] = printBillEntry;
			this.items = itemArray;
			// Arrays.sort on an object array needs the items to be mutually Comparable, so
			// PrintBillEntry's own ordering decides the print order of the items.
			Arrays.sort(items);
		}
		// Only the first item that carries an operator sets it. A later item with a different
		// operator does not overwrite it.
		if (operator == null) {
			if (printBillEntry.getOperator() != null) {
				this.setOperator(printBillEntry.getOperator());
			}
		}
		logger.debug("addItem(PointPrintBill) - end");
	}

	public final int compareCreateTime(PointPrintBillEntry obj) {
		// Both entries must have a creation time. A null here fails with a NullPointerException
		// instead of sorting as oldest or newest.
		return createTime.compareTo(obj.createTime);
	}

	/** 当前Node的操作类型 */
	private ChangeType changeType;

	/** 下发的数据 */
	private PrintBillEntry[] items = new PrintBillEntry[0];

	/** 原始桌位 */
	private Seat oldSeat;

	/** 原始区域 */
	private Area oldArea;

	/** 原始订单 */
	private Order oldOrder;

	/** 当前桌位 */
	private Seat seat;

	/** 当前区域 */
	private Area area;

	/** 当前订单 */
	private Order order;

	/** 创建时间 */
	private Long createTime = System.currentTimeMillis();

	/** 操作人 */
	private User operator;

	/** 服务员 */
	private User waiter;

	/** 餐桌单文档 */
	private DocumentInfo documentInfo;

	/** 二进制内容 */
	private byte[] binaryContent;

	/** 文本方式打印内容 */
	private String textContent;

	/** html方式打印内容 */
	private String htmlContent;

	/** 生产方案打印机 */
	private ProducePlanPrinter producePlanPrinter;

	/**
	 * Marked transient so the logger is left out of serialization.
	 */
	private final transient Logger logger = LoggerFactory
			.getLogger(getClass());

	public int getAction() {
		// Throws if no change type has been set.
		return changeType.getAction();
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Area getArea() {
		return area;
	}

	public byte[] getBinaryContent() {
		return binaryContent;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	public String getHtmlContent() {
		return htmlContent;
	}

	/**
	 * Returns the live array rather than a copy, so writing into it changes this entry.
	 */
	public PrintBillEntry[] getItems() {
		return items;
	}

	public Area getOldArea() {
		return oldArea;
	}

	public Order getOldOrder() {
		return oldOrder;
	}

	public Seat getOldSeat() {
		return oldSeat;
	}

	public User getOperator() {
		return operator;
	}

	public Order getOrder() {
		return order;
	}

	public ProducePlanPrinter getProducePlanPrinter() {
		return producePlanPrinter;
	}

	public Seat getSeat() {
		return seat;
	}

	public String getTextContent() {
		return textContent;
	}

	public User getWaiter() {
		return waiter;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public void setBinaryContent(byte[] binaryContent) {
		this.binaryContent = binaryContent;
	}

	public void setChangeType(ChangeType changeType) {
		this.changeType = changeType;
	}

	public void setDocumentInfo(DocumentInfo documentInfo) {
		this.documentInfo = documentInfo;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}

	public void setOldArea(Area oldArea) {
		this.oldArea = oldArea;
	}

	public void setOldOrder(Order oldOrder) {
		this.oldOrder = oldOrder;
	}

	public void setOldSeat(Seat oldSeat) {
		this.oldSeat = oldSeat;
	}

	public void setOperator(User operator) {
		this.operator = operator;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setProducePlanPrinter(ProducePlanPrinter producePlanPrinter) {
		this.producePlanPrinter = producePlanPrinter;
	}

	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public void setWaiter(User waiter) {
		this.waiter = waiter;
	}

	@Override
	public int compareTo(Object obj) {
		// Casts without checking, so comparing against any other type throws ClassCastException.
		// For example, entries created at 1000 and 2000 ms compare as negative, so the older one
		// comes first.
		return compareCreateTime((PointPrintBillEntry) obj);
	}
	
}
