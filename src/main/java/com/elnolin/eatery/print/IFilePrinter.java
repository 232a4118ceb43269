/*
 * A single-method contract that turns a document entry into print output on a caller-given stream.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.print.impl.DocumentEntry;

import java.io.OutputStream;

/**
 * 把打印文档输出到打印机，或输出到给定的流
 */
public interface IFilePrinter {

	void print(DocumentEntry entry, OutputStream outputStream);
}
