/*
 * Buffers a partial MULTI_ key in pending across calls. accept keeps growing the buffer while each
 * char matches the next prefix letter or, after the prefix, a digit. Once six digits follow the
 * prefix it emits the text from translate; on any other char it flushes the buffer unchanged.
 * finish flushes whatever is left. The state belongs to one output, so each stream needs its own
 * instance.
 */
package com.elnolin.core.multi;

/**
 * 逐字符识别多语言键 MULTI_nnnnnn 并换成文字，供 WriterWrapper 和 OutputStreamWrapper 共用。
 * 正在匹配的键前缀暂存起来，匹配失败时原样送出。
 */
class MultiKeyMatcher {

	private static final String PREFIX = "MULTI_";

	private static final int DIGITS = 6;

	private final String entityId;

	private final String kind;

	private final String language;

	private final IMapService mapService;

	private final StringBuilder pending = new StringBuilder(PREFIX.length() + DIGITS);

	MultiKeyMatcher(String entityId, String kind, String language, IMapService mapService) {
		this.entityId = entityId;
		this.kind = kind;
		this.language = language;
		this.mapService = mapService;
	}

	/**
	 * 处理一个字符，可送出的内容追加到 result。
	 */
	void accept(char c, StringBuilder result) {
		if (extendsKey(c)) {
			pending.append(c);
			if (pending.length() == PREFIX.length() + DIGITS) {
				result.append(translate(pending.toString()));
				pending.setLength(0);
			}
			return;
		}
		// "MULTI_" 中只有开头是 M，所以失败的前缀里不会藏着新键的开头，当前字符重新从头判断即可
		result.append(pending);
		pending.setLength(0);
		// Example: "MULTI_12M" flushes "MULTI_12" and starts a new key at M. "MX" flushes "M" and
		// then writes "X".
		if (c == PREFIX.charAt(0)) {
			pending.append(c);
		} else {
			result.append(c);
		}
	}

	/**
	 * 输出结束：送出剩下的前缀。
	 */
	void finish(StringBuilder result) {
		result.append(pending);
		pending.setLength(0);
	}

	/**
	 * 键对应的文字。
	 */
	String translate(String code) {
		return new String(mapService.getSourceValue(code, language, kind, entityId));
	}

	private boolean extendsKey(char c) {
		int position = pending.length();
		if (position < PREFIX.length()) {
			return c == PREFIX.charAt(position);
		}
		return c >= '0' && c <= '9';
	}
}
