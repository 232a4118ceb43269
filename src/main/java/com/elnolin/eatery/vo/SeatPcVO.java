package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

/**
 * 前台显示餐桌信息其中几项，如订单张数，人数等
 */
public class SeatPcVO implements IKeepClassMember, Serializable {
	
	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = -1545046624579247218L;
	
	/**
	 * The counters are boxed Integers and stay null until init or their setters run.
	 */
	private String seatId;
	private Integer orderCount;
	private Integer peopleCount;
	private Integer pNum1;
	private Integer pNum2;
	private Integer bookCount;
	
	/**
	 * init:初始化
	 *
	 */
	public void init(){
		this.orderCount = 0;
		this.peopleCount = 0;
		this.pNum1 = 0;
		this.pNum2 = 0;
		this.bookCount = 0;
	}


	/**
	 * getSeatId
	 * @return String
	 */
	public String getSeatId() {
		return seatId;
	}

	/**
	 * setSeatId
	 * @param seatId
	 */
	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	/**
	 * getOrderCount
	 * @return Integer
	 */
	public Integer getOrderCount() {
		return orderCount;
	}

	/**
	 * setOrderCount
	 * @param orderCount
	 */
	public void setOrderCount(Integer orderCount) {
		this.orderCount = orderCount;
	}

	/**
	 * getPeopleCount
	 * @return Integer
	 */
	public Integer getPeopleCount() {
		return peopleCount;
	}

	/**
	 * setPeopleCount
	 * @param peopleCount
	 */
	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	/**
	 * getpNum1
	 * @return Integer
	 */
	public Integer getpNum1() {
		return pNum1;
	}

	/**
	 * setpNum1
	 * @param pNum1
	 */
	public void setpNum1(Integer pNum1) {
		this.pNum1 = pNum1;
	}

	/**
	 * getpNum2
	 * @return Integer
	 */
	public Integer getpNum2() {
		return pNum2;
	}


	/**
	 * setpNum2
	 * @param pNum2
	 */
	public void setpNum2(Integer pNum2) {
		this.pNum2 = pNum2;
	}


	/**
	 * getBookCount
	 * @return Integer
	 */
	public Integer getBookCount() {
		return bookCount;
	}


	/**
	 * setBookCount
	 * @param bookCount
	 */
	public void setBookCount(Integer bookCount) {
		this.bookCount = bookCount;
	}
	
}
