/*
 * Template element holding one or more text values with an optional format, alignment, style,
 * width and image. getFormattedValue turns the values into display text by trying number
 * formatting and then date formatting on each value. toAttributedString wraps that text with font
 * attributes taken from the style. getMinWidth estimates the widest single character in printer
 * columns, from its byte length and the style's POS font size, and caches the result.
 */
package com.elnolin.eatery.print.template;

import com.elnolin.eatery.utils.StringUtil;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

public class Element implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The clone shares style and image with the original; only the values array is copied.
		Element result = (Element) super.clone();
		if (values != null) {
			result.values = values.clone();
		}
		return result;
	}

	/**
	 * 文本对齐
	 * 
	 * <ul>
	 * <li>CENTER:居中</li>
	 * <li>LEFT:居左</li>
	 * <li>RIGHT:居右</li>
	 * </ul>
	 */
	public static enum Align {
		/**
		 * 居中
		 */
		CENTER,
		/**
		 * 居左
		 */
		LEFT,
		/**
		 * 居右
		 */
		RIGHT;
	}

	/**
	 * 将当前对象转换为 {@link AttributedString}对象
	 * 
	 * @return 转换结果
	 */
	public final AttributedString toAttributedString() {
		String value = getFormattedValue();
		if (value == null || value.length() == 0) {
			return null;
		}
		AttributedString attributedString = new AttributedString(value);
		Style style = getStyle();
		if (style != null) {
			// Family, size, weight, posture and colour are applied only when the style names a
			// non-blank font family; otherwise only the FONT attribute below is set.
			if (style != null && style.getFontFamily() != null && style.getFontFamily().trim().length() > 0) {
				if (style.getFontFamily() != null) {
					attributedString.addAttribute(TextAttribute.FAMILY, style.getFontFamily().trim());
				}
				if (style.getFontSize() != null && style.getFontSize().trim().length() > 0) {
					int fontSize = 9;
					try {
						// The suffix match is case-sensitive, so "12pt" gives 12, while "12PT"
						// fails to parse and keeps the default 9. buildFont lowercases first and
						// reads 12 for both.
						fontSize = Integer.parseInt(style.getFontSize().replaceAll("p(t|x)", "").trim());
					} catch (Exception e) {//
					}
					attributedString.addAttribute(TextAttribute.SIZE, fontSize);
				}
				attributedString.addAttribute(TextAttribute.WEIGHT, style.getFontWeight().getTextAttribute());
				attributedString.addAttribute(TextAttribute.POSTURE, style.getFontStyle().getTextAttribute());
				attributedString.addAttribute(TextAttribute.FOREGROUND, style.getColor());
			}
		}
		attributedString.addAttribute(TextAttribute.FONT, buildFont());

		return attributedString;
	}

	/**
	 * Create the font to represent this attribute set.
	 */
	private Font buildFont() {
		String fontFamily = "MULTI_001118";
		int fontStyle = 0;
		int fontSize = 9;
		Style style = null;
		if (getStyle() != null) {
			style = getStyle();
		}
		if (style != null) {
			fontFamily = style.getFontFamily();
		}
		boolean italic = style != null && style.getFontStyle() == Style.FontStyle.ITALIC;
		boolean bold = style != null && style.getFontWeight() == Style.FontWeight.BOLD;
		// Italic and bold combine as bit flags, so a style that is both gives Font.ITALIC |
		// Font.BOLD, which equals 3.
		fontStyle = (italic ? Font.ITALIC : 0) | (bold ? Font.BOLD : 0);
		if (style != null && style.getFontSize() != null && style.getFontSize().trim().length() > 0) {
			try {
				fontSize = Integer.parseInt(
						style.getFontSize().toLowerCase().replaceAll("px", "").replaceAll("pt", "").trim());
			} catch (Exception e) {//
			}
		}
		return new Font(fontFamily, fontStyle, fontSize);
	}

	private Align align = Align.LEFT;
	private String format;
	private Style style;
	private String[] values = new String[0];
	private int width;
	private int minWidth;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Element other = (Element) obj;
		// minWidth and image take no part in equals or hashCode.
		if (align != other.align) {
			return false;
		}
		if (format == null) {
			if (other.format != null) {
				return false;
			}
		} else if (!format.equals(other.format)) {
			return false;
		}
		if (style == null) {
			if (other.style != null) {
				return false;
			}
		} else if (!style.equals(other.style)) {
			return false;
		}
		if (!Arrays.equals(values, other.values)) {
			return false;
		}
		if (width != other.width) {
			return false;
		}
		return true;
	}

	/**
	 * With a format, each value is formatted separately and the results are joined without a
	 * separator: values "1" and "2" with format "0.0#" give "1.02.0". Without a format, the raw
	 * joined value is returned.
	 */
	public final String getFormattedValue() {
		String fmt = getFormat();
		if (StringUtil.isEmpty(fmt)) {
			return getValue();
		} else {
			StringBuffer result = new StringBuffer();
			for (String value : values) {
				result.append(formatValue(fmt, value));
			}
			return result.toString();
		}
	}

	public Align getAlign() {
		return align;
	}

	/**
	 * Never returns null: no values, or a single null value, give an empty string. Several values
	 * are concatenated, and a null entry among them appears as the text null.
	 */
	public String getValue() {
		if (this.values.length == 0) {
			return "";
		} else if (this.values.length == 1) {
			if (this.values[0] != null) {
				return this.values[0];
			}
			return "";
		} else {
			StringBuffer sb = new StringBuffer();
			for (String value : this.values) {
				sb.append(value);
			}
			return sb.toString();
		}
	}

	public int getWidth() {
		return width;
	}

	/**
	 * 对参数进行格式转化
	 * 
	 * @return 转换结果
	 */
	private static String formatValue(String format, String value) {
		try {
			NumberFormat nf = null;
			Double d = new Double(value);
			// Only a '#' after the first character selects a DecimalFormat pattern; a pattern
			// starting with '#', such as "#,##0.00", falls to the default NumberFormat.
			boolean hasPatten = format.indexOf("#") > 0;
			if (hasPatten) {
				nf = new DecimalFormat(format);
			} else {
				nf = NumberFormat.getInstance();
			}

			// Default-locale number format limited to 0 to 2 fraction digits, so in an English
			// locale "3.14159" becomes "3.14" whatever the format string is.
			if (!hasPatten) {
				nf.setMinimumFractionDigits(0);
				nf.setMaximumFractionDigits(2);
				nf.setMaximumIntegerDigits(10);
				nf.setMinimumIntegerDigits(0);
			}
			return nf.format(d);
		} catch (Exception e) {//
		}
		// 数字格式化
		try {
			return String.format(format, new Double(value));
		} catch (Exception e) {//
		}
		// 日期格式化
		try {
			// Dates are recognised only in the yyyy-MM-dd HH:mm:ss form or in the US Date.toString
			// form tried below. Each attempt first treats the format as a SimpleDateFormat pattern
			// and then as a String.format pattern; if all fail, the value is returned unformatted.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value));
		} catch (Exception e) {//
		}
		// 日期格式化
		try {
			return String.format(format, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value));
		} catch (Exception e) {//
		}
		// 日期格式化
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
			return simpleDateFormat
					.format(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value));
		} catch (Exception e) {//
		}
		// 日期格式化
		try {
			return String.format(format,
					new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value));
		} catch (Exception e) {//
		}
		return value;

	}

	public String getFormat() {
		return format;
	}

	public Style getStyle() {
		return style;
	}

	public String[] getValues() {
		return values;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((align == null) ? 0 : align.hashCode());
		result = prime * result + ((format == null) ? 0 : format.hashCode());
		result = prime * result + ((style == null) ? 0 : style.hashCode());
		result = prime * result + Arrays.hashCode(values);
		result = prime * result + width;
		return result;
	}
	
	public void setAlign(Align align) {
		this.align = align;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	/**
	 * Appends rather than replaces: setValue("a") then setValue("b") leaves values ["a", "b"], and
	 * getValue returns "ab".
	 */
	public void setValue(String value) {
		String[] values = new String[this.values.length + 1];
		System.arraycopy(this.values, 0, values, 0, this.values.length);
		values[this.values.length] = value;
		this.values = values;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Element [align=");
		builder.append(align);
		builder.append(", format=");
		builder.append(format);
		builder.append(", style=");
		builder.append(style);
		builder.append(", values=");
		builder.append(Arrays.toString(values));
		builder.append(", width=");
		builder.append(width);
		builder.append(", minWidth=");
		builder.append(getMinWidth());
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Reads the column multiplier from a size such as "2x2" as the first number modulo 6, so "2x2"
	 * gives 2 and "7x1" gives 1. A size that does not split into exactly two parts on 'x', or
	 * whose first part is not numeric, gives 1.
	 */
	private static int parsePosFontSize(String posFontSize) {
		if (posFontSize != null && posFontSize.trim().length() > 0) {
			String size[] = posFontSize.split("x");
			if (size.length == 2) {
				try {
					return Integer.parseInt(size[0].trim()) % 6;
				} catch (Exception e) {
					return 1;
				}
			}
		}
		return 1;
	}

	public int getMinWidth() {
		// A positive value, whether cached or set explicitly, is returned as is, so later setValue
		// calls do not change it once it is computed.
		if (minWidth > 0) {
			return minWidth;
		}
		if (getValue() == null || getValue().isEmpty()) {
			minWidth = 0;
			return 0;
		}
		int posFontSize = parsePosFontSize((style == null ? "1x1" : style.getPosFontSize()));
		for (int i = 0; i < getValue().length(); i++) {
			char c = getValue().charAt(i);
			// Byte length in the platform default charset times the multiplier. The maximum over
			// all characters is kept, not the sum, so "ab" with no style gives 1, and under UTF-8
			// a CJK character with a "2x2" style gives 6.
			int length = new String(new char[] { c }).getBytes().length;
			minWidth = Math.max(minWidth, length * posFontSize);
		}
		return minWidth;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	/**
	 * @return the image
	 */
	public BufferedImage getImage() {
		return image;
	}

	/**
	 * @param image the image to set
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	private BufferedImage image;

}
