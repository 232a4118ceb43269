package com.elnolin.mac;

/**
 * 本机网卡地址，用作授权、云端登录和同步时的机器标识。
 */
public interface IMac {

	/**
	 * @return 本机 MAC 地址的字符串形式，取不到时为 null 或空串
	 */
	String getMacAsString();
}
