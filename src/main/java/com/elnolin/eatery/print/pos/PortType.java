package com.elnolin.eatery.print.pos;

/**
 * 端口类型
 */
public enum PortType {
	/** 串口 */
	SERIAL
}
