package com.elnolin.eatery.ping.server;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.ping.PingSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PING 检查结果: the settings that failed their test, with their messages in the same order.
 */
public class PingResult implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private List<PingSetting> errorPings;

	private List<String> errorPingMsgs;

	/**
	 * Keeps the settings that are in error; their messages are taken now.
	 */
	public PingResult(List<PingSetting> settings) {
		this.errorPings = new ArrayList<PingSetting>();
		this.errorPingMsgs = new ArrayList<String>();
		for (PingSetting setting : settings) {
			if (setting.isError()) {
				this.errorPings.add(setting);
				this.errorPingMsgs.add(setting.getErrorMessage());
			}
		}
	}

	public List<PingSetting> getErrorPings() {
		return errorPings;
	}

	public List<String> getErrorPingMsgs() {
		return errorPingMsgs;
	}
}
