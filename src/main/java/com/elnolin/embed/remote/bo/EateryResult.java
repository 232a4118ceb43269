package com.elnolin.embed.remote.bo;

import java.io.Serializable;

/**
 * Reply of the shop server's eatery?m= calls. code 100 = upload accepted, 101 = error;
 * needRelogin asks the caller to log in again and retry.
 */
public class EateryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;

	private String msg;

	private int code;

	/** the payload, a JSON text */
	private Object data;

	private boolean needRelogin;

	public boolean isSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}

	public boolean isNeedRelogin() {
		return needRelogin;
	}
}
