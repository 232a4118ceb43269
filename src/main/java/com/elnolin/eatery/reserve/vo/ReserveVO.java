package com.elnolin.eatery.reserve.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.work.bo.Seat;

import java.util.List;

/**
 * A reservation as listed: the reserve row plus the salesman's name, its first reserve order and
 * the seats and rooms it holds.
 */
public class ReserveVO extends Reserve implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	/** 销售员名称 */
	private String saleName;

	/** 预订单id */
	private String reserveOrderId;

	/** 预订的桌位 */
	private List<Seat> seats;

	/** 预订的包间 */
	private List<ReserveSeat> reserveSeats;

	public String getSaleName() {
		return saleName;
	}

	public void setSaleName(String saleName) {
		this.saleName = saleName;
	}

	public String getReserveOrderId() {
		return reserveOrderId;
	}

	public void setReserveOrderId(String reserveOrderId) {
		this.reserveOrderId = reserveOrderId;
	}

	public List<Seat> getSeats() {
		return seats;
	}

	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}

	public List<ReserveSeat> getReserveSeats() {
		return reserveSeats;
	}

	public void setReserveSeats(List<ReserveSeat> reserveSeats) {
		this.reserveSeats = reserveSeats;
	}
}
