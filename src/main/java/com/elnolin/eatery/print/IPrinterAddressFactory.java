/*
 * Maps a printer configuration to the socket address used to reach that printer.
 */
package com.elnolin.eatery.print;

import java.net.SocketAddress;

/**
 * 根据打印配置创建通信地址
 */
public interface IPrinterAddressFactory {

	SocketAddress createAddress(PrinterConfig printerConfig);
}
