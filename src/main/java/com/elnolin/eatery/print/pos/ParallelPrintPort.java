/*
 * A parallel print port that reuses all of the serial port's open, stream and close logic and
 * changes only where the port name comes from.
 */
package com.elnolin.eatery.print.pos;

import java.net.SocketAddress;

/**
 * 并行打印端口，使用{@link ParallelAddress}中的端口名称
 */
public class ParallelPrintPort extends SerialPrintPort {

    /**
     * 构造函数
     *
     * @param address 端口地址
     */
    public ParallelPrintPort(SocketAddress address) {
        super(address);
    }

    @Override
    protected String getPortName() {
        return ((ParallelAddress) getAddress()).getName();
    }

}
