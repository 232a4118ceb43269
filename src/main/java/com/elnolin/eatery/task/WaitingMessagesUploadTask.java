/*
 * Each timer tick calls startUpload and then stopUpload on an optional injected service, and does
 * nothing when no service was injected.
 */
package com.elnolin.eatery.task;

import com.elnolin.eatery.server.message.IWaitingMessageUploadService;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 类名称: WaitingMessagesUploadTask
 */
public class WaitingMessagesUploadTask extends TimerTask {

	private static final Logger logger = LoggerFactory.getLogger(WaitingMessagesUploadTask.class);

	/**
	 * Not required, so it stays null when no matching bean exists.
	 */
	@Autowired(required = false)
	private IWaitingMessageUploadService waitingMessageUploadService;

	@Override
	public void run() {
		logger.debug("上传消息服务............线程开始!!!");	
		// Returns before the end log, so a tick with no service logs only the start message.
		if (waitingMessageUploadService == null) {
			return;
		}
		// stopUpload is called as soon as startUpload returns, on every timer tick.
		waitingMessageUploadService.startUpload();
		waitingMessageUploadService.stopUpload();
		logger.debug("上传消息服务............线程结束!!!");	
	}
}
