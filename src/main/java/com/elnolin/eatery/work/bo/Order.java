/*
 * Models one row of the ORDERINFO table, covering seat, area, people count, times, codes, delivery
 * and audit fields, together with the status, kind, source, send and audit constants used to fill
 * them. Besides getters and setters it implements IChangeObject. isChanged compares a previous
 * snapshot field by field through the null-safe helper same, so the result depends only on these
 * fields and getIsValid.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

import java.util.Date;

/**
 * 点菜单(表 ORDERINFO)。
 */
public class Order extends BaseDiff implements IChangeObject {

	/**
	 * If instances are serialized, the fixed value means adding fields here does not by itself
	 * make older streams unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 表名 */
	public static final String TABLE_NAME = "ORDERINFO";
	/** 未结账 */
	public static final Short STATUS_COMMON = Short.valueOf((short) 1);
	/** 已并单 */
	public static final Short STATUS_MERGE = Short.valueOf((short) 2);
	/** 已撤单 */
	public static final Short STATUS_CANCEL = Short.valueOf((short) 3);
	/** 已结账 */
	public static final Short STATUS_END = Short.valueOf((short) 4);
	/** 普通单 */
	public static final Short KIND_NORMAL = Short.valueOf((short) 1);
	/** 预订单 */
	public static final Short KIND_BOOK = Short.valueOf((short) 2);
	/** 外卖单 */
	public static final Short KIND_SALE = Short.valueOf((short) 3);
	/** 来自平板 */
	public static final Short FROM_PAD = Short.valueOf((short) 2);
	/** 外卖已送出 */
	public static final Short SENDSTATUS_DELIEVE = Short.valueOf((short) 1);
	/** 顾客申请取消 */
	public static final Short AUDITTATUS_CANCEL = Short.valueOf((short) 2);

	private String areaId;
	private String bookId;
	/**
	 * code is numeric while globalCode and innerCode are Strings. isChanged compares all three, so
	 * altering any one of them marks the order as changed.
	 */
	private Integer code;
	/**
	 * The setter and getter pass the Date by reference. Mutating the object returned by
	 * getCurrDate alters this order, and if the previous snapshot holds the same instance,
	 * isChanged sees both sides as equal.
	 */
	private Date currDate;
	private String customerRegisterId;
	/**
	 * endTime, openTime and sendTime are Long values rather than Dates, and nothing in this class
	 * fixes their unit.
	 */
	private Long endTime;
	private String feePlanId;
	private String globalCode;
	private String innerCode;
	/**
	 * isPrint, isWait, isHide and isAutoCommit are Shorts rather than booleans, and no constants
	 * for them are declared here, so their allowed values are set by callers.
	 */
	private Short isPrint;
	private Short isWait;
	private String memo;
	private String menuTimeId;
	private Long openTime;
	/**
	 * Expected values are KIND_NORMAL, KIND_BOOK or KIND_SALE. Compare with equals, since the
	 * field is a boxed Short and is null until set.
	 */
	private Short orderKind;
	/**
	 * isChanged compares outFee through Double.equals, which treats 0.0 and -0.0 as different and
	 * NaN as equal to itself.
	 */
	private Double outFee;
	private Integer peopleCount;
	private String reserveId;
	private String seatId;
	/**
	 * SENDSTATUS_DELIEVE is the only send state declared in this class.
	 */
	private Short sendStatus;
	/**
	 * status takes STATUS_COMMON, STATUS_MERGE, STATUS_CANCEL or STATUS_END. Like every setter
	 * here, setStatus accepts any Short, including null, without checking it.
	 */
	private Short status;
	private String totalpayId;
	private String waitingOrderId;
	private String workerId;
	/**
	 * The matching constant is spelled AUDITTATUS_CANCEL, and it is the only audit value declared
	 * here.
	 */
	private Short auditstatus;
	/**
	 * instances is held as one String, and isChanged compares it as a whole, so any edit to its
	 * text counts as a change.
	 */
	private String instances;
	private Short isHide;
	private String opUserId;
	/**
	 * FROM_PAD is the only source constant declared here.
	 */
	private Short orderFrom;
	private String senderId;
	private Short isAutoCommit;
	private Long sendTime;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public String getCustomerRegisterId() {
		return customerRegisterId;
	}

