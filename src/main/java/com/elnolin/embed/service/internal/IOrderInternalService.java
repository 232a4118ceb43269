/*
 * Declares internal order operations. These cover assertions on items, active orders, payment and
 * service state, and discount checks. They also cover produce points, merging an item with given
 * quantities into a MergeResult, and seat status changes.
 */
package com.elnolin.embed.service.internal;

import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.server.vo.MergeResult;

public interface IOrderInternalService {

	public void assertInstanceCanEdit(Instance instance);

	public void assertOrderNotPay(String orderId);

	public Order assertOrderActiveById(String orderId);

	public void assertServiceActive(Order order);

	/**
	 * 折扣校验
	 */
	public void agioInstanceInfo(Instance instance, Order order);

	public void processMenuProductPoint(String menuId, Instance instance);

	public MergeResult mergeInstance(Instance instance, Double num,
			Double accountNum, Short status);

	/**
	 * 更新座位状态
	 */
	public void seatStatusChange(String seatId, Integer peopleCount,
			Integer orderNum, boolean isChangeSeat);
}
