package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.vo.OrderDetailVO;
import com.elnolin.eatery.vo.OrderInfoVO;
import com.elnolin.eatery.vo.ProcessInfoVO;

import java.util.List;
import java.util.Set;

/**
 * Every query returns null or 0 and reset does nothing, so callers must expect no orders from this
 * implementation.
 */
public class OrderInfoVOService implements IOrderInfoVOService {
	

	public OrderInfoVOService() {
	}

	@Override
	public final Set<OrderInfoVO> getOrderInfoSet() {
		return null;
	}


	@Override
	public final int getOrderCount() {
		return 0;
	}


	@Override
	public final OrderInfoVO getOrderInfoVO() {
		return null;
	}


	@Override
	public List<ProcessInfoVO> getProcessInfoVOs() {
		return null;
	}

	@Override
	public final List<OrderInfoVO> getProcessDetail() {
		return null;
	}


	@Override
	public final void reset() {
	}

	/**
	 * Marks every item of the current orders as handled.
	 */
	@Override
	public final void processItems() {
		Set<OrderInfoVO> orderInfos = getOrderInfoSet();
		if (orderInfos == null) {
			return;
		}
		for (OrderInfoVO orderInfo : orderInfos) {
			for (OrderDetailVO item : orderInfo.getItems()) {
				item.setHandled(true);
			}
			orderInfo.setHandledCount(orderInfo.getCount());
		}
	}

	/**
	 * The number of items of the current orders not handled yet.
	 */
	@Override
	public final int getMessageCount() {
		Set<OrderInfoVO> orderInfos = getOrderInfoSet();
		if (orderInfos == null) {
			return 0;
		}
		int count = 0;
		for (OrderInfoVO orderInfo : orderInfos) {
			count += orderInfo.getCount() - orderInfo.getHandledCount();
		}
		return count;
	}

}
