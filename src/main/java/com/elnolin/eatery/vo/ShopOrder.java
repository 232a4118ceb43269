/*
 * Serializable snapshot of an Order's main fields, built by the Order constructor and identified
 * by the order id through IChangeObject. The constructor sets isRemove to 1 for an order that is
 * not valid or is cancelled, ended or merged, and to 0 otherwise. A reader can use that flag to
 * tell whether to drop or keep the entry.
 */
package com.elnolin.eatery.vo;

import com.elnolin.bo.Base;
import com.elnolin.bo.IChangeObject;
import com.elnolin.eatery.work.bo.Order;

import java.io.Serializable;

public class ShopOrder implements IChangeObject, Serializable {

	/**
	 * @Fields long serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private Integer code;
	private Integer orderKind;
	private Long openTime;
	private String seatId;
	private Integer peopleCount;
	private Integer printnum1;
	private Integer printnum2;
	private String totalPayId;
	private Integer lastVer;// 最新版本号
	private String bookId;
	private int isRemove;//0增加修改，1删除

	public ShopOrder() {
	}

	/**
	 * The order must be non-null and have a non-null order kind, since the kind is unboxed with
	 * intValue. printnum1 and printnum2 are not copied and stay null.
	 */
	public ShopOrder(Order order) {
		super();
		this.orderId = order.getId();
		this.code = order.getCode();
		this.openTime = order.getOpenTime();
		this.orderKind = order.getOrderKind().intValue();
		this.lastVer = order.getLastVer();
		this.seatId = order.getSeatId();
		this.peopleCount = order.getPeopleCount();
		this.totalPayId = order.getTotalpayId();
		this.bookId = order.getBookId();
		this.isRemove = 0;
		// Any one of the four conditions marks the entry as removed. An order whose validity flag
		// is null also counts as not valid, because equals is called on Base.TRUE.
		if (!Base.TRUE.equals(order.getIsValid())
				|| Order.STATUS_CANCEL.equals(order.getStatus())
				|| Order.STATUS_END.equals(order.getStatus())
				|| Order.STATUS_MERGE.equals(order.getStatus())) {
			this.isRemove = 1;
		}
	}

	public int getIsRemove() {
		return isRemove;
	}

	public void setIsRemove(int isRemove) {
		this.isRemove = isRemove;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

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

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public Long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Long openTime) {
		this.openTime = openTime;
	}

	public Integer getOrderKind() {
		return orderKind;
	}

	public void setOrderKind(Integer orderKind) {
		this.orderKind = orderKind;
	}

	public Integer getLastVer() {
		return lastVer;
	}

	public void setLastVer(Integer lastVer) {
		this.lastVer = lastVer;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	@Override
	public String getId() {
		return this.orderId;
	}

	/**
	 * Returns true for any argument, so this object is never treated as unchanged.
	 */
	@Override
	public boolean isChanged(Object lastPropertyValue) {
		return true;
	}

}
