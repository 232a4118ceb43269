/*
 * Pairs a timestamp with a list of MsgNotify entries; unlike the other timestamp-and-list holders
 * beside it, it has setters, so both fields can be replaced after construction.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.MsgNotify;

import java.io.Serializable;
import java.util.List;

public class MsgNotifyList implements IKeepClassMember, Serializable {
	
	
	/**
	 * Fixed serial version id; changing it breaks deserialization of data written with the current
	 * value.
	 */
	private static final long serialVersionUID = 6632540614937537713L;
	
	private long lastTime;
	
	private List<MsgNotify> msgNotifys;

	public MsgNotifyList(long lastTime, List<MsgNotify> msgNotifys) {
		super();
		this.lastTime = lastTime;
		this.msgNotifys = msgNotifys;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
	
	public List<MsgNotify> getMsgNotifys() {
		return msgNotifys;
	}

	public void setMsgNotifys(List<MsgNotify> msgNotifys) {
		this.msgNotifys = msgNotifys;
	}
	
	
	
}
