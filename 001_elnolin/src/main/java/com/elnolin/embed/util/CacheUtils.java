package com.elnolin.embed.util;

import com.elnolin.embed.cache.CacheManager;

/**
 * Holds the row cache built by CashConfig for the data services.
 */
public class CacheUtils {

	private static CacheManager cacheManager;

	private CacheUtils() {
	}

	public static synchronized void initCacheManager(CacheManager cm) {
		cacheManager = cm;
	}

	/**
	 * The current cache, or null before initCacheManager and after destroy.
	 */
	public static synchronized CacheManager getCacheManager() {
		return cacheManager;
	}

	public static synchronized void destroy() {
		if (cacheManager != null) {
			cacheManager.clear();
			cacheManager = null;
		}
	}
}
