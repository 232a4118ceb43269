/*
 * Declares three reservation queries: reserve VOs in a time range, reserve order lists for a date,
 * and reserve seats for an int date value.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.reserve.bo.ReserveOrderList;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.ReserveVO;

import java.util.Date;
import java.util.List;

public interface IReserveDAO {

	/**
	 * startTime and endTime are boxed Longs, seatIds is an array, and reserveId is a separate
	 * filter.
	 */
	List<ReserveVO> queryReserveVOs(Long startTime, Long endTime, String[] seatIds, String reserveId);

	List<ReserveOrderList> queryReserveOrderLists(Date date);

	/**
	 * reserveDt is a primitive int, unlike the Date used by queryReserveOrderLists.
	 */
	List<ReserveSeat> queryReserveSeats(int reserveDt);
}
