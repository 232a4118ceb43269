/*
 * Holds eight nullable fields over BaseDiff; bookId, kind, kindId, type and usage match
 * KindMenuStyle's fields by name and type, while attachmentId, pageNo and pageTemplateId are its
 * own.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.BaseDiff;

public class MenuKindCustom extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String attachmentId;
	private String bookId;
	private Short kind;
	private String kindId;
	/**
	 * An Integer, so a missing page number is null, not 0; nothing here sets where numbering
	 * starts.
	 */
	private Integer pageNo;
	private Short type;
	/**
	 * A Short like KindMenuStyle's usage; compare codes with equals, not ==.
	 */
	private Short usage;
	private String pageTemplateId;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Short getUsage() {
		return usage;
	}

	public void setUsage(Short usage) {
		this.usage = usage;
	}

	public String getPageTemplateId() {
		return pageTemplateId;
	}

	public void setPageTemplateId(String pageTemplateId) {
		this.pageTemplateId = pageTemplateId;
	}
}
