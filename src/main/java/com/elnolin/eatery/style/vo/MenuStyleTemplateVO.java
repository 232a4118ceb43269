/*
 * A flat serializable holder of six nullable strings with no logic: menuCustomId and
 * menuTemplateId, then an attachment id with its file path and a source attachment id with its own
 * file path.
 */
package com.elnolin.eatery.style.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A dish with its picture template (MenuCustomStyleService.getMenuStyleTemplateVOs): the custom
 * picture and its source picture with their URLs.
 */
public class MenuStyleTemplateVO implements IKeepClassMember, Serializable {

	private static final long serialVersionUID = 1L;

	private String menuCustomId;
	private String menuTemplateId;
	/**
	 * attachmentId pairs with filePath and sourceAttachmentId with sourceFilePath; each field is
	 * set separately, so nothing keeps a path in step with its id when one of them changes.
	 */
	private String attachmentId;
	/**
	 * A string kept as given; nothing here builds or checks it.
	 */
	private String filePath;
	private String sourceAttachmentId;
	private String sourceFilePath;

	public String getMenuCustomId() {
		return menuCustomId;
	}

	public void setMenuCustomId(String menuCustomId) {
		this.menuCustomId = menuCustomId;
	}

	public String getMenuTemplateId() {
		return menuTemplateId;
	}

	public void setMenuTemplateId(String menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}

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

	public String getSourceAttachmentId() {
		return sourceAttachmentId;
	}

	public void setSourceAttachmentId(String sourceAttachmentId) {
		this.sourceAttachmentId = sourceAttachmentId;
	}

	public String getSourceFilePath() {
		return sourceFilePath;
	}

	public void setSourceFilePath(String sourceFilePath) {
		this.sourceFilePath = sourceFilePath;
	}
}
