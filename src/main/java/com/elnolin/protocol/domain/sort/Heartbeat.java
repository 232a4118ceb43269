package com.elnolin.protocol.domain.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 心跳: keeps an idle link open. The receiver answers with {@link HeartbeatReply}. No body.
 */
public class Heartbeat implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    public static final Integer FLAG = 1;

    @Override
    public void read(final InputStream in) {

    }

    @Override
    public void write(final OutputStream out) {

    }
}
