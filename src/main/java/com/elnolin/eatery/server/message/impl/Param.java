package com.elnolin.eatery.server.message.impl;

/**
 * One named request parameter. RemoteCall turns the value into JSON with Gson and posts it under
 * the key.
 */
public class Param {
	public Param(String key, Object value) {
		super();
		this.key = key;
		this.value = value;
	}

	private String key;
	private Object value;

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}

}
