/*
 * Pairs a warehouse name with a count; matching it to its detail rows can only go by that name,
 * since no warehouse id is carried.
 */
package com.elnolin.eatery.work.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A warehouse and how many of its raws have no inventory (SelfTestService.getRawNumNoInventory).
 */
public class WareHouseRawVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String wareHouseName;
	private Integer rawNum;

	public String getWareHouseName() {
		return wareHouseName;
	}

	public void setWareHouseName(String wareHouseName) {
		this.wareHouseName = wareHouseName;
	}

	public Integer getRawNum() {
		return rawNum;
	}

	public void setRawNum(Integer rawNum) {
		this.rawNum = rawNum;
	}
}
