/*
 * Holds the same three fields as WaitFileList (fileName, server, fromTime) as a separate Base
 * type, with only getters and setters.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.Base;

public class WaitFileListBack extends Base {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private Long fromTime;
	private String server;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getFromTime() {
		return fromTime;
	}

	public void setFromTime(Long fromTime) {
		this.fromTime = fromTime;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
