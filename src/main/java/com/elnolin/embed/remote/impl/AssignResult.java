/*
 * Holds the reply to a server-assignment request, which RemoteServiceImpl parses from JSON with
 * Gson; code tells whether assignment worked and serverRoot carries the assigned server address.
 */
package com.elnolin.embed.remote.impl;

import java.io.Serializable;

public class AssignResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分配成功 */
	public static final int CODE_SUCCESS = 1;
	/** 分配失败 */
	public static final int CODE_ERROR = 2;

	/**
	 * Callers compare this with CODE_SUCCESS; any other value, CODE_ERROR included, makes them
	 * throw with message as the text.
	 */
	private int code;
	private String serverRoot;
	private String message;

	public AssignResult() {
	}

	public AssignResult(int code, String serverRoot) {
		this.code = code;
		this.serverRoot = serverRoot;
	}

	public AssignResult(int code, String serverRoot, String message) {
		this.code = code;
		this.serverRoot = serverRoot;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getServerRoot() {
		return serverRoot;
	}

	public void setServerRoot(String serverRoot) {
		this.serverRoot = serverRoot;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
