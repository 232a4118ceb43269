/*
 * Holds one record of an operation on an order line: the instance and menu entry it touches, the
 * quantities, the operating user, the worker, the area and a memo. Two coded fields, opType and
 * opNum, classify the operation using the constants declared above the fields. The class only
 * stores and returns values on top of BaseDiff and, unlike Order, MsgNotify and SeatStatus, does
 * not implement IChangeObject.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;

public class InstanceBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 加菜 */
	public static final Short OPTYPE_ADD = Short.valueOf((short) 1);
	/** 退菜 */
	public static final Short OPTYPE_DELETE = Short.valueOf((short) 2);
	/** 点菜 */
	public static final Integer OPNUM_ADD = Integer.valueOf(1);
	/** 改数量 */
	public static final Integer OPNUM_EDIT = Integer.valueOf(2);
	/** 退菜 */
	public static final Integer OPNUM_DELETE = Integer.valueOf(3);

	/**
	 * accountNum and num are boxed Doubles that stay null until set, so unboxing either without a
	 * null check throws NullPointerException.
	 */
	private Double accountNum;
	private String areaId;
	private String instanceId;
	private String makeId;
	private String memo;
	private String menuId;
	private Double num;
	/**
	 * opNum takes OPNUM_ADD, OPNUM_EDIT or OPNUM_DELETE. It is an Integer while opType is a Short,
	 * and Short.valueOf((short) 1).equals(Integer.valueOf(1)) is false, so each field must be
	 * compared with its own group of constants.
	 */
	private Integer opNum;
	/**
	 * opType takes OPTYPE_ADD or OPTYPE_DELETE. The value 2 means a removal here but a quantity
	 * edit in opNum, so the two fields cannot be decoded with one table.
	 */
	private Short opType;
	private String opUserId;
	private String specDetailId;
	private String workerId;

	public Double getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(Double accountNum) {
		this.accountNum = accountNum;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Integer getOpNum() {
		return opNum;
	}

	public void setOpNum(Integer opNum) {
		this.opNum = opNum;
	}

	public Short getOpType() {
		return opType;
	}

	public void setOpType(Short opType) {
		this.opType = opType;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	public String getSpecDetailId() {
		return specDetailId;
	}

	public void setSpecDetailId(String specDetailId) {
		this.specDetailId = specDetailId;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}
}
