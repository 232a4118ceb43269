/*
 * Single-method sink for outgoing message strings; Broadcast forwards dispatched text through it.
 */
package com.elnolin.embed.message.server;

public interface IBroadcast {

	public void send(String message);
	
}
