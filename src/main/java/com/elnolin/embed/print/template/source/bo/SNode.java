/*
 * Holds one template cell: a command string and its text. The constructor reads width-multiple,
 * alignment and width tokens from the command, strips the alignment and width tokens out, and
 * derives a default width when none is given. processMultiLine then cuts the text into TNodes that
 * fill the width. It must run before getShowLineNumber or getNodes is read. SLine may call
 * changeWidth between construction and wrapping to resize an auto-width cell.
 */
package com.elnolin.embed.print.template.source.bo;

import com.elnolin.embed.print.PrintException;
import com.elnolin.embed.print.template.target.bo.TNode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SNode {
	private static final int DEFAULT_WIDTH_MULTIPLE = 1;// 默认字符宽度倍率
	// 字符对齐格式
	private static final int ALIGN_LEFT = 1;// 左对齐
	private static final int ALIGN_CENTER = 2;// 居中
	private static final int ALIGN_RIGHT = 3;// 右对齐
	// 对齐标签，跟在a后面
	private static final String TAG_CENTER = "c";
	private static final String TAG_RIGHT = "r";

	private static final String WIDTH_MULTIPLE_PATTERN_REGEX = "w(\\d)";
	private static final int DOUBLE_SPLIE = 0x007F;// 大于此值的字符，都占两个字符位
	private static final Pattern WIDTH_MULTIPLE_PATTERN = Pattern.compile(WIDTH_MULTIPLE_PATTERN_REGEX);// w代表宽度倍率
	private static final String LENGTH_PATTERN_REGEX = "p(\\d+)[:]?";
	private static final Pattern LENGTH_PATTERN = Pattern.compile(LENGTH_PATTERN_REGEX);// p代表长度

	private static final String ALIGN_REGEX = "a([cr])[:]?";
	private static final Pattern ALIGN_PATTERN = Pattern.compile(ALIGN_REGEX);// a代表对齐方式

	private String text;
	private int width;// 节点长度
	private String cmd;

	private int widthMultiple = DEFAULT_WIDTH_MULTIPLE;// 字符宽度倍率
	private int alignType = ALIGN_LEFT;
	private List<TNode> nodeList;// 一个发生切行的单元，可能会导致多个字符串输出，此列表，就保存了多个切过行的字符串输出
	private boolean isWidthSetted = false;// 是否设置了宽度
	private boolean isAutoWidth = false;// 是否使用自动宽度，即占满剩余宽度

	private boolean widthChanged = false;//宽度改变了，处理换行时要使用

	/**
	 * 指令中 wX 表示字符宽度倍率，pX 表示节点宽度（p0 表示自动宽度），
	 * ac / ar 表示居中 / 右对齐，未指定时左对齐。
	 */
	public SNode(String text) {
		this.cmd = "fd";
		this.text = text;
		parseLengthAndWidthMultiple();
	}

	public SNode(String cmd, String text) {
		this.cmd = cmd;
		// ":fd" is appended unless the command already contains "w2" or "h2".
		if (cmd.indexOf("w2") == -1 && cmd.indexOf("h2") == -1) {
			cmd = cmd + ":fd";
		}
		this.cmd = cmd;
		this.text = text;
		parseLengthAndWidthMultiple();
	}

	public void processMultiLine() {
		nodeList = new ArrayList<TNode>();
		int len = 0;
		StringBuilder sb;
		// With no declared or changed width, the text passes through whole as a single node.
		if (!isWidthSetted && !widthChanged) {// 未设置宽度，直接用指定的字体，处理一下，转换成TNode
			char[] cs = text.toCharArray();
			TNode tNode = new TNode(cmd, text);
			nodeList.add(tNode);
			return;
		}
		boolean isSplit = false;
		char splitChar = '-';
		// The literal text "{-}+" makes a separator line. Dashes repeat until they fill the width,
		// so width 5 with multiple 2 gives three dashes.
		if (text.equals("{-}+")) {
			System.out.println("是分隔行");
			isSplit = true;
		}
		char[] cs = text.toCharArray();
		len = 0;
		sb = new StringBuilder();
		int realWidth = width;
		if (isSplit) {
			while (len < realWidth) {
				sb.append(splitChar);
				len += widthMultiple;
			}
			TNode tNode = new TNode(cmd, sb.toString());
			nodeList.add(tNode);
			return;
		}
		// 根据声明的长度，拆成多行，如果处理完了，还有长度，补齐
		for (char c : cs) {
			len += widthMultiple;
			if (c > DOUBLE_SPLIE) {
				len += widthMultiple;
			}

			// Example: width 3, multiple 1, text "ab中". 中 brings len to 4, and 4 minus 1 still
			// fits, so "ab " is emitted. 中 then starts the next piece with len 2.
			if (len > realWidth) {
				//处理中文被切开的情况
				if (len - widthMultiple <= realWidth) {
					//发生了中文被切开的情况，要让前一个变成空格，以对齐
					sb.append(' ');
				}
				TNode tNode = new TNode(cmd, sb.toString());
				nodeList.add(tNode);
				// 超过范围，完成了一个切行了
				sb = new StringBuilder();
				sb.append(c);
				len = widthMultiple;
				if (c > DOUBLE_SPLIE) {
					len += widthMultiple;
				}
			} else if (len == realWidth) {
				sb.append(c);
				TNode tNode = new TNode(cmd, sb.toString());
				nodeList.add(tNode);
				// 超过范围，完成了一个切行了，要记得把长度清了
				sb = new StringBuilder();
				// Resetting len here means text that ends exactly at the width gets no padded
				// trailing piece. Empty text likewise yields no pieces at all.
				len = 0;
			} else {
				sb.append(c);
			}

		}

		if (len != 0) {
			StringBuilder appendSpace = new StringBuilder();
			while (len < realWidth) {
				appendSpace.append(' ');
				len += widthMultiple;
			}
			if (alignType == ALIGN_LEFT) {
				sb.append(appendSpace.toString());
			} else if (alignType == ALIGN_RIGHT) {
				sb.insert(0, appendSpace.toString());
			} else {
				String s = appendSpace.toString();
				// Centre padding puts the shorter half on the left: 3 spaces give 1 before and 2
				// after.
				int splitPosition = s.length() / 2;
				sb.insert(0, s.substring(0, splitPosition)).append(s.substring(splitPosition));
			}
			TNode tNode = new TNode(cmd, sb.toString());
			nodeList.add(tNode);
		}
	}

	private String parseLengthAndWidthMultiple() {
		// The last wX wins, and this token stays in cmd, unlike the a and p tokens.
		Matcher widthMultipleMatcher = WIDTH_MULTIPLE_PATTERN.matcher(this.cmd);
		StringBuilder builder = new StringBuilder();
		int end = 0;
		while (widthMultipleMatcher.find()) {

			widthMultiple = Integer.parseInt(widthMultipleMatcher.group(1));
		}
		// 对齐标识匹配
		Matcher alignMatcher = ALIGN_PATTERN.matcher(this.cmd);
		builder = new StringBuilder();
		end = 0;
		while (alignMatcher.find()) {
			String align = alignMatcher.group(1);
			if (TAG_CENTER.equals(align)) {
				alignType = ALIGN_CENTER;
			} else if (TAG_RIGHT.equals(align)) {
				alignType = ALIGN_RIGHT;
			}

			builder.append(this.cmd.substring(end, alignMatcher.start()));
			end = alignMatcher.end();
		}
		if (end != 0) {
			builder.append(this.cmd.substring(end));
			this.cmd = builder.toString();
		}
		// 长度标识匹配
		Matcher lengthMatcher = LENGTH_PATTERN.matcher(this.cmd);

		end = 0;
		builder = new StringBuilder();
		while (lengthMatcher.find()) {
			// Any p token counts as a declared width, and the last one wins. p0 also marks the
			// cell as auto-width, for SLine to resize.
			width = Integer.parseInt(lengthMatcher.group(1));
			if (width == 0) {
				isAutoWidth = true;
			}
			isWidthSetted = true;
			builder.append(this.cmd.substring(end, lengthMatcher.start()));
			end = lengthMatcher.end();
		}

		if (end != 0) {
			builder.append(this.cmd.substring(end));
			this.cmd = builder.toString();
		}

		if (!isWidthSetted) {// 未设置宽度，用default
			try {
				// GB2312 encodes ASCII in one byte and Chinese characters in two. So "中a" with
				// multiple 2 gives (2+1)*2 = 6.
				width = text.getBytes("GB2312").length * widthMultiple;
			} catch (UnsupportedEncodingException e) {
				throw new PrintException("不支持的字符集,GB2312", e);
			}
		}
		return this.cmd;
	}

	/**
	 * 是否设置了或指定了长度
	 */
	public boolean isWidthSetted() {
		return this.isWidthSetted;
	}

	public boolean isAutoWidth() {
		return isAutoWidth;
	}

	public int getWidthMultiple() {
		return widthMultiple;
	}

	public String getCmd() {
		return this.cmd;
	}

	public int getWidth() {
		return this.width;
	}

	public String getText() {
		return text;
	}

	public int getShowLineNumber() {
		// Needs processMultiLine to have run first, since nodeList is only created there.
		return nodeList.size();
	}

	public List<TNode> getNodes() {
		return nodeList;
	}

	/**
	 * Setting widthChanged makes processMultiLine wrap and pad even when no p token was given.
	 */
	public void changeWidth(int width) {
		this.width = width;
		widthChanged = true;
	}
}
