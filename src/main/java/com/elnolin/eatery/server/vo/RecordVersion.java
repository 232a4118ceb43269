/*
 * Mutable pair of a long version and an int count, both primitives that start at 0.
 */
package com.elnolin.eatery.server.vo;

public class RecordVersion {
	
	private long version;
	private int count;
	
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	

}
