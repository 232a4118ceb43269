/*
 * Starts a daemon timer that calls connect on a ConnectionMonitorHandler, first after 1000 ms and
 * then every 1000 ms. Since connect returns early once connected, this acts as a retry loop; stop
 * cancels only the timer and must follow start.
 */
package com.elnolin.eatery.server.message;

import java.util.Timer;
import java.util.TimerTask;

public class MessageClient {

	private String topicName;

	private IMessageClientService messageClientService;

	ConnectionMonitorHandler connectionMonitor = null;

	private int pollInterval = 1000;
	
	private Timer timer;

	public MessageClient(String topicName, IMessageClientService messageClientService) {
		this.topicName = topicName;
		this.messageClientService=messageClientService;
	}
	

	public final void start(){
		MessageClientHandler messageHandler = new MessageClientHandler(messageClientService);

		connectionMonitor = new ConnectionMonitorHandler(topicName,messageHandler);

		timer = new Timer("BroadcastHandler", true);

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				connectionMonitor.connect();
			}
		}, pollInterval, pollInterval);
	}
	
	
	public final void stop(){
		timer.cancel();
	}
}
