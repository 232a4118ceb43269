/*
 * Creates the port for an address; POSPrinter passes null as the properties string.
 */
package com.elnolin.eatery.print.pos;

import java.net.SocketAddress;

/**
 * {@link IPort}创建接口。
 */
public interface IPortFactory {

	IPort createPort(SocketAddress addr, String properties);
}
