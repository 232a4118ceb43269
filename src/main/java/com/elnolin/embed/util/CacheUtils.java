/*
 * One static, synchronized slot. initCacheManager replaces any earlier manager without clearing
 * it, and a second destroy does nothing.
 */
package com.elnolin.embed.util;

import com.elnolin.embed.cache.CacheManager;

/**
 * Holds the row cache built by CashConfig.
 */
public class CacheUtils {

	private static CacheManager cacheManager;

	private CacheUtils() {
	}

	public static synchronized void initCacheManager(CacheManager cm) {
		cacheManager = cm;
	}

	public static synchronized void destroy() {
		if (cacheManager != null) {
			cacheManager.clear();
			cacheManager = null;
		}
	}
}
