/*
 * Process-wide singleton that fans each dispatched Message out to the registered listeners,
 * synchronously on the caller's thread.
 */
package com.elnolin.embed.listener;

import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process listeners; every dispatched message goes to all of them in registration order.
 */
public class ListenerRegister {

	private static final ListenerRegister INSTANCE = new ListenerRegister();

	/**
	 * Copy-on-write list: dispatchMessage iterates a snapshot, so a listener registered during
	 * dispatch neither breaks the loop nor receives the current message.
	 */
	private final List<IInternalMessageListener> listeners = new CopyOnWriteArrayList<IInternalMessageListener>();

	private ListenerRegister() {
	}

	public static ListenerRegister getInstance() {
		return INSTANCE;
	}

	public void registInternalListener(IInternalMessageListener listener) {
		// Registering an equal listener again keeps a single entry.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void dispatchMessage(Message message) {
		for (IInternalMessageListener listener : listeners) {
			listener.onMessageReceive(message);
		}
	}
}
