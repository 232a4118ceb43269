/*
 * Service notification message with sort code 31 and no payload; read and write are empty, so the
 * single shared instance from getInstance can stand for every occurrence.
 */
package com.elnolin.protocol.cluster.domin.sort;

import com.elnolin.protocol.core.domain.IProtocolSort;

import java.io.InputStream;
import java.io.OutputStream;

public final class ServiceNotify implements IProtocolSort {

    private static final ServiceNotify INSTANCE = new ServiceNotify();

    private static final long serialVersionUID = 1L;

    public static final Integer sortCode = 31;


    public static ServiceNotify getInstance() {
        return INSTANCE;
    }

    @Override
    public void read(final InputStream in) {

    }

    @Override
    public void write(final OutputStream out) {

    }

}
