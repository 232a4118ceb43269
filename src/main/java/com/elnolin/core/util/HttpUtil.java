package com.elnolin.core.util;

import java.util.Map;

import com.elnolin.eatery.server.message.impl.MobileUtils;

/**
 * HTTP 调用，与消息服务用的 MobileUtils 相同。
 */
public class HttpUtil {

	private HttpUtil() {
	}

	/**
	 * 以 UTF-8 表单 POST，返回应答的 UTF-8 文本；params 可为 null。网络出错或应答不是 200/206 时抛出 BizException。
	 */
	public static String post(String url, Map<String, Object> params) {
		return MobileUtils.post(url, params);
	}
}
