package com.elnolin.eatery.server.message.impl;

class MessageClientServiceImpl$2 implements Runnable {
	private MessageClientServiceImpl service;

	MessageClientServiceImpl$2(MessageClientServiceImpl service) {
		super();
		this.service = service;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		// Poll until an entity id is available, then start the message client initialisation
		for (;;) {
			if (this.service.entityId == null) {
				try {
					// Waits five seconds before each attempt to load the entity.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
				this.service.loadEntityId2();
				this.service.loadCustomerKind();
				if (this.service.entityId != null) {
					// Initialisation runs on its own thread so this poller can exit right away.
					new Thread(this.service.initRunnable).start();
					break;
				}
			} else {
				new Thread(this.service.initRunnable).start();
				break;
			}
		}
	}
}
