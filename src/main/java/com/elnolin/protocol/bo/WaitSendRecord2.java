/*
 * Same as WaitSendRecord with an added targetId, so a pending record names both its source and its
 * target.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.Base;

public class WaitSendRecord2 extends Base {

	private static final long serialVersionUID = 1L;

	private String name;
	private String sourceId;
	private String targetId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
