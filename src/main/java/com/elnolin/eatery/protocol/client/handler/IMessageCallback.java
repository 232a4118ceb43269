package com.elnolin.eatery.protocol.client.handler;

/**
 * Receives the client link's progress messages for the user.
 */
public interface IMessageCallback {

	/**
	 * @param message 信息
	 * @param type 1 提示, 2 警告, 4 错误
	 */
	void onMessage(String message, int type);
}
