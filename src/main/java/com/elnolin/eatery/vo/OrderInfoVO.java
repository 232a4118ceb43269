/*
 * Serializable, sortable summary of one order for display, holding its counts, seat, number, memo,
 * time, urgency and a sorted set of detail items. compareTo puts orders with a time before those
 * without. It then puts higher urgency first, then more unhandled items (count minus handledCount)
 * first, then the later time first.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.apache.struts2.json.annotations.JSON;

public class OrderInfoVO implements IKeepClassMember, Serializable,
		Comparable<OrderInfoVO> {

	private static final long serialVersionUID = 3132245039835489385L;

	private int count;

	private int handledCount;

	/**
	 * A TreeSet keeps items in their natural order, so each added OrderDetailVO must be comparable
	 * with the others. Items that the comparison finds equal are kept only once.
	 */
	private Set<OrderDetailVO> items = new TreeSet<OrderDetailVO>();

	private String memo;

	private String no;

	private String orderId;

	private String pointId;

	private String seat;

	private String seatName;

	private Date time;

	private int urgency;

	@Override
	public int compareTo(OrderInfoVO o) {
		if(this.time == null && o.time == null)
			return 0;
		else if(this.time != null && o.time == null)
			return -1;
		else if(this.time == null && o.time != null)
			return 1;
		else{
			// Example: o with urgency 3 against this object's 1 gives 2, so this object sorts
			// after o.
			if ((o.getUrgency() - this.getUrgency()) > 0) {
				return 1;
			} else if ((o.getUrgency() - this.getUrgency()) < 0) {
				return -1;
			} else {
				// Compares unhandled counts. o with 5 of 8 handled (3 left) against this with 1 of
				// 2 handled (1 left) gives 2, so this object sorts after o.
				if (((o.getCount() - o.getHandledCount()) - (this.getCount() - this
						.getHandledCount())) > 0) {
					return 1;
				} else if (((o.getCount() - o.getHandledCount()) - (this
						.getCount() - this.getHandledCount())) < 0) {
					return -1;
				} else {
					// The arguments are reversed so that the later time sorts first.
					return o.time.compareTo(this.time);
				}
			}
		}
	}

	public int getCount() {
		return this.count;
	}

	public int getHandledCount() {
		return this.handledCount;
	}

	public Set<OrderDetailVO> getItems() {
		return this.items;
	}

	public String getMemo() {
		return this.memo;
	}

	public String getNo() {
		return this.no;
	}

	public String getOrderId() {
		return this.orderId;
	}

	public String getPointId() {
		return this.pointId;
	}

	public String getSeat() {
		return this.seat;
	}

	public String getSeatName() {
		return this.seatName;
	}
    /**
     * The Struts2 JSON plugin writes this date as month-day hour:minute, without year or seconds.
     */
    @JSON(format = "MM-dd HH:mm")
	public Date getTime() {
		return this.time;
	}

	public int getUrgency() {
		return this.urgency;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setHandledCount(int handledCount) {
		this.handledCount = handledCount;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setUrgency(int urgency) {
		this.urgency = urgency;
	}

}
