/*
 * Records one SMS send over BaseDiff as eight nullable fields, plus four Short code constants in a
 * SEND group and a CAUSE group. The groups overlap in value: SEND_SUCCESS and CAUSE_USERCANCEL are
 * both 1, so a code means something only together with the field it was read from.
 */
package com.elnolin.eatery.sms.bo;

import com.elnolin.bo.BaseDiff;

public class SMSHistory extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 发送成功 */
	public static final Short SEND_SUCCESS = Short.valueOf((short) 1);
	/** 发送失败 */
	public static final Short SEND_FAIL = Short.valueOf((short) 2);
	/** 正常 */
	public static final Short CAUSE_COMMON = Short.valueOf((short) 0);
	/** 用户取消 */
	public static final Short CAUSE_USERCANCEL = Short.valueOf((short) 1);

	private String keyword;
	/**
	 * A Short, so test it against a constant with equals; == matches only when both sides are the
	 * same object.
	 */
	private Short cause;
	private String content;
	private Short kind;
	private String linkmanId;
	private String mobile;
	/**
	 * Null means no result was set; unboxing it to short would throw NullPointerException.
	 */
	private Short sendResult;
	private String smsSendId;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Short getCause() {
		return cause;
	}

	public void setCause(Short cause) {
		this.cause = cause;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public Short getSendResult() {
		return sendResult;
	}

	public void setSendResult(Short sendResult) {
		this.sendResult = sendResult;
	}

	public String getSmsSendId() {
		return smsSendId;
	}

	public void setSmsSendId(String smsSendId) {
		this.smsSendId = smsSendId;
	}
}
