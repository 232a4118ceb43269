/*
 * Keeps a port's address and can wrap its output stream so that large writes go out in blocks of
 * at most 4096 bytes, each flushed before the next. Subclasses supply the stream and its setter,
 * and refreshFlowControl only takes effect once getOutputStream returns a stream.
 */
package com.elnolin.eatery.print.pos;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketAddress;

/**
 * 端口基类：保存端口地址，并对输出做流量控制。
 */
public abstract class AbstractPort implements IPort {

	/**
	 * 一次写入打印机的最大字节数，与端口的缓冲区大小一致
	 */
	private static final int FLOW_CONTROL_BLOCK = 4096;

	private final SocketAddress address;

	protected AbstractPort(SocketAddress address) {
		this.address = address;
	}

	public SocketAddress getAddress() {
		return address;
	}

	/**
	 * 替换端口的输出流
	 */
	protected abstract void setOutputStream(OutputStream outputStream);

	/**
	 * 端口打开后调用：输出按缓冲区大小分块写出，每块写完即刷新，避免打印机缓冲区溢出。
	 */
	protected void refreshFlowControl() {
		OutputStream out = getOutputStream();
		// The instanceof check stops repeated calls from wrapping the stream twice, and a null
		// stream is left as it is.
		if (out != null && !(out instanceof FlowControlOutputStream)) {
			setOutputStream(new FlowControlOutputStream(out));
		}
	}

	@Override
	public String toString() {
		return String.format("%s[%s]", getClass().getSimpleName(), address);
	}

	private static final class FlowControlOutputStream extends FilterOutputStream {

		private FlowControlOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// For 10000 bytes this writes 4096, 4096 and 1808, with a flush after each block. A
			// zero length writes nothing, and single-byte write(int) calls pass straight to the
			// wrapped stream.
			while (len > 0) {
				int n = Math.min(len, FLOW_CONTROL_BLOCK);
				out.write(b, off, n);
				out.flush();
				off += n;
				len -= n;
			}
		}
	}
}
