/*
 * Builds one kitchen notice from a head message plus item lines gathered with addMessage. build
 * folds those lines into message and clears the pending list, so a second build with no new
 * additions changes nothing. addMessage after build starts a fresh list that the next build
 * appends. addedMessages is transient, so lines not yet built are lost when the object is
 * serialized.
 */
package com.elnolin.embed.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 厨房消息（换桌、并单、催菜、退菜）。同一订单短时间内的多条菜品消息先用 addMessage 收集，
 * build() 再把它们接在 message 后面。
 */
public class KitchenMessage implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息类型，取 PrintBill 的动作码 */
	private Short type;

	private Long opTime;

	private String orderCode;

	private String seatName;

	private String message;

	/** 待合并的后续消息，不输出 */
	private transient List<String> addedMessages;

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Long getOpTime() {
		return opTime;
	}

	public void setOpTime(Long opTime) {
		this.opTime = opTime;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addMessage(String msg) {
		if (addedMessages == null) {
			addedMessages = new ArrayList<String>();
		}
		addedMessages.add(msg);
	}

	/**
	 * Joins the collected messages onto message with "，", e.g. "鱼香肉丝1份，宫保鸡丁2份".
	 */
	public void build() {
		if (addedMessages == null || addedMessages.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// A null message is skipped. The separator is written only after some earlier text, so no
		// leading "，" appears when message is null or empty.
		if (message != null) {
			sb.append(message);
		}
		for (String added : addedMessages) {
			if (sb.length() > 0) {
				sb.append("，");
			}
			sb.append(added);
		}
		message = sb.toString();
		addedMessages = null;
	}
}
