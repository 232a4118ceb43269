package com.elnolin.embed.print.template.utils;

import java.math.BigDecimal;

/**
 * 模板中 fN 格式使用的工具（Velocity 上下文键 formatUtils）：把数字格式化为 N 位小数。
 */
public class FormatUtils {

	/**
	 * 四舍五入保留 scale 位小数；空值输出空串，不是数字的文本原样输出。
	 */
	public String format(Object value, int scale) {
		if (value == null) {
			return "";
		}
		BigDecimal number;
		try {
			number = new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			return value.toString();
		}
		return number.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
