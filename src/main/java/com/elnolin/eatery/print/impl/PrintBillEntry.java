/*
 * Holds one print bill together with the order, seat, area, users, line and kitchen printer it
 * concerns, and moves as one unit through the print queues. The natural order uses the attached
 * comparator when this entry has one and both entries have a line, and falls back to create time
 * otherwise. The comparator is transient, so after deserialization an entry is ordered by time
 * alone until the comparator is set again.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.print.IInstanceComparator;
import com.elnolin.eatery.produce.bo.ProducePlanPrinter;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PointPrintBill;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;

import java.io.Serializable;
import java.util.List;

/**
 * 一个打印项：一条打印单（PrintBill）及其订单、菜品、座位等数据，和它要送往的出品打印机。
 * 自然顺序：都有菜品且设置了菜品排序器时按菜品排序，否则按创建时间。
 */
public class PrintBillEntry implements Serializable, Comparable<PrintBillEntry> {

	private static final long serialVersionUID = 1L;

	/**
	 * compareTo treats null as 0, so entries without a time sort before timed entries.
	 */
	private Long createTime;
	/** 当前打印项的操作类型 */
	private ChangeType changeType;
	private Order order;
	/** 并台/换台前的订单 */
	private Order oldOrder;
	private User waiter;
	private User operator;
	private Seat seat;
	private Seat oldSeat;
	private Area area;
	private Area oldArea;
	/**
	 * May be null; compareTo then compares by time, and InstanceAdapter.adaptEntry skips the item.
	 */
	private Instance instance;
	private KindMenu kindMenu;
	private PrintBill printBill;
	private PointPrintBill pointPrintBill;
	/** 本打印项所用的出品打印机 */
	private ProducePlanPrinter producePlanPrinter;
	/** 校验时找到的全部出品打印机 */
	private List<ProducePlanPrinter> producePlanPrinters;
	/**
	 * transient, so it is dropped on serialization and must be set again after reading an entry
	 * back to keep line ordering.
	 */
	private transient IInstanceComparator instanceComparator;

	@Override
	public int compareTo(PrintBillEntry other) {
		int result = 0;
		// Only this entry's comparator is used; when only the other entry has one, or either entry
		// lacks a line, ordering goes by time alone.
		if (instanceComparator != null && instance != null && other.instance != null) {
			result = instanceComparator.compareInstances(instance, other.instance);
		}
		// Lines that compare equal fall through to create time; for example, times 1000 and 2000
		// give -1.
		if (result == 0) {
			long t1 = createTime == null ? 0L : createTime.longValue();
			long t2 = other.createTime == null ? 0L : other.createTime.longValue();
			// An explicit three-way compare avoids the overflow that subtracting and casting to
			// int could cause.
			result = t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
		}
		return result;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public ChangeType getChangeType() {
		return changeType;
	}

	public void setChangeType(ChangeType changeType) {
		this.changeType = changeType;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public Order getOldOrder() {
		return oldOrder;
	}

	public void setOldOrder(Order oldOrder) {
		this.oldOrder = oldOrder;
	}

	public User getWaiter() {
		return waiter;
	}

	public void setWaiter(User waiter) {
		this.waiter = waiter;
	}

	public User getOperator() {
		return operator;
	}

	public void setOperator(User operator) {
		this.operator = operator;
	}

	public Seat getSeat() {
		return seat;
	}

	public void setSeat(Seat seat) {
		this.seat = seat;
	}

	public Seat getOldSeat() {
		return oldSeat;
	}

	public void setOldSeat(Seat oldSeat) {
		this.oldSeat = oldSeat;
	}

	public Area getArea() {
		return area;
	}

	public void setArea(Area area) {
		this.area = area;
	}

	public Area getOldArea() {
		return oldArea;
	}

	public void setOldArea(Area oldArea) {
		this.oldArea = oldArea;
	}

	public Instance getInstance() {
		return instance;
	}

	public void setInstance(Instance instance) {
		this.instance = instance;
	}

	public KindMenu getKindMenu() {
		return kindMenu;
	}

	public void setKindMenu(KindMenu kindMenu) {
		this.kindMenu = kindMenu;
	}

	public PrintBill getPrintBill() {
		return printBill;
	}

	public void setPrintBill(PrintBill printBill) {
		this.printBill = printBill;
	}

	public PointPrintBill getPointPrintBill() {
		return pointPrintBill;
	}

	public void setPointPrintBill(PointPrintBill pointPrintBill) {
		this.pointPrintBill = pointPrintBill;
	}

	public ProducePlanPrinter getProducePlanPrinter() {
		return producePlanPrinter;
	}

	public void setProducePlanPrinter(ProducePlanPrinter producePlanPrinter) {
		this.producePlanPrinter = producePlanPrinter;
	}

	public List<ProducePlanPrinter> getProducePlanPrinters() {
		return producePlanPrinters;
	}

	public void setProducePlanPrinters(List<ProducePlanPrinter> producePlanPrinters) {
		this.producePlanPrinters = producePlanPrinters;
	}

	public IInstanceComparator getInstanceComparator() {
		return instanceComparator;
	}

	public void setInstanceComparator(IInstanceComparator instanceComparator) {
		this.instanceComparator = instanceComparator;
	}
}
