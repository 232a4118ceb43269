package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.reserve.bo.ReserveOrderList;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.ReserveVO;

import java.util.Date;
import java.util.List;

public interface IReserveDAO {

	/**
	 * shopId is a Long here, while most other DAOs take a String. status is an array.
	 */
	List<ReserveVO> queryReserveVOs(Long shopId, Long reserveId, String[] status, String reserveType);

	List<ReserveOrderList> queryReserveOrderLists(Date OrderDate);

	/**
	 * reserveId is a primitive int here, while queryReserveVOs uses a Long.
	 */
	List<ReserveSeat> queryReserveSeats(int reserveId);
}
