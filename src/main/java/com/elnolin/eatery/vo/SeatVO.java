/*
 * Serializable view of one seat for display, combining identity, area, counts and capacity with
 * values derived from them. getStatus turns the scount and dcount counts into one of the three
 * status constants. getSeatStyle and getShowNumber build their output from that status, so the
 * counts decide how a seat is shown.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class SeatVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = -1384650475058005038L;
	
	/**
	 * Status codes returned by getStatus and written as the first character of getSeatStyle.
	 */
	public static final int STATUS_WAIT = 1;
	public static final int STATUS_OPEN = 2;
	public static final int STATUS_ORDER = 3;

	private String seatId;

	private String name;

	private String code;

	private String areaId;

	private String areaName;

	private Integer dcount; // 点菜数

	private Integer scount; // 消费订单数

	private Integer peopleCount; // 就餐人数

	private Integer maxPeople;

	private Integer seatKind;
	
	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getDcount() {
		return dcount;
	}

	public void setDcount(Integer dcount) {
		this.dcount = dcount;
	}

	public Integer getScount() {
		return scount;
	}

	public void setScount(Integer scount) {
		this.scount = scount;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Integer getSeatKind() {
		return seatKind;
	}

	public void setSeatKind(Integer seatKind) {
		this.seatKind = seatKind;
	}
	
	/**
	 * Returns the status digit followed by seatKind, with a null kind written as 0. Status 3 with
	 * kind 2 gives "32", and status 1 with no kind gives "10".
	 */
	public String getSeatStyle() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getStatus());
		sb.append(seatKind == null ? 0 : seatKind);
		return sb.toString();
	}

	/**
	 * Returns null rather than "0" when the count is missing, zero or negative, so no number is
	 * produced for an empty seat.
	 */
	public String getPeopleCountStr() {
		if (this.peopleCount != null && this.peopleCount > 0) {
			return String.valueOf(this.peopleCount);
		} else {
			return null;
		}
	}
	
	/**
	 * scount is checked first, so a seat with both counts above zero reports STATUS_OPEN. Null
	 * counts are treated like zero, and a seat with neither count above zero gives STATUS_WAIT.
	 */
	public int getStatus(){
		if(this.scount != null && this.scount > 0){
			return SeatVO.STATUS_OPEN;  //已经开台无订单状态
		}else if(this.dcount != null && this.dcount > 0){
			return SeatVO.STATUS_ORDER; //订单在餐桌上 已经开台有订单状态
		}else {
			return SeatVO.STATUS_WAIT;  //空闲状态餐桌
		}
	}

	public Integer getMaxPeople() {
		return maxPeople;
	}

	public void setMaxPeople(Integer maxPeople) {
		this.maxPeople = maxPeople;
	}

	/**
	 * Two print counters with no logic attached; they stay null until set.
	 */
	private Integer printnum1;
	
	private Integer printnum2;

	public Integer getPrintnum1() {
		return printnum1;
	}

	public void setPrintnum1(Integer printnum1) {
		this.printnum1 = printnum1;
	}

	public Integer getPrintnum2() {
		return printnum2;
	}

	public void setPrintnum2(Integer printnum2) {
		this.printnum2 = printnum2;
	}
	
	/**
	 * Open seats show peopleCount, seats with orders always show a non-breaking space, and idle
	 * seats show maxPeople. A positive number gets the fixed suffix appended, so maxPeople 6 gives
	 * "6MULTI_000883"; null or 0 gives "&nbsp;".
	 */
	public String getShowNumber(){
		Integer number=null;
		if(this.getStatus()==STATUS_OPEN){
			number=this.peopleCount;
		}else if(this.getStatus()==STATUS_ORDER){
			return "&nbsp;";
		}else{
			number=this.maxPeople;
		}
		if(number!=null && number>0){
			return number.toString()+"MULTI_000883";
		}else{
			return "&nbsp;";
		}
	}

}
