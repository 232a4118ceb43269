package com.elnolin.eatery.reserve.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.reserve.bo.ReserveTime;

/**
 * A reserve time as shown: begin and end (minutes of the day) also as "HH:mm" text, and atime the
 * display range "begin~end".
 */
public class TimeReservationVO extends ReserveTime implements IKeepClassMember {

	private static final long serialVersionUID = 1L;

	private String entityId;
	private String atime;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	/**
	 * The begin time as "HH:mm".
	 */
	public String getBtime() {
		return formatMinutes(getBeginTime());
	}

	/**
	 * The end time as "HH:mm".
	 */
	public String getEtime() {
		return formatMinutes(getEndTime());
	}

	private static String formatMinutes(Number minutes) {
		if (minutes == null) {
			return null;
		}
		int value = minutes.intValue();
		return String.format("%02d:%02d", value / 60, value % 60);
	}
}
