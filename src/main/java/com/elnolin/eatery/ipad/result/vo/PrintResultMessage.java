package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;

public class PrintResultMessage extends ResultMessage {
	private final int SPLIT_PRINT = 124;
	private byte[] printDatas;
	private String ip;
	private String port;

	/**
	 * Splits at the first byte equal to 124: bytes before it hold "ip,port", bytes after become the
	 * print data.
	 */
	public void dealBytes(byte[] tarBytes) {
		int j = -1;
		for (int i = 0; i < tarBytes.length; i++) {
			if (tarBytes[i] == SPLIT_PRINT) {
				j = i;
				break;
			}
		}
		// Needs at least one 124 byte; with none, j stays -1 and this allocation throws.
		byte[] ipBytes = new byte[j];
		System.arraycopy(tarBytes, 0, ipBytes, 0, j);
		String ip = new String(ipBytes);
		// The header needs a comma or strs[1] throws; it is decoded with the platform charset.
		String[] strs = ip.split(",");
		this.setIp(strs[0]);
		this.setPort(strs[1]);

		// With 20 bytes and the first 124 at index 14, the print data is the 5 bytes 15-19.
		byte[] stResult = new byte[tarBytes.length - j - 1];
		System.arraycopy(tarBytes, j + 1, stResult, 0, tarBytes.length - j - 1);
		this.setPrintDatas(stResult);
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public byte[] getPrintDatas() {
		return printDatas;
	}

	public void setPrintDatas(byte[] printDatas) {
		this.printDatas = printDatas;
	}

	public PrintResultMessage(boolean result, String message) {
		super(result, message);
	}
}
