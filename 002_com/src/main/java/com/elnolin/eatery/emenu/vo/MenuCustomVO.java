package com.elnolin.eatery.emenu.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A custom dish picture (MenuCustomService.getMenuCustoms) with the URL of its attachment.
 */
public class MenuCustomVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String attachmentId;
	private String filePath;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
