/*
 * Holds the current state of one seat: a status code, the people count, the order count and the
 * print count. Through IChangeObject, isChanged compares an earlier snapshot against the four
 * fields declared here and getIsValid, using the null-safe helper same.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

/**
 * 座位的当前状态, id 即座位id。
 */
public class SeatStatus extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	/** 空闲 */
	public static final Short STATUS_EMPTY = Short.valueOf((short) 0);
	/** 已开台 */
	public static final Short STATUS_OPEN = Short.valueOf((short) 1);
	/** 已点菜 */
	public static final Short STATUS_USED = Short.valueOf((short) 2);

	private Integer orderNum;
	private Integer peopleCount;
	private Integer printCount;
	/**
	 * status runs from STATUS_EMPTY (0) to STATUS_USED (2). A zero Short is still a value distinct
	 * from null, so an unset status does not equal STATUS_EMPTY.
	 */
	private Short status;

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Integer getPrintCount() {
		return printCount;
	}

	public void setPrintCount(Integer printCount) {
		this.printCount = printCount;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// A null or differently typed argument fails instanceof and is treated as a change.
		if (!(before instanceof SeatStatus)) {
			return true;
		}
		SeatStatus last = (SeatStatus) before;
		// A change in a single field, such as printCount going from 1 to 2 with everything else
		// equal, still makes the result true.
		return !(same(getIsValid(), last.getIsValid())
				&& same(orderNum, last.orderNum)
				&& same(peopleCount, last.peopleCount)
				&& same(printCount, last.printCount)
				&& same(status, last.status));
	}

	/**
	 * Two nulls match and null against a value does not; otherwise the boxed values' equals
	 * decides.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
