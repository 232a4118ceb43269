/*
 * Pairs the bytes that switch a print style on before text with the bytes that restore defaults
 * after it.
 */
package com.elnolin.embed.print;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 一个打印命令：文字之前写入的字节和文字之后写入的字节（恢复默认）。
 */
public class Common {

	private final byte[] begin;
	private final byte[] end;

	/**
	 * Stores the arrays as given; each print method writes its array whole.
	 */
	public Common(byte[] begin, byte[] end) {
		this.begin = begin;
		this.end = end;
	}

	public void printBegin(OutputStream out) throws IOException {
		out.write(begin);
	}

	public void printEnd(OutputStream out) throws IOException {
		out.write(end);
	}
}
