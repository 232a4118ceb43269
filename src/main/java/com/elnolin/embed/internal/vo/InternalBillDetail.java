/*
 * Maps one joined bill-and-order row: the inherited TotalPay fields hold the bill columns and the
 * fields declared here hold the order columns. A bill with several orders therefore yields several
 * of these rows, each repeating the bill's values with a different order.
 */
package com.elnolin.embed.internal.vo;

import com.elnolin.eatery.work.bo.TotalPay;

/**
 * One row of the bill-detail query: the bill's columns plus one of its orders, whose columns are
 * aliased ORDER_ID, ORDER_CODE, ORDER_INNERCODE, ORDER_SEATID, ORDER_OPENTIME and
 * ORDER_PEOPLECOUNT.
 */
public class InternalBillDetail extends TotalPay {

	private static final long serialVersionUID = 1L;

	/**
	 * Each order field is named after its ORDER_ alias, with the prefix kept as order_ so it
	 * cannot clash with an inherited bill field.
	 */
	private String order_id;

	private Integer order_code;

	private String order_innerCode;

	private String order_seatId;

	private Long order_openTime;

	private Integer order_peopleCount;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public Integer getOrder_code() {
		return order_code;
	}

	public void setOrder_code(Integer order_code) {
		this.order_code = order_code;
	}

	public String getOrder_innerCode() {
		return order_innerCode;
	}

	public void setOrder_innerCode(String order_innerCode) {
		this.order_innerCode = order_innerCode;
	}

	public String getOrder_seatId() {
		return order_seatId;
	}

	public void setOrder_seatId(String order_seatId) {
		this.order_seatId = order_seatId;
	}

	public Long getOrder_openTime() {
		return order_openTime;
	}

	public void setOrder_openTime(Long order_openTime) {
		this.order_openTime = order_openTime;
	}

	public Integer getOrder_peopleCount() {
		return order_peopleCount;
	}

	public void setOrder_peopleCount(Integer order_peopleCount) {
		this.order_peopleCount = order_peopleCount;
	}
}
