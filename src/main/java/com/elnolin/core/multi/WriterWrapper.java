/*
 * Feeds every written char through one MultiKeyMatcher and passes whatever it releases to the
 * underlying Writer, in a single write per call.
 */
package com.elnolin.core.multi;

import java.io.IOException;
import java.io.Writer;

/**
 * 输出时把文本中的多语言键 MULTI_nnnnnn（MULTI_ 加 6 位数字）换成 IMapService 给出的文字，其余原样写出。
 * 跨多次 write 的键也能识别；未写完的键前缀留到后续字符或 close 时写出。
 */
public class WriterWrapper extends Writer {

	private final Writer out;

	private final MultiKeyMatcher matcher;

	public WriterWrapper(Writer out, String entityId, String kind, String language, IMapService mapService) {
		this.out = out;
		this.matcher = new MultiKeyMatcher(entityId, kind, language, mapService);
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		StringBuilder result = new StringBuilder(len);
		for (int i = off; i < off + len; i++) {
			matcher.accept(cbuf[i], result);
		}
		// The output length varies: a 12-char key becomes its translated text, and chars still
		// held as a key prefix are left out of this write.
		out.write(result.toString());
	}

	/**
	 * 刷新下层 Writer；未写完的键前缀仍留着，等后续字符判断。
	 */
	@Override
	public void flush() throws IOException {
		out.flush();
	}

	/**
	 * 写出剩下的键前缀，关闭下层 Writer。
	 */
	@Override
	public void close() throws IOException {
		StringBuilder result = new StringBuilder();
		matcher.finish(result);
		out.write(result.toString());
		out.close();
	}
}
