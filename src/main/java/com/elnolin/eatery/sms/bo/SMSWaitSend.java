/*
 * Holds one queued SMS as seven nullable fields over BaseDiff; content, keyword, kind, linkmanId
 * and mobile match SMSHistory's fields by name and type, and sendTime and linkManName are added.
 */
package com.elnolin.eatery.sms.bo;

import com.elnolin.bo.BaseDiff;

public class SMSWaitSend extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String content;
	private String keyword;
	private Short kind;
	private String linkmanId;
	private String mobile;
	/**
	 * A Long, so an unset send time is null rather than 0; code that orders or compares by it must
	 * handle null first.
	 */
	private Long sendTime;
	private String linkManName;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getLinkmanId() {
		return linkmanId;
	}

	public void setLinkmanId(String linkmanId) {
		this.linkmanId = linkmanId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getSendTime() {
		return sendTime;
	}

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public String getLinkManName() {
		return linkManName;
	}

	public void setLinkManName(String linkManName) {
		this.linkManName = linkManName;
	}
}
