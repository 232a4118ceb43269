package com.elnolin.eatery.print;

import com.elnolin.eatery.vo.OrderInfoVO;
import com.elnolin.eatery.vo.ProcessInfoVO;

import java.util.List;
import java.util.Set;

/**
 * 厨房设备查询的订单与出品信息
 */
public interface IOrderInfoVOService {

	Set<OrderInfoVO> getOrderInfoSet();

	int getOrderCount();

	/** The order of the kitchen documents with the given id, or null. */
	OrderInfoVO getOrderInfoVO(String orderId);

	/** One row a dish of the kitchen documents. */
	List<ProcessInfoVO> getProcessInfoVOs();

	/** The orders holding the dish (menu id or order line id), each with those items only. */
	List<OrderInfoVO> getProcessDetail(String targetId);

	void reset();

	/** Marks the items (document detail ids) as handled. */
	void processItems(String[] items);

	/** The items not handled yet that came after the last query time (all of them when it is null). */
	int getMessageCount(Long lastQueryTime);
}
