package com.elnolin.eatery.server.message.impl;

import com.elnolin.eatery.server.message.MessageClient;
import com.elnolin.eatery.utils.SleepUtils;

/**
 * Asks the server whether this entity may connect, and starts the message client only if it may.
 */
class MessageClientServiceImpl$MessageInitRunnable implements Runnable {

	private MessageClientServiceImpl service;

	MessageClientServiceImpl$MessageInitRunnable(MessageClientServiceImpl service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		String json;
		try {
			json = this.service.remoteCall.request("0001");
		} catch (Throwable e) {
			MessageClientServiceImpl.logger.error("initMessageClient() - end with exception");//$NON-NLS-1$
			SleepUtils.sleep(30 * 1000);
			new Thread(this.service.initRunnable).start();
			return;
		}
		// A reply containing "true" anywhere counts as permission.
		if (json == null || json.indexOf("true") == -1) //$NON-NLS-1$
		{
			MessageClientServiceImpl.logger.error("initMessageClient() - end.不允许连接到消息服务器 ");
			return;
		}
		this.service.messageClient = new MessageClient(this.service.entityId, this.service);
		this.service.messageClient.start();
	}

}
