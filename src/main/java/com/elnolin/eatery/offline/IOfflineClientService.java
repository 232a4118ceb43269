/*
 * Declares the offline client's calls for sending a seat's ordered instances to a shop, reading
 * menu balances and the ids of open seats, checking one seat, and reading the current time as a
 * long.
 */
package com.elnolin.eatery.offline;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.work.bo.Instance;

import java.util.List;

public interface IOfflineClientService extends IKeepClass {

	SendResult sendInstances(String seatId,
			String waiterId,
			List<Instance> instances,
			String shopId,
			String memo,
			boolean needPrinted, 
			boolean reOrder,
			String tableId,
			String areaName,
			Integer tableCount);

	

	/**
	 * 同步菜品的状态，包括特价、估清等
	 * 
	 * @return
	 */
	List<MenuBalance> getMenuBalances();

	/**
	 * 取出当前所有开着的座位号
	 * 
	 * @return
	 */
	List<String> getOpenSeatIds();

	boolean isSeatOpen(String seatId);

	/**
	 * Takes the same inputs as sendInstances, plus the seat order id right after seatId.
	 */
	SendResult sendInstances2(String seatId, String seatOrderId,
			String waiterId,
			List<Instance> instances,
			String shopId,
			String memo,
			boolean needPrinted, 
			boolean reOrder,
			String tableId,
			String areaName,
			Integer tableCount);

	/**
	 * Extends the inputs of sendInstances2 with a refund flag and a cancel memo at the end.
	 */
	SendResult sendInstances4(String seatId, String seatOrderId,
			String waiterId,
			List<Instance> instances,
			String shopId,
			String memo,
			boolean needPrinted, 
			boolean reOrder,
			String tableId,
			String areaName,
			Integer tableCount, boolean hasRefund,String cancelMemo);
	
	long getCurrentTime();

}
