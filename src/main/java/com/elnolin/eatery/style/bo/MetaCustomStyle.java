package com.elnolin.eatery.style.bo;

import com.elnolin.bo.BaseDiff;

/**
 * Holds five nullable font fields over BaseDiff: fieldName, fontColor, fontName, fontSize and
 * fontType, each matching the same-named field on MetaTemplate in name and type.
 */
public class MetaCustomStyle extends BaseDiff {

	private static final long serialVersionUID = 1L;

	private String fieldName;
	/**
	 * A String, so its format is whatever callers store; nothing here parses it.
	 */
	private String fontColor;
	private String fontName;
	private Integer fontSize;
	private Short fontType;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Short getFontType() {
		return fontType;
	}

	public void setFontType(Short fontType) {
		this.fontType = fontType;
	}
}
