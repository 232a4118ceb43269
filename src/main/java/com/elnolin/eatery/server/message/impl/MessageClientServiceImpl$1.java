package com.elnolin.eatery.server.message.impl;

/**
 * Runs the four refreshes in fixed order: pay records, waiting orders, cancellations, then
 * cancel-of-cancellations.
 */
class MessageClientServiceImpl$1 implements Runnable {
	private MessageClientServiceImpl service;

	MessageClientServiceImpl$1(MessageClientServiceImpl service) {
		super();
		this.service = service;

	}

	@Override
	public void run() {
		this.service.refreshWaitingPayFromServer();
		this.service.refreshWaitOrderFromServer();
		this.service.refreshCancelWaitingOrderFromServer();
		this.service.refreshCancelCancelWaitingOrderFromServer();
	}
}
