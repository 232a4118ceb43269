/*
 * Describes a template by name, file path, attachment ids, template type, kind and source code,
 * with SOURCE_SYSTEM (1) and SOURCE_USERDEFINE (2) naming two source values.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class ShopTemplate extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 系统模板 */
	public static final Short SOURCE_SYSTEM = Short.valueOf((short) 1);
	/** 自定义模板 */
	public static final Short SOURCE_USERDEFINE = Short.valueOf((short) 2);

	private String attachmentId;
	private String filePath;
	private String name;
	/**
	 * printTemplateId is a plain string; the attachment and path fields here are stored
	 * independently of the PrintTemplate it names.
	 */
	private String printTemplateId;
	private String providerAttachmentId;
	/**
	 * templateType is a String while kind and templateSource are Short; PointTemplate uses the
	 * same String type for its own templateType.
	 */
	private String templateType;
	private Short kind;
	/**
	 * templateSource accepts any Short, and values other than the two constants are stored without
	 * complaint.
	 */
	private Short templateSource;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrintTemplateId() {
		return printTemplateId;
	}

	public void setPrintTemplateId(String printTemplateId) {
		this.printTemplateId = printTemplateId;
	}

	public String getProviderAttachmentId() {
		return providerAttachmentId;
	}

	public void setProviderAttachmentId(String providerAttachmentId) {
		this.providerAttachmentId = providerAttachmentId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public Short getTemplateSource() {
		return templateSource;
	}

	public void setTemplateSource(Short templateSource) {
		this.templateSource = templateSource;
	}
}
