/*
 * Holds nine nullable fields over BaseDiff: attachmentId and sourceAttachmentId, the four Integers
 * imgHigh, imgLengh, imgPosX and imgPosY, and the ids menuId, menuKindCustomId and menuTemplateId.
 * It only stores and returns them.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.BaseDiff;

public class MenuCustom extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from sourceAttachmentId, so one record can point at two different attachments;
	 * nothing here requires them to differ or both to be set.
	 */
	private String attachmentId;
	private Integer imgHigh;
	private Integer imgLengh;
	/**
	 * The position and size values are Integers, so any of them may be null; unboxing a null one
	 * for arithmetic throws NullPointerException.
	 */
	private Integer imgPosX;
	private Integer imgPosY;
	private String menuId;
	private String menuKindCustomId;
	private String menuTemplateId;
	private String sourceAttachmentId;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Integer getImgHigh() {
		return imgHigh;
	}

	public void setImgHigh(Integer imgHigh) {
		this.imgHigh = imgHigh;
	}

	public Integer getImgLengh() {
		return imgLengh;
	}

	public void setImgLengh(Integer imgLengh) {
		this.imgLengh = imgLengh;
	}

	public Integer getImgPosX() {
		return imgPosX;
	}

	public void setImgPosX(Integer imgPosX) {
		this.imgPosX = imgPosX;
	}

	public Integer getImgPosY() {
		return imgPosY;
	}

	public void setImgPosY(Integer imgPosY) {
		this.imgPosY = imgPosY;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuKindCustomId() {
		return menuKindCustomId;
	}

	public void setMenuKindCustomId(String menuKindCustomId) {
		this.menuKindCustomId = menuKindCustomId;
	}

	public String getMenuTemplateId() {
		return menuTemplateId;
	}

	public void setMenuTemplateId(String menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}

	public String getSourceAttachmentId() {
		return sourceAttachmentId;
	}

	public void setSourceAttachmentId(String sourceAttachmentId) {
		this.sourceAttachmentId = sourceAttachmentId;
	}
}
