package com.elnolin.eatery.server;

/**
 * Ports this server listens on.
 */
public interface IPortService {

	/**
	 * UDP port of the data change notices.
	 */
	int getDataChangeListenerPort();
}
