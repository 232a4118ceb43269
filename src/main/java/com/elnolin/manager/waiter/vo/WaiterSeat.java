/*
 * Plain bean linking a user id and an entity id to a seat code, for the waiterSeats array in
 * LoginResultVo.
 */
package com.elnolin.manager.waiter.vo;

public class WaiterSeat {
	private String userId;
	private String entityId;
	private String seatCode;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getSeatCode() {
		return seatCode;
	}

	public void setSeatCode(String seatCode) {
		this.seatCode = seatCode;
	}

}
