/*
 * Holds one notification record: a card kind id and name, a name, a memo, a send date, and a time
 * kept as text. It extends BaseDiff, so it inherits that class's fields and behavior as well.
 */
package com.elnolin.eatery.reserve.bo;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

public class Notification extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String kindCardId;
	private String memo;
	private String name;
	/**
	 * sendDate is a mutable Date returned as stored, while time is a separate String; nothing here
	 * combines or checks the two.
	 */
	private Date sendDate;
	private String kindCardName;
	private String time;

	public String getKindCardId() {
		return kindCardId;
	}

	public void setKindCardId(String kindCardId) {
		this.kindCardId = kindCardId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}

	public String getKindCardName() {
		return kindCardName;
	}

	public void setKindCardName(String kindCardName) {
		this.kindCardName = kindCardName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
