/*
 * Bean that pairs a message version number with the array of kitchen messages returned with it;
 * the no-argument constructor and setters let it be filled field by field.
 */
package com.elnolin.eatery.kitchen.vo;

import com.elnolin.eatery.vo.KitchenMessage;

/**
 * 获取厨显未拉取的订单信息返回结果
 *
 */
public class KitchenMessageResult {
	
	private long msgVersion;
	
	private KitchenMessage[] kitchenMessages;

	public KitchenMessageResult() {}

	public KitchenMessageResult(long msgVersion, KitchenMessage[] kitchenMessages) {
		this.msgVersion = msgVersion;
		// The array reference is stored as given, so later changes by the caller show through.
		this.kitchenMessages = kitchenMessages;
	}

	public long getMsgVersion() {
		return msgVersion;
	}

	public void setMsgVersion(long msgVersion) {
		this.msgVersion = msgVersion;
	}

	public KitchenMessage[] getKitchenMessages() {
		return kitchenMessages;
	}

	public void setKitchenMessages(KitchenMessage[] kitchenMessages) {
		this.kitchenMessages = kitchenMessages;
	}

}
