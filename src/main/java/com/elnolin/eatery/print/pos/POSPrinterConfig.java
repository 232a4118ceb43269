/*
 * Holds ESC/POS printer settings on top of PrinterConfig and can be serialized. Each field is a
 * plain value with a getter and setter and no validation, so zero, false and null defaults reach
 * any reader unchanged.
 */
package com.elnolin.eatery.print.pos;

import com.elnolin.eatery.print.PrinterConfig;

/**
 * ESC/POS 打印机配置
 */
public class POSPrinterConfig extends PrinterConfig {

	private static final long serialVersionUID = 1L;

	private int baudrate;
	private int charPerLine;
	private String model;
	private double capability;
	private int buffer;
	private boolean testOnPrint;
	/**
	 * 1 串口，2 并口，3 网络
	 */
	private short interfaceKind;

	public int getBaudrate() {
		return baudrate;
	}

	public void setBaudrate(int baudrate) {
		this.baudrate = baudrate;
	}

	public int getCharPerLine() {
		return charPerLine;
	}

	public void setCharPerLine(int charPerLine) {
		this.charPerLine = charPerLine;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public double getCapability() {
		return capability;
	}

	public void setCapability(double capability) {
		this.capability = capability;
	}

	public int getBuffer() {
		return buffer;
	}

	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}

	public boolean isTestOnPrint() {
		return testOnPrint;
	}

	public void setTestOnPrint(boolean testOnPrint) {
		this.testOnPrint = testOnPrint;
	}

	public short getInterfaceKind() {
		return interfaceKind;
	}

	public void setInterfaceKind(short interfaceKind) {
		this.interfaceKind = interfaceKind;
	}
}
