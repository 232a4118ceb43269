/*
 * Pairs a changed object with its change time in milliseconds; a null time becomes 0, so Change
 * treats it as older than any kept change.
 */
package com.elnolin.eatery.server.change;

import com.elnolin.bo.IChangeObject;

/**
 * A changed object with the time of its change.
 */
public class ChangedObject {

	private final long changeTime;

	private final IChangeObject object;

	public ChangedObject(Long changeTime, IChangeObject object) {
		this.changeTime = changeTime == null ? 0L : changeTime.longValue();
		this.object = object;
	}

	public long getChangeTime() {
		return changeTime;
	}

	public IChangeObject getObject() {
		return object;
	}
}
