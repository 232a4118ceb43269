/*
 * Identifies an offline device by a nullable Integer code on top of BaseDiff.
 */
package com.elnolin.eatery.offline.bo;

import com.elnolin.bo.BaseDiff;

public class OfflineDevice extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private Integer code;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}
}
