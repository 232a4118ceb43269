/*
 * Adds order context to the base provider: area, seat, order, waiter, title and an index string.
 * It also takes an old area and an old seat that are separate from the current ones.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.PrintVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;

public interface IBackendPrintDataProvider<T extends PrintVO> extends IPrintDataProvider<T>{

	void setArea(Area area);

	void setIndex(String waitIndex);

	void setOrder(Order order);

	void setSeat(Seat seat);

	void setTitle(String title);

	void setWaiter(User waiter);

	void setOldArea(Area oldArea);

	void setOldSeat(Seat oldSeat);
}
