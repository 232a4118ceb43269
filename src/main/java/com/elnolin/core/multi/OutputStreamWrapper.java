/*
 * Runs each written byte through a MultiKeyMatcher as a char in the range 0–255 and writes the
 * result back as bytes, so bytes that are not part of a key pass through unchanged. The overridden
 * translate turns the text it substitutes into its UTF-8 bytes, one char per byte, so the same
 * writeResult handles both kinds of output. A key split across write calls is still matched,
 * because the matcher keeps its pending prefix between calls.
 */
package com.elnolin.core.multi;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 输出字节流中的多语言键 MULTI_nnnnnn 换成 IMapService 给出的文字，其余字节原样写出。
 * 流中的文本按 UTF-8 编码（键本身是 ASCII，逐字节识别），换入的文字也以 UTF-8 写出。
 */
public class OutputStreamWrapper extends OutputStream {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final OutputStream out;

	private final MultiKeyMatcher matcher;

	public OutputStreamWrapper(OutputStream out, String entityId, String kind, String language,
			IMapService mapService) {
		this.out = out;
		this.matcher = new MultiKeyMatcher(entityId, kind, language, mapService) {
			@Override
			String translate(String code) {
				// Without this override the matcher would append full Unicode chars, and the
				// (byte) cast in writeResult would keep only their low byte; for example, U+4E2D
				// would be written as 0x2D.
				return toByteChars(super.translate(code));
			}
		};
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] bytes, int off, int len) throws IOException {
		StringBuilder result = new StringBuilder(len);
		for (int i = off; i < off + len; i++) {
			// 每个字节当作 ISO-8859-1 字符处理，写出时原样还原成同一字节
			matcher.accept((char) (bytes[i] & 0xFF), result);
		}
		writeResult(result);
	}

	/**
	 * 刷新下层流；未写完的键前缀仍留着，等后续字节判断。
	 */
	@Override
	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * 写出剩下的键前缀，关闭下层流。
	 */
	@Override
	public void close() throws IOException {
		StringBuilder result = new StringBuilder();
		matcher.finish(result);
		writeResult(result);
		out.close();
	}

	/**
	 * result 中每个字符代表一个字节（换入的文字已由 toByteChars 转成 UTF-8 字节）。
	 */
	private void writeResult(StringBuilder result) throws IOException {
		byte[] bytes = new byte[result.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) result.charAt(i);
		}
		out.write(bytes);
	}

	/**
	 * 文字的 UTF-8 字节，每个字节表示成一个字符。
	 */
	private static String toByteChars(String text) {
		byte[] bytes = text.getBytes(UTF_8);
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xFF);
		}
		return new String(chars);
	}
}
