/*
 * Describes one media attachment of a dish as plain properties: its kind code, the attachment and
 * dish ids, its storage location fields and a sort position.
 */
package com.elnolin.eatery.menu.bo;

import com.elnolin.bo.BaseDiff;

public class MenuDetail extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 图片 */
	public static final Short KIND_PIC = Short.valueOf((short) 1);
	/** 视频 */
	public static final Short KIND_VIDEO = Short.valueOf((short) 2);

	private String attachmentId;
	/**
	 * Meant to be KIND_PIC or KIND_VIDEO, but the setter stores any Short, including null.
	 */
	private Short kind;
	private String filePath;
	private String menuId;
	private String path;
	private String server;
	/**
	 * This is a nullable Integer, and nothing here orders the attachments, so any sort on it has
	 * to allow for null.
	 */
	private Integer sortCode;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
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

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
