package com.elnolin.protocol.core.domain;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * One message type of the protocol ("sort"). Its code is registered in a {@link ProtocolRegist};
 * the body is written and read by the sort itself, in the same field order both ways.
 */
public interface IProtocolSort extends Serializable {

    void read(InputStream in);

    void write(OutputStream out);
}
