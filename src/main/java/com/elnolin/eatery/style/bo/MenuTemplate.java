/*
 * Extends Base with four nullable fields: isLanguage as a Short code, pageMenuTemplateId, and
 * picHeight and picWidth as Integers.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class MenuTemplate extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * Despite the is prefix it is a Short, not a boolean, so the getter is getIsLanguage and the
	 * bean property is isLanguage.
	 */
	private Short isLanguage;
	private String pageMenuTemplateId;
	private Integer picHeight;
	private Integer picWidth;

	public Short getIsLanguage() {
		return isLanguage;
	}

	public void setIsLanguage(Short isLanguage) {
		this.isLanguage = isLanguage;
	}

	public String getPageMenuTemplateId() {
		return pageMenuTemplateId;
	}

	public void setPageMenuTemplateId(String pageMenuTemplateId) {
		this.pageMenuTemplateId = pageMenuTemplateId;
	}

	public Integer getPicHeight() {
		return picHeight;
	}

	public void setPicHeight(Integer picHeight) {
		this.picHeight = picHeight;
	}

	public Integer getPicWidth() {
		return picWidth;
	}

	public void setPicWidth(Integer picWidth) {
		this.picWidth = picWidth;
	}
}
