package com.elnolin.embed.listener;

import android.os.Message;

/**
 * Receives the messages dispatched inside the cash register (message.what is the change code).
 */
public interface IInternalMessageListener {

	void onMessageReceive(Message message);
}
