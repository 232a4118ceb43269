/*
 * Assigns a template to a point through pointId, shopTemplateId, templateType and templateName,
 * with an isPrint flag.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class PointTemplate extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/**
	 * isPrint is a boxed Short, so a flag that was never set reads null rather than 0.
	 */
	private Short isPrint;
	private String shopTemplateId;
	/**
	 * templateType and templateName are stored separately from shopTemplateId; setting the id does
	 * not refresh them.
	 */
	private String templateType;
	private String pointId;
	private String templateName;

	public Short getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(Short isPrint) {
		this.isPrint = isPrint;
	}

	public String getShopTemplateId() {
		return shopTemplateId;
	}

	public void setShopTemplateId(String shopTemplateId) {
		this.shopTemplateId = shopTemplateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
}
