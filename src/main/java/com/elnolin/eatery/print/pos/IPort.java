/*
 * Models a printer connection as an input and output byte stream pair, with a read timeout and
 * close.
 */
package com.elnolin.eatery.print.pos;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 打印机通讯端口；流在首次使用时打开。
 */
public interface IPort {

	InputStream getInputStream();

	OutputStream getOutputStream();

	/**
	 * 读超时（毫秒）
	 */
	void setTimeout(int timeout);

	void close();
}
