/*
 * Builds a padding node whose text is width spaces; a zero or negative width gives empty text.
 */
package com.elnolin.embed.print.template.target.bo;

/**
 * 占位节点：以默认字体输出 width 个空格，使较短的单元格在后续行中保持列对齐。
 */
public class TEmptyNode extends TNode {

	public TEmptyNode(int width) {
		super("fd", spaces(width));
	}

	private static String spaces(int width) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < width; i++) {
			sb.append(' ');
		}
		return sb.toString();
	}
}
