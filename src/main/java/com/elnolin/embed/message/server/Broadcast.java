/*
 * Routes incoming message text to registered listeners and forwards it through a shared IBroadcast
 * sink. dispatchMessage parses the text into Message objects, hands each one to the listener
 * registry, and then passes the original text to the sink. initBroadcast must run before
 * dispatchMessage reaches its send step.
 */
package com.elnolin.embed.message.server;

import android.os.Message;

import com.elnolin.embed.listener.ListenerRegister;
import com.elnolin.embed.message.client.MessageUtils;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Broadcast {

	private static IBroadcast broadcast;

	/**
	 * 初始化广播服务
	 * 
	 * @param server
	 */
	public static void initBroadcast(IBroadcast server) {
		broadcast = server;
	}

	/**
	 * json字符串转化为Message对象列表，并解析列表转化到具体Listener中执行
	 * 
	 * @param obj
	 */
	public static void dispatchMessage(String obj) {
		if (StringUtils.isBlank(obj)) {
			return;
		}
		List<Message> messages = MessageUtils.parseMessages(obj);
		if (messages == null || messages.isEmpty()) {
			return;
		}
		for (Message m : messages) {
			ListenerRegister.getInstance().dispatchMessage(m);
		}
		// This is only reached when parsing yields at least one message, so blank or unparseable
		// text is never forwarded.
		broadcast.send(obj);
	}

	/**
	 * Builds a local Message whose obj holds the id set; it goes to listeners only and is never
	 * sent through the sink.
	 */
	public static void dispatchInternalMessage(int what, Set<String> orderIds) {
		Message m = new Message();
		m.what = what;
		m.obj = orderIds;
		ListenerRegister.getInstance().dispatchMessage(m);
	}
}
