/*
 * Result message that adds a freeze time as a plain string, null until setFreezeTime is called,
 * while the success flag and text go to ResultMessage.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;

public class FreezeTimeResultMessage extends ResultMessage {

	private String freezeTime;

	public FreezeTimeResultMessage(boolean result, String message) {
		super(result, message);
	}

	public String getFreezeTime() {
		return freezeTime;
	}

	public void setFreezeTime(String freezeTime) {
		this.freezeTime = freezeTime;
	}

}
