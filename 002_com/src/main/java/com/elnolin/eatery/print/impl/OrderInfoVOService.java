package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.print.IOrderInfoVOService;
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

}
