/*
 * Plain bean for an upload waiting on a server: the attachment id, a path string and the server
 * name, with only getters and setters.
 */
package com.elnolin.protocol.bo;

import com.elnolin.bo.Base;

public class WaitFileUpload extends Base {

	private static final long serialVersionUID = 1L;

	private String attachmentId;
	private String path;
	private String server;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
