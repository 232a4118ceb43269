/*
 * A port over an RXTX communication port that opens lazily on the first call to getInputStream or
 * getOutputStream, using the name from getPortName, which a subclass may override. Opening sets
 * line parameters for serial ports, sets 4096-byte buffers and wraps both streams in buffers. A
 * failure closes the half-opened port and is rethrown as an IOException with a localized message.
 * close releases the listeners, streams and port and clears commPort, so a later stream request
 * opens the port again. hashCode, equals and toString follow the open port, so they change when
 * the port is opened or closed.
 */
package com.elnolin.eatery.print.pos;

import com.elnolin.eatery.Platform;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.ParallelPort;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketAddress;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 串行打印端口，到的<b>COM1</b>，<b>COM2</b>之类的打印端口
 */
public class SerialPrintPort extends AbstractPort {

	private static final Logger logger = LoggerFactory.getLogger(SerialPrintPort.class);

	/**
	 * 通讯端口
	 */
	private CommPort commPort = null;

	/**
	 * 串口的输入流
	 */
	private InputStream inputStream = null;
	/**
	 * 串口的输出流
	 */
	private OutputStream outputStream = null;

	/**
	 * 构造函数
	 *
	 * @param address
	 *            端口地址
	 */
	public SerialPrintPort(SocketAddress address) {
		super(address);

	}

	/**
	 * ParallelPrintPort inherits this, so it also reports SERIAL.
	 */
	public PortType getType() {
		return PortType.SERIAL;
	}

	/**
	 * 打开端口</br>
	 */
	@SneakyThrows
	private synchronized void openPort() {

		try {

			// Throws NoSuchPortException when the system has no port of this name, which leads to
			// the first localized message below.
			CommPortIdentifier commPortIdentifier = CommPortIdentifier.getPortIdentifier(getPortName());
			logger.info("正在打开端口: {} ......", this);
			// Waits up to 200 ms for the current owner to release the port before throwing
			// PortInUseException, and the string is recorded as the new owner's name.
			commPort = commPortIdentifier.open("Acme pos printer", 200);
			try {
				setSerialPortParams(commPort);
				commPort.setInputBufferSize(4096);
				commPort.setOutputBufferSize(4096);
				inputStream = new BufferedInputStream(commPort.getInputStream());
				outputStream = new BufferedOutputStream(commPort.getOutputStream());
				refreshFlowControl();
			} catch (Exception e) {
				// Closing and clearing the port on any setup failure keeps it from staying open
				// half-configured and lets the next stream request retry.
				commPort.close();
				commPort = null;
				throw e;
			}
			logger.info("端口已打开: {}", this);

		} catch (NoSuchPortException e) {
			// Each message template comes from the platform map service in the entity's language
			// and is formatted with this port's toString.
			String errorMsg = String.format(new String(Platform.getMapService().getSourceValue("MULTI_001114",
					Platform.getEntityLanguage(Platform.getEntityId()), Platform.getEntityKind(Platform.getEntityId()),
					Platform.getEntityId())), this);
			throw new IOException(errorMsg, e);
		} catch (IOException e) {
			String errorMsg = String.format(new String(Platform.getMapService().getSourceValue("MULTI_001115",
					Platform.getEntityLanguage(Platform.getEntityId()), Platform.getEntityKind(Platform.getEntityId()),
					Platform.getEntityId())), this);
			throw new IOException(errorMsg, e);
		} catch (PortInUseException e) {
			String errorMsg = String.format(new String(Platform.getMapService().getSourceValue("MULTI_001116",
					Platform.getEntityLanguage(Platform.getEntityId()), Platform.getEntityKind(Platform.getEntityId()),
					Platform.getEntityId())), this);
			throw new IOException(errorMsg, e);
		}
	}

	/**
	 * 得到端口名称。
	 *
	 * @return 端口名称
	 */
	protected String getPortName() {
		return ((SerialAddress) this.getAddress()).getName();
	}

	/**
	 * 设置打印机串口参数。
	 *
	 * @param port
	 *            {@link CommPort}
	 */
	@SneakyThrows
	private void setSerialPortParams(CommPort port) {
		// Parallel ports skip this step, so only serial addresses supply baud rate, data bits,
		// stop bits and parity.
		if (port instanceof SerialPort) {

			logger.debug("SerialPort {} setup start ...", port);
			try {

				int baudRate = ((SerialAddress) this.getAddress()).getBauds();
				int dataBits = ((SerialAddress) this.getAddress()).getDataBitsForRXTX();
				int stopBits = ((SerialAddress) this.getAddress()).getStopBitsForRXTX();
				int parity = ((SerialAddress) this.getAddress()).getParityForRXTX();

				((SerialPort) port).setSerialPortParams(baudRate, dataBits, stopBits, parity);
				logger.debug("SerialPort {} setup complete.", port);

			} catch (UnsupportedCommOperationException e) {
				// Wrapped as an IOException so that openPort's outer handler reports it with its
				// I/O failure message.
				throw new IOException("setup error: " + this, e);
			}
		}
	}

	@Override
	public InputStream getInputStream() {

		if (commPort == null) {
			// Opens at most once per open/close cycle, and after that the cached buffered stream
			// is returned.
			openPort();
		}

		return this.inputStream;

	}

	@Override
	public OutputStream getOutputStream() {
		if (commPort == null) {
			openPort();
		}
		return this.outputStream;

	}

	@Override
	protected void setOutputStream(OutputStream outputStream){
		// Replaces the stream that getOutputStream returns. If the port is not open yet, the next
		// getOutputStream opens it and overwrites this value.
		this.outputStream = outputStream;
	}

	@Override
	public void close() {
		if (commPort != null) {
			try {
				logger.info("Closing port {} ...", this);
				if (commPort instanceof SerialPort) {
					((SerialPort) commPort).removeEventListener();
				} else if (commPort instanceof ParallelPort) {
					((ParallelPort) commPort).removeEventListener();
				}
				// The streams are closed before the port. Each stream's close failure is logged on
				// its own, so one failure does not skip the other.
				if (outputStream != null) {
					try {
						this.outputStream.close();
					} catch (Exception e) {
						logger.error("Close port error: {}", e.getMessage());
					}
				}
				if (inputStream != null) {
					try {
						this.inputStream.close();
					} catch (Exception e) {
						logger.error("Close port input stream error：{}", e.getMessage());
					}
				}
				commPort.close();
				logger.info("Closing port {} end.", this);
			} catch (Exception e) {
				logger.error("Close port error: {} {}", this, e.getMessage());
			} finally {
				// Cleared even when closing fails, so the next stream request opens the port
				// afresh instead of reusing a failed one.
				commPort = null;
			}
		}
	}

	@Override
	public void setTimeout(int timeout) {
		try {
			// Sets the receive timeout on the open port. An unsupported operation is only logged,
			// and the call returns normally.
			commPort.enableReceiveTimeout(timeout);
		} catch (UnsupportedCommOperationException e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public String toString() {
		if (commPort != null) {
			// Before the port is opened this falls back to the parent's form, so log and error
			// messages show different text before and after opening.
			return String.valueOf(commPort);
		}
		return super.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only commPort is hashed, so an unopened port always hashes to 31 and an open one to 31
		// plus the port's hash.
		result = prime * result + ((commPort == null) ? 0 : commPort.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SerialPrintPort other = (SerialPrintPort) obj;
		// Two instances of the same class with no open port compare equal whatever their
		// addresses.
		if (commPort == null) {
			if (other.commPort != null)
				return false;
		} else if (!commPort.equals(other.commPort))
			return false;
		return true;
	}

}
