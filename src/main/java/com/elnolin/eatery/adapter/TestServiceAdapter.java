/*
 * Pushes test messages to clients from a background thread. start() starts a thread that, every 3
 * seconds, sends an AsyncMessage with a timestamped body to "eateryChangesDestination" through
 * this destination's MessageService. The shared volatile running flag ends the loop when stop() is
 * called or invoke receives a "stop" body. The thread checks the flag only after each sleep.
 */
package com.elnolin.eatery.adapter;

import flex.messaging.messages.AsyncMessage;
import flex.messaging.messages.Message;
import flex.messaging.services.MessageService;
import flex.messaging.services.ServiceAdapter;
import flex.messaging.util.UUIDUtils;

public class TestServiceAdapter extends ServiceAdapter {

	volatile boolean running;

	private volatile Thread pusher;

	@Override
	public void start() {
		super.start();

		final TestServiceAdapter adapter = this;

		// Pushes a test message to all clients every 3 seconds until stopped.
		running = true;
		Thread t = new Thread() {
			public void run() {
				// A later start() replaces pusher, so an earlier thread fails the identity check
				// and exits on its next pass.
				while (running && pusher == this) {
					AsyncMessage asyncMessage = new AsyncMessage();
					asyncMessage.setDestination("eateryChangesDestination");
					asyncMessage.setClientId(UUIDUtils.createUUID());
					asyncMessage.setMessageId(UUIDUtils.createUUID());
					asyncMessage.setBody("this is a test - " + System.currentTimeMillis());
					((MessageService) adapter.getDestination().getService()).pushMessageToClients(asyncMessage, false);

					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						System.out.println("TestServiceAdapter Interrupted while sending messages");
						e.printStackTrace();
						// Restores the interrupt status before breaking out, so the thread ends
						// with it still set.
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		};
		pusher = t;
		t.start();
	}

	@Override
	public void stop() {
		super.stop();
		running = false;
	}

	@Override
	public Object invoke(Message message) {
		if (message.getBody().equals("stop")) {
			running = false;
		}
		return null;
	}

}
