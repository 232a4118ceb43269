/*
 * Login notification message with sort code 22 and no payload; read and write do nothing, so the
 * one shared instance from getInstance can be reused.
 */
package com.elnolin.protocol.cluster.domin.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 登陆通知类
 */
public final class LoginNotify implements IProtocolSort {

    private static final LoginNotify INSTANCE = new LoginNotify();

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 22;

    public static LoginNotify getInstance() {
        return INSTANCE;
    }

    @Override
    public void read(final InputStream in) {

    }

    /**
     * Writes no bytes, so the message body is empty.
     */
    @Override
    public void write(final OutputStream out) {

    }

}
