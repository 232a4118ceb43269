/*
 * Serializable holder for a seat id, a people count and an operate code, all boxed so each can be
 * left null, with no validation or logic.
 */
package com.elnolin.eatery.server.vo;

import java.io.Serializable;

public class PdaSeat implements Serializable {

	private static final long serialVersionUID = 3132955606823957891L;

	private String seatId;

	private Integer peopleCount;

	private Integer operate;

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
	}

	public Integer getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(Integer peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Integer getOperate() {
		return operate;
	}

	public void setOperate(Integer operate) {
		this.operate = operate;
	}
}
