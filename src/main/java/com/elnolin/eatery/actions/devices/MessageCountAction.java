/*
 * Counts messages newer than a timestamp kept in the session. That timestamp is written as
 * System.currentTimeMillis() by OrderInfoAction and OrderDetailAction. It is read from the entry
 * keyed by pointId, or from a fixed global key when no pointId is sent. The count becomes the
 * model. Any exception leaves it null and adds an action error.
 */
package com.elnolin.eatery.actions.devices;

import com.opensymphony.xwork2.ActionContext;
import com.elnolin.eatery.actions.AbstractSessionSupport;
import com.elnolin.eatery.print.IOrderInfoVOService;
import com.elnolin.eatery.produce.bo.Point;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;

import org.springframework.beans.factory.annotation.Autowired;

public class MessageCountAction extends AbstractSessionSupport<Integer> {

	private static final long serialVersionUID = -7557083967106115612L;

	private Integer count;

	/**
	 * @return the count
	 */
	@Override
	public Integer getModel() {
		return count;
	}

	@Autowired
	private IBaseService baseService;

	private String pointId;
	private Point point;

	@Autowired
	private IOrderInfoVOService orderInfoVOService;

	/* (non-Javadoc)
	 * @see com.opensymphony.xwork2.ActionSupport#execute()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public String execute() {
		User user = getUser();
		if (user == null) {
			setSuccess(false);
			addActionError("MULTI_000771");
			return SUCCESS;
		}
		// 从会话获取上次查询时间
		Object time = ActionContext.getContext().getSession().get("------LAST_QUERY_TIME------");
		// A supplied pointId replaces the global time. For example, pointId "P1" reads the session
		// value under "P1", which is null if no order query for that point has run yet.
		time = pointId == null ? time : ActionContext.getContext().getSession().get(pointId);
		try {
			point = baseService.get(Point.class, pointId);
			// The cast works because the writers store a boxed long. A missing entry passes null
			// into getMessageCount.
			count = orderInfoVOService.getMessageCount((Long) time);
		} catch (Exception e) {
			this.addActionError(e.getMessage());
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
