/*
 * Serializable bean that carries one print template to the shop; every field is a boxed or string
 * property with a bare getter and setter, so any of them may be null and no value is checked or
 * derived here.
 */
package com.elnolin.eatery.produce.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * A print template offered to the shop: a system demo page or a user-defined page, told apart by
 * templateSource (ShopTemplate.SOURCE_SYSTEM / SOURCE_USERDEFINE).
 */
public class PrintTemplateVO implements IKeepClassMember, Serializable {

	/**
	 * Fixed at 1 so Java serialization accepts instances written before fields were added or
	 * removed.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String kindPrintTemplateId;
	private String templateType;
	private String name;
	/**
	 * Boxed, so unboxing an unset width throws NullPointerException.
	 */
	private Integer lineWidth;
	private String attachmentId;
	/**
	 * Boxed like the other numeric fields; null when not set.
	 */
	private Short printMode;
	/**
	 * A boxed Short: compare it with equals against the ShopTemplate source constants, and guard
	 * against null before unboxing.
	 */
	private Short templateSource;
	private String filePath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKindPrintTemplateId() {
		return kindPrintTemplateId;
	}

	public void setKindPrintTemplateId(String kindPrintTemplateId) {
		this.kindPrintTemplateId = kindPrintTemplateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Integer lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public Short getPrintMode() {
		return printMode;
	}

	public void setPrintMode(Short printMode) {
		this.printMode = printMode;
	}

	public Short getTemplateSource() {
		return templateSource;
	}

	public void setTemplateSource(Short templateSource) {
		this.templateSource = templateSource;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
