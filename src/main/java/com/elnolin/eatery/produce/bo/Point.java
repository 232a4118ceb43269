/*
 * Describes a point with a name, a Short type and four Integer counters or state values; the
 * constants PANTRY_TYPE (1) and DRAW_TYPE (2) name two type codes.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class Point extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 传菜口 */
	public static final Short PANTRY_TYPE = Short.valueOf((short) 1);
	/** 出品点 */
	public static final Short DRAW_TYPE = Short.valueOf((short) 2);

	private String name;
	/**
	 * type is a Short while state and the counts are Integer; the setters accept any value,
	 * including codes other than the two constants.
	 */
	private Short type;
	private Integer kindMenuNum;
	private Integer printCount;
	private Integer receiverNum;
	private Integer state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Integer getKindMenuNum() {
		return kindMenuNum;
	}

	public void setKindMenuNum(Integer kindMenuNum) {
		this.kindMenuNum = kindMenuNum;
	}

	public Integer getPrintCount() {
		return printCount;
	}

	public void setPrintCount(Integer printCount) {
		this.printCount = printCount;
	}

	public Integer getReceiverNum() {
		return receiverNum;
	}

	public void setReceiverNum(Integer receiverNum) {
		this.receiverNum = receiverNum;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
