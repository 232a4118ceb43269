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

	OrderInfoVO getOrderInfoVO();

	List<ProcessInfoVO> getProcessInfoVOs();

	List<OrderInfoVO> getProcessDetail();

	void reset();

	void processItems();

	int getMessageCount();
}
