/*
 * Marks a printer address that could not be resolved. POSPrinter refuses such an address in its
 * constructor, and only toString exposes the id and port.
 */
package com.elnolin.eatery.print.pos;

import java.net.SocketAddress;

/**
 * 无法解析的打印机地址：保留打印机编号和端口，供出错信息使用。
 */
public class ErrorAddress extends SocketAddress {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String port;

	public ErrorAddress(String id, String port) {
		this.id = id;
		this.port = port;
	}

	@Override
	public String toString() {
		return String.format("ErrorAddress[id=%s, port=%s]", id, port);
	}
}
