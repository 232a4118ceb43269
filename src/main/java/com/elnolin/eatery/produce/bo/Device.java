/*
 * Describes a device by kind, ip, name and lineKind, with public Short constants for two codes.
 */
package com.elnolin.eatery.produce.bo;

import com.elnolin.bo.BaseDiff;

public class Device extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 打印机 */
	public static final Short DEVICEKIND_PRINTER = Short.valueOf((short) 1);
	/** 有线连接 */
	public static final Short LINK_KIND_WARE = Short.valueOf((short) 1);

	/**
	 * DEVICEKIND_PRINTER and LINK_KIND_WARE both hold 1, so a bare 1 means nothing until you know
	 * which field it came from.
	 */
	private Short deviceKind;
	private String ip;
	private String name;
	private Short lineKind;

	public Short getDeviceKind() {
		return deviceKind;
	}

	public void setDeviceKind(Short deviceKind) {
		this.deviceKind = deviceKind;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getLineKind() {
		return lineKind;
	}

	public void setLineKind(Short lineKind) {
		this.lineKind = lineKind;
	}
}
