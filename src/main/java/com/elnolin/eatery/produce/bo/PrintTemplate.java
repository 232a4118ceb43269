/*
 * Describes a print template file by name, kind template id, system type, file path and attachment
 * ids, and extends Base.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.Base;

public class PrintTemplate extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * attachmentId, previewId and providerAttachmentId are three independent string references;
	 * updating one leaves the others untouched.
	 */
	private String attachmentId;
	/**
	 * kindPrintTemplateId is a bare string; this class never checks it against a
	 * KindPrintTemplate.
	 */
	private String kindPrintTemplateId;
	private String name;
	private String previewId;
	private String providerAttachmentId;
	/**
	 * filePath is stored verbatim, with no normalisation and no check that the file exists.
	 */
	private String filePath;
	private String systemTypeId;

	public String getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(String attachmentId) {
		this.attachmentId = attachmentId;
	}

	public String getKindPrintTemplateId() {
		return kindPrintTemplateId;
	}

	public void setKindPrintTemplateId(String kindPrintTemplateId) {
		this.kindPrintTemplateId = kindPrintTemplateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreviewId() {
		return previewId;
	}

	public void setPreviewId(String previewId) {
		this.previewId = previewId;
	}

	public String getProviderAttachmentId() {
		return providerAttachmentId;
	}

	public void setProviderAttachmentId(String providerAttachmentId) {
		this.providerAttachmentId = providerAttachmentId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSystemTypeId() {
		return systemTypeId;
	}

	public void setSystemTypeId(String systemTypeId) {
		this.systemTypeId = systemTypeId;
	}
}
