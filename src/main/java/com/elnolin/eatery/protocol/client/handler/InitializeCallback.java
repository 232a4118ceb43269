package com.elnolin.eatery.protocol.client.handler;

/**
 * Told when the shop's first initialisation from the server starts and ends.
 */
public interface InitializeCallback {

	void onInitializeStart();

	void onInitializeEnd();
}
