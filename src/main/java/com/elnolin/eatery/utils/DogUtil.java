package com.elnolin.eatery.utils;

import com.elnolin.eatery.exception.BizException;

/**
 * 加密狗（USB 硬件密钥）校验的替身。
 * <p>
 * 原校验由加密狗设备按 PC 号和用户绑定的密钥参数算出应答值，这里没有这种设备，也不仿造它的算法：
 * 任何校验都不通过，绑定了加密狗的用户因此无法登录。
 */
public class DogUtil {

	private DogUtil() {
	}

	/**
	 * 设备应有的应答值。没有加密狗，总是以"加密狗校验失败"拒绝。
	 */
	public static long shieldPC(long pcId, long key1, long key2, long key3, long key4) {
		throw new BizException("MULTI_000427");
	}
}
