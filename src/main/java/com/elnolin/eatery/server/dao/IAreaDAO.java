/*
 * Declares area queries. Books and fee plans are fetched by areaId, seat open and booking states
 * come as SeatPcVO lists with no filter, and order statistics are filtered by area and a seat
 * flag.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.server.vo.OrderStatVO;
import com.elnolin.eatery.vo.SeatPcVO;
import com.elnolin.eatery.work.bo.FeePlan;

import java.util.List;

public interface IAreaDAO {
	public List<Book> findBooksByArea(String areaId);

	public List<FeePlan> findFeePlansByArea(String areaId);

	/**
	 * Takes no area or seat filter, as does getSeatBookingStatus.
	 */
	public List<SeatPcVO> getSeatOpenStatus();

	public List<SeatPcVO> getSeatBookingStatus();

	/**
	 * hasSeat is a boxed Short, so null can be passed.
	 */
	public List<OrderStatVO> findOrderStats(String areaId, Short hasSeat);

}