	public void setCustomerRegisterId(String customerRegisterId) {
		this.customerRegisterId = customerRegisterId;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getFeePlanId() {
		return feePlanId;
	}

	public void setFeePlanId(String feePlanId) {
		this.feePlanId = feePlanId;
	}

	public String getGlobalCode() {
		return globalCode;
	}

	public void setGlobalCode(String globalCode) {
		this.globalCode = globalCode;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public Short getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(Short isPrint) {
		this.isPrint = isPrint;
	}

	public Short getIsWait() {
		return isWait;
	}

	public void setIsWait(Short isWait) {
		this.isWait = isWait;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMenuTimeId() {
		return menuTimeId;
	}

	public void setMenuTimeId(String menuTimeId) {
		this.menuTimeId = menuTimeId;
	}

	public Long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Long openTime) {
		this.openTime = openTime;
	}

	public Short getOrderKind() {
		return orderKind;
	}

	public void setOrderKind(Short orderKind) {
		this.orderKind = orderKind;
	}

	public Double getOutFee() {
		return outFee;
	}

	public void setOutFee(Double outFee) {
		this.outFee = outFee;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getReserveId() {
		return reserveId;
	}

	public void setReserveId(String reserveId) {
		this.reserveId = reserveId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public Short getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(Short sendStatus) {
		this.sendStatus = sendStatus;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getTotalpayId() {
		return totalpayId;
	}

	public void setTotalpayId(String totalpayId) {
		this.totalpayId = totalpayId;
	}

	public String getWaitingOrderId() {
		return waitingOrderId;
	}

	public void setWaitingOrderId(String waitingOrderId) {
		this.waitingOrderId = waitingOrderId;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public Short getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(Short auditstatus) {
		this.auditstatus = auditstatus;
	}

	public String getInstances() {
		return instances;
	}

	public void setInstances(String instances) {
		this.instances = instances;
	}

	public Short getIsHide() {
		return isHide;
	}

	public void setIsHide(Short isHide) {
		this.isHide = isHide;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public Short getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(Short orderFrom) {
		this.orderFrom = orderFrom;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public Short getIsAutoCommit() {
		return isAutoCommit;
	}

	public void setIsAutoCommit(Short isAutoCommit) {
		this.isAutoCommit = isAutoCommit;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// A null argument fails instanceof, so comparing against no previous state reports a
		// change.
		if (!(before instanceof Order)) {
			return true;
		}
		Order last = (Order) before;
		// The chain checks getIsValid and then all 32 fields declared here in declaration order.
		// && stops at the first mismatch, and any mismatch makes the negated result true. A field
		// added to the class must also be added here, or edits to it go unnoticed.
		return !(same(getIsValid(), last.getIsValid())
				&& same(areaId, last.areaId)
				&& same(bookId, last.bookId)
				&& same(code, last.code)
				&& same(currDate, last.currDate)
				&& same(customerRegisterId, last.customerRegisterId)
				&& same(endTime, last.endTime)
				&& same(feePlanId, last.feePlanId)
				&& same(globalCode, last.globalCode)
				&& same(innerCode, last.innerCode)
				&& same(isPrint, last.isPrint)
				&& same(isWait, last.isWait)
				&& same(memo, last.memo)
				&& same(menuTimeId, last.menuTimeId)
				&& same(openTime, last.openTime)
				&& same(orderKind, last.orderKind)
				&& same(outFee, last.outFee)
				&& same(peopleCount, last.peopleCount)
				&& same(reserveId, last.reserveId)
				&& same(seatId, last.seatId)
				&& same(sendStatus, last.sendStatus)
				&& same(status, last.status)
				&& same(totalpayId, last.totalpayId)
				&& same(waitingOrderId, last.waitingOrderId)
				&& same(workerId, last.workerId)
				&& same(auditstatus, last.auditstatus)
				&& same(instances, last.instances)
				&& same(isHide, last.isHide)
				&& same(opUserId, last.opUserId)
				&& same(orderFrom, last.orderFrom)
				&& same(senderId, last.senderId)
				&& same(isAutoCommit, last.isAutoCommit)
				&& same(sendTime, last.sendTime));
	}

	/**
	 * Two nulls match and null against a value does not; otherwise equals decides. A Date matches
	 * another with the same getTime, and boxed numbers match only when their wrapper types agree.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
