/*
 * Holds an element's look as a mutable value object whose setters take whatever they are given.
 * TemplateParser.readStyle fills it from a style tag, and addCell fills it from a unit's command.
 * The enums carry the TextAttribute values that match each choice, and equals and hashCode cover
 * all seven fields.
 */
package com.elnolin.eatery.print.template;

import java.awt.Color;
import java.awt.font.TextAttribute;

/**
 * Look of an element: font for driver printers, character size for POS printers ("WxH", e.g. "2x2"
 * is double width and height) and whether the element is text or an image.
 */
public class Style {

	/**
	 * 内容类型
	 */
	public static enum ContentType {
		/** 文字 */
		TEXT,
		/** 图片（{@link Element#getImage()}） */
		IMAGE
	}

	/**
	 * 字体样式
	 */
	public static enum FontStyle {
		/**
		 * readStyle picks a constant by upper-casing the fontStyle attribute, so "italic" gives
		 * ITALIC; any other word makes valueOf throw, which readStyle rethrows as a SAXException.
		 */
		NORMAL(TextAttribute.POSTURE_REGULAR), ITALIC(TextAttribute.POSTURE_OBLIQUE);

		private final Float textAttribute;

		private FontStyle(Float textAttribute) {
			this.textAttribute = textAttribute;
		}

		/**
		 * Value for {@link TextAttribute#POSTURE}.
		 */
		public Float getTextAttribute() {
			return textAttribute;
		}
	}

	/**
	 * 字体粗细
	 */
	public static enum FontWeight {
		/**
		 * Chosen the same way from the fontWeight attribute, and addCell sets BOLD when a unit
		 * command has a "b" part.
		 */
		NORMAL(TextAttribute.WEIGHT_REGULAR), BOLD(TextAttribute.WEIGHT_BOLD);

		private final Float textAttribute;

		private FontWeight(Float textAttribute) {
			this.textAttribute = textAttribute;
		}

		/**
		 * Value for {@link TextAttribute#WEIGHT}.
		 */
		public Float getTextAttribute() {
			return textAttribute;
		}
	}

	/**
	 * With no setter called, a style is black, upright, regular-weight text, and POS size and font
	 * family are null.
	 */
	private ContentType contentType = ContentType.TEXT;
	private String fontFamily;
	/**
	 * Kept as the raw attribute text, for example "12pt"; nothing here parses it.
	 */
	private String fontSize;
	private FontStyle fontStyle = FontStyle.NORMAL;
	private FontWeight fontWeight = FontWeight.NORMAL;
	private Color color = Color.BLACK;
	/**
	 * addCell stores widthMultiple + "x" + heightMultiple whenever a multiple differs from 1 or
	 * the cell is bold, so a bold-only cell gets "1x1".
	 */
	private String posFontSize;

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getFontFamily() {
		return fontFamily;
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public FontWeight getFontWeight() {
		return fontWeight;
	}

	public void setFontWeight(FontWeight fontWeight) {
		this.fontWeight = fontWeight;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * POS character size "WxH"; null means 1x1.
	 */
	public String getPosFontSize() {
		return posFontSize;
	}

	public void setPosFontSize(String posFontSize) {
		this.posFontSize = posFontSize;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Style other = (Style) obj;
		// Enum fields compare by identity. The others go through equal, so a null color and a set
		// one make the styles unequal.
		return contentType == other.contentType && fontStyle == other.fontStyle && fontWeight == other.fontWeight
				&& equal(fontFamily, other.fontFamily) && equal(fontSize, other.fontSize)
				&& equal(color, other.color) && equal(posFontSize, other.posFontSize);
	}

	/**
	 * Two nulls count as equal, while a null and a non-null value do not.
	 */
	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Built from the same seven fields as equals, so equal styles hash alike; a new field has to
	 * go into both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
		result = prime * result + ((fontFamily == null) ? 0 : fontFamily.hashCode());
		result = prime * result + ((fontSize == null) ? 0 : fontSize.hashCode());
		result = prime * result + ((fontStyle == null) ? 0 : fontStyle.hashCode());
		result = prime * result + ((fontWeight == null) ? 0 : fontWeight.hashCode());
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		result = prime * result + ((posFontSize == null) ? 0 : posFontSize.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "Style [contentType=" + contentType + ", fontFamily=" + fontFamily + ", fontSize=" + fontSize
				+ ", fontStyle=" + fontStyle + ", fontWeight=" + fontWeight + ", color=" + color
				+ ", posFontSize=" + posFontSize + "]";
	}
}
