/*
 * Answer sort to a Heartbeat, with no body: read and write leave the stream untouched, so the
 * message carries nothing beyond its code.
 */
package com.elnolin.protocol.domain.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 心跳回复: the answer to a {@link Heartbeat}. No body.
 */
public class HeartbeatReply implements IProtocolSort {

    private static final long serialVersionUID = 1L;

    public static final Integer FLAG = 2;

    @Override
    public void read(final InputStream in) {

    }

    @Override
    public void write(final OutputStream out) {

    }
}
