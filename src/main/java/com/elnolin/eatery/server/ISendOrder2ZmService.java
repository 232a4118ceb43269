/*
 * Declares two calls with no arguments: one returns a code string, and the other returns nothing,
 * so it acts only through its side effects.
 */
package com.elnolin.eatery.server;

public interface ISendOrder2ZmService {
	String getGlobalCode();

	void flushOrders();
}
