/*
 * Returns the order set for a production point, which must be supplied. It also stamps the current
 * time into the session under that pointId, so MessageCountAction counts only messages after this
 * query. The loaded Point is exposed separately through getPoint.
 */
package com.elnolin.eatery.actions.devices;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.vo.OrderInfoVO;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class OrderInfoAction extends AbstractSessionSupport<Set<OrderInfoVO>> {

	private static final long serialVersionUID = 3149070781832796682L;

	@Autowired
	private IBaseService baseService;

	/**
	 * @return the orderInfos
	 */
	@Override
	public Set<OrderInfoVO> getModel() {
		return orderInfos;
	}

	/**
	 * @return the point
	 */
	public Point getPoint() {
		return point;
	}

	private Set<OrderInfoVO> orderInfos;

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	private Point point;
	private String pointId;

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String execute() {
		// Without a pointId nothing is queried or stamped. The model stays null and a field error
		// is added under "poindId".
		if (pointId != null) {
			point = baseService.get(Point.class, pointId);
			// getOrderInfoSet takes no point argument, so the point only affects the Point lookup
			// and the session key.
			orderInfos = orderInfoVOService.getOrderInfoSet();
			// 查询结束的时间存入会话
			ActionContext.getContext().getSession().put(pointId, System.currentTimeMillis());
		} else {
			addFieldError("poindId", "MULTI_000672");
			setSuccess(false);
		}
		return SUCCESS;
	}

	/**
	 * @param pointId
	 *            the pointId to set
	 */
	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

}
