/*
 * Picks a port implementation from the runtime class of the given address and rejects a null or
 * unrecognized address with IllegalArgumentException.
 */
package com.elnolin.eatery.print.pos;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/**
 * {@link IPort}创建处理类。
 *
 */
public final class PortFactory implements IPortFactory {

	@Override
	public final IPort createPort(SocketAddress addr, String properties) {
		if (addr == null) {
			throw new IllegalArgumentException("Argument address is null!");
		}
		IPort port = null;
		// ParallelAddress is checked before SerialAddress, so an address that is an instance of
		// both gets a ParallelPrintPort.
		if (addr instanceof InetSocketAddress) { // TCP/IP Socket打印
			port = new SocketPrintPort(addr);
		} else if (addr instanceof ParallelAddress) { // 并口打印
			port = new ParallelPrintPort(addr);
		} else if (addr instanceof SerialAddress) {  // 串口打印
			port = new SerialPrintPort(addr);
		} else { // 未知打印
			throw new IllegalArgumentException("Unknown port address: " + addr);
		}

		return port;
	}

}
