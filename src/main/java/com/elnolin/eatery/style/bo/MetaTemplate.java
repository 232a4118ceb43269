/*
 * Holds one template element over Base: font fields, picture size, a text value, x and y position,
 * a menuTemplateId and a sortCode, all nullable. The FONTTYPE_ constants behave as bit flags: bold
 * is 1 and italic is 2, and adding them gives ITALIC_BOLD 3.
 */
package com.elnolin.eatery.style.bo;

import com.elnolin.bo.Base;

public class MetaTemplate extends Base {

	private static final long serialVersionUID = 1L;

	/**
	 * PLAIN is 0, meaning neither the bold bit 1 nor the italic bit 2 is set.
	 */
	public static final Short FONTTYPE_PLAIN = Short.valueOf((short) 0);
	public static final Short FONTTYPE_BOLD = Short.valueOf((short) 1);
	public static final Short FONTTYPE_ITALIC = Short.valueOf((short) 2);
	public static final Short FONTTYPE_ITALIC_BOLD = Short.valueOf((short) 3);

	private String fieldName;
	private String fontColor;
	private String fontName;
	private Integer fontSize;
	/**
	 * Nothing here limits it to the FONTTYPE_ values 0 to 3; compare it with equals because it is
	 * a Short.
	 */
	private Short fontType;
	private Integer picHeight;
	private Integer picWidth;
	private String textValue;
	/**
	 * xpos and ypos are Integers and may be null; no unit or origin is fixed here.
	 */
	private Integer xpos;
	private Integer ypos;
	private String menuTemplateId;
	/**
	 * Ordering by sortCode with Integer.compareTo throws NullPointerException if either value is
	 * null.
	 */
	private Integer sortCode;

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

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public Integer getXpos() {
		return xpos;
	}

	public void setXpos(Integer xpos) {
		this.xpos = xpos;
	}

	public Integer getYpos() {
		return ypos;
	}

	public void setYpos(Integer ypos) {
		this.ypos = ypos;
	}

	public String getMenuTemplateId() {
		return menuTemplateId;
	}

	public void setMenuTemplateId(String menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}
}
