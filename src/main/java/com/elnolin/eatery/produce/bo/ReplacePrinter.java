/*
 * Holds two string ids, originId and replaceId, each set on its own; nothing here checks that they
 * differ or exist.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ReplacePrinter extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String replaceId;
	private String originId;

	public String getReplaceId() {
		return replaceId;
	}

	public void setReplaceId(String replaceId) {
		this.replaceId = replaceId;
	}

	public String getOriginId() {
		return originId;
	}

	public void setOriginId(String originId) {
		this.originId = originId;
	}
}
