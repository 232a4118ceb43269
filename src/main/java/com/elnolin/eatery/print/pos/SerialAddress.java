/*
 * Holds an immutable serial port address: port name, baud rate and line settings. Each settings
 * enum carries the matching RXTX SerialPort constant, which the get...ForRXTX methods hand out so
 * a port can be opened without mapping values again. Each enum defines one choice.
 */
package com.elnolin.eatery.print.pos;

import gnu.io.SerialPort;

import java.net.SocketAddress;

/**
 * 串口地址：端口名称（如 COM1）和通讯参数
 */
public class SerialAddress extends SocketAddress {

	private static final long serialVersionUID = 1L;

	/** 数据位 */
	public static enum DataBits {
		DATABITS_8(SerialPort.DATABITS_8);

		private final int rxtx;

		private DataBits(int rxtx) {
			this.rxtx = rxtx;
		}
	}

	/** 停止位 */
	public static enum StopBits {
		BITS_1(SerialPort.STOPBITS_1);

		private final int rxtx;

		private StopBits(int rxtx) {
			this.rxtx = rxtx;
		}
	}

	/** 校验 */
	public static enum Parity {
		NONE(SerialPort.PARITY_NONE);

		private final int rxtx;

		private Parity(int rxtx) {
			this.rxtx = rxtx;
		}
	}

	/** 流控 */
	public static enum FlowControl {
		NONE
	}

	private final String name;
	private final int bauds;
	private final DataBits dataBits;
	private final StopBits stopBits;
	private final Parity parity;
	private final FlowControl flowControl;

	public SerialAddress(String name, int bauds, DataBits dataBits, StopBits stopBits, Parity parity,
			FlowControl flowControl) {
		this.name = name;
		this.bauds = bauds;
		this.dataBits = dataBits;
		this.stopBits = stopBits;
		this.parity = parity;
		this.flowControl = flowControl;
	}

	public String getName() {
		return name;
	}

	public int getBauds() {
		return bauds;
	}

	/**
	 * The constructor accepts null for any setting, and in that case this accessor and the two
	 * below it throw NullPointerException.
	 */
	public int getDataBitsForRXTX() {
		return dataBits.rxtx;
	}

	public int getStopBitsForRXTX() {
		return stopBits.rxtx;
	}

	public int getParityForRXTX() {
		return parity.rxtx;
	}

	@Override
	public String toString() {
		// Gives a form such as "COM1,9600,DATABITS_8,BITS_1,NONE,NONE", using the enum constant
		// names.
		return String.format("%s,%d,%s,%s,%s,%s", name, bauds, dataBits, stopBits, parity, flowControl);
	}
}
