/*
 * Plain bean for a file waiting on a server: its name, the server and a fromTime kept as a boxed
 * Long that may be null.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.Base;

public class WaitFileList extends Base {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String server;
	private Long fromTime;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public Long getFromTime() {
		return fromTime;
	}

	public void setFromTime(Long fromTime) {
		this.fromTime = fromTime;
	}
}
