package com.elnolin.protocol;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/**
 * Monitors (caches, front-end notifiers) that are run when objects of a class arrive through the
 * sync protocol.
 */
@Component
public class ProtocolRefreshMonitorRegist {

	private final Map<Class<?>, List<Runnable>> monitors = new ConcurrentHashMap<Class<?>, List<Runnable>>();

	public void register(Class<?> clazz, Runnable monitor) {
		List<Runnable> list = monitors.get(clazz);
		if (list == null) {
			monitors.putIfAbsent(clazz, new CopyOnWriteArrayList<Runnable>());
			list = monitors.get(clazz);
		}
		list.add(monitor);
	}

	/**
	 * Objects of the class were saved from the protocol: runs its monitors.
	 */
	public void refresh(Class<?> clazz) {
		List<Runnable> list = monitors.get(clazz);
		if (list != null) {
			for (Runnable monitor : list) {
				monitor.run();
			}
		}
	}
}
