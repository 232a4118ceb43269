package com.elnolin.eatery.work.vo;

import java.util.ArrayList;
import java.util.List;

import com.elnolin.bo.Base;
import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.Seat;

/**
 * A seat on the business and order overview pages (BusinessViewAction, OrderViewAction): the
 * seat's own properties, whether a warning line falls on it, and the open orders placed on it.
 */
public class SeatAccountVO extends Seat implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	/** TRUE once an order of the seat has been added */
	private Short isOpen;
	/** TRUE when a warning line of the chosen time range falls on the seat */
	private Short isWarn;
	private List<OrderBillShowVO> orderBillShowVOs;

	/**
	 * Starts as a closed seat without warning and without orders.
	 */
	public void init() {
		this.isOpen = Base.FALSE;
		this.isWarn = Base.FALSE;
		this.orderBillShowVOs = new ArrayList<OrderBillShowVO>();
	}

	/**
	 * Keeps the order when it is on this seat, which then counts as open; orders of other seats are
	 * ignored.
	 */
	public void addOrderBillShowVO(OrderBillShowVO orderBillShowVO) {
		if (getId() == null || !getId().equals(orderBillShowVO.getSeatId())) {
			return;
		}
		if (this.orderBillShowVOs == null) {
			this.orderBillShowVOs = new ArrayList<OrderBillShowVO>();
		}
		this.orderBillShowVOs.add(orderBillShowVO);
		this.isOpen = Base.TRUE;
	}

	public Short getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(Short isOpen) {
		this.isOpen = isOpen;
	}

	public Short getIsWarn() {
		return isWarn;
	}

	public void setIsWarn(Short isWarn) {
		this.isWarn = isWarn;
	}

	public List<OrderBillShowVO> getOrderBillShowVOs() {
		return orderBillShowVOs;
	}

	public void setOrderBillShowVOs(List<OrderBillShowVO> orderBillShowVOs) {
		this.orderBillShowVOs = orderBillShowVOs;
	}
}
