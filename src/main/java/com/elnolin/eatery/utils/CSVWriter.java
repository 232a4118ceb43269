/*
 * Formats each array of fields as one quoted CSV line and writes it straight to the wrapped
 * Writer. close flushes and closes that Writer, so it must be the last call.
 */
package com.elnolin.eatery.utils;

import java.io.IOException;
import java.io.Writer;

/**
 * CSV 写出：逗号分隔，每个字段加双引号（字段内的双引号写成两个），每行以换行结束；null 字段写成空。
 */
public class CSVWriter {

	private static final char SEPARATOR = ',';

	private static final char QUOTE = '"';

	private static final String LINE_END = "\n";

	private final Writer writer;

	public CSVWriter(Writer writer) {
		this.writer = writer;
	}

	/**
	 * 写一行。
	 */
	public void writeNext(String[] fields) throws IOException {
		// A null array writes nothing at all, not even an empty line.
		if (fields == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append(SEPARATOR);
			}
			String field = fields[i];
			// A null field leaves nothing between the commas, while "" is written as two quotes.
			// For example a, null and b"c give "a",,"b""c" and a newline.
			if (field == null) {
				continue;
			}
			sb.append(QUOTE);
			for (int j = 0; j < field.length(); j++) {
				char c = field.charAt(j);
				// A quote inside a field is written twice, so b"c becomes "b""c" inside the outer
				// quotes.
				if (c == QUOTE) {
					sb.append(QUOTE);
				}
				sb.append(c);
			}
			sb.append(QUOTE);
		}
		sb.append(LINE_END);
		writer.write(sb.toString());
	}

	/**
	 * 刷新并关闭底层 Writer。
	 */
	public void close() throws IOException {
		writer.flush();
		writer.close();
	}
}
