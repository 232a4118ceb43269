/*
 * Plain bean for a record waiting to be sent, named by name and pointing at its source by
 * sourceId.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.Base;

public class WaitSendRecord extends Base {

	private static final long serialVersionUID = 1L;

	private String name;
	private String sourceId;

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
}
