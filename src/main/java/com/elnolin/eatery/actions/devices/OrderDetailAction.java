/*
 * Loads one order's detail and then records the current time in the session. MessageCountAction
 * later reads that entry as its "last query" timestamp. The key is the pointId when that point
 * exists, otherwise a fixed global key.
 */
package com.elnolin.eatery.actions.devices;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.vo.OrderInfoVO;

import org.springframework.beans.factory.annotation.Autowired;

public class OrderDetailAction extends AbstractSessionSupport<OrderInfoVO> {

	private static final long serialVersionUID = 2828600894465430187L;

	private OrderInfoVO orderInfo;

	/**
	 * @return the orderInfo
	 */
	@Override
	public OrderInfoVO getModel() {
		return orderInfo;
	}

	private String orderId;

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	@Autowired
	private IBaseService baseService;

	private String pointId;
	private Point point;

	@SuppressWarnings("unchecked")
	public String execute() {
		// Both lookups run when either ID is supplied, even if the other is null. With neither ID,
		// orderInfo stays null but the timestamp is still written.
		if (orderId != null || pointId != null) {
			point = baseService.get(Point.class, pointId);
			orderInfo = orderInfoVOService.getOrderInfoVO(orderId);
		}
		// The key depends on whether the Point was found, not whether pointId was sent. For
		// example, pointId "P1" with no matching Point writes the global key instead of "P1".
		ActionContext.getContext().getSession()
				.put(point == null ? "------LAST_QUERY_TIME------" : pointId, System.currentTimeMillis());
		return SUCCESS;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param pointId
	 *            the pointId to set
	 */
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}
}
