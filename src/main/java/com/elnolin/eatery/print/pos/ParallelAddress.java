/*
 * Names a parallel port as a socket address. toString uses String.valueOf, so an unset name prints
 * as "null".
 */
package com.elnolin.eatery.print.pos;

import java.net.SocketAddress;

/**
 * 并口地址，如 LPT1
 */
public class ParallelAddress extends SocketAddress {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String.valueOf(name);
	}
}
