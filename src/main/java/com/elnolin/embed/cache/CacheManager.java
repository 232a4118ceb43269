package com.elnolin.embed.cache;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row cache for the tables that are read one row at a time: one least-recently-used map per
 * registered class, keyed by id. Classes that were not registered are never cached.
 */
public class CacheManager {

	private static final int DEFAULT_CAPACITY = 50;

	private final Map<Class<?>, Map<String, Object>> caches = new HashMap<Class<?>, Map<String, Object>>();

	public CacheManager(Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			caches.put(clazz, newCache(DEFAULT_CAPACITY));
		}
	}

	/**
	 * Sets how many rows of a registered class are kept; the rows cached so far are dropped.
	 */
	public synchronized void setCapacity(Class<?> clazz, int capacity) {
		if (caches.containsKey(clazz)) {
			caches.put(clazz, newCache(capacity));
		}
	}

	/**
	 * Drops every cached row; the classes stay registered.
	 */
	public synchronized void clear() {
		for (Map<String, Object> cache : caches.values()) {
			cache.clear();
		}
	}

	private static Map<String, Object> newCache(final int capacity) {
		return new LinkedHashMap<String, Object>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
				return size() > capacity;
			}
		};
	}
}
