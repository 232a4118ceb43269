/*
 * Extends SignFlow with two extra fields, a user name and a validDate held as a Long. Both are
 * plain properties with no logic and stay null until set.
 */
package com.elnolin.eatery.vo;

import com.elnolin.eatery.work.bo.SignFlow;

/**
 * 签到流水VO, 用于签到流水列表的显示
 */
public class SignFlowVO extends SignFlow {

	/**
	 * @Fields SignFlowVO 序列化ID
	 */
	private static final long serialVersionUID = -8088420419001043048L;

	private String username;

	private Long validDate;

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Long getValidDate() {
		return validDate;
	}

	public void setValidDate(Long validDate) {
		this.validDate = validDate;
	}

}
