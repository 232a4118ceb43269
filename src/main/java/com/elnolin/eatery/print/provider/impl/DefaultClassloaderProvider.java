/*
 * Holds an optional class loader and falls back to the current thread's context class loader
 * whenever none has been set.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.print.provider.ClassloaderProvider;

/**
 * 未设置时默认使用当前线程的上下文 {@link ClassLoader}
 */
public class DefaultClassloaderProvider implements ClassloaderProvider {

	private ClassLoader classLoader;

	@Override
	public void setClassLoader(ClassLoader classLoader) {
		this.classLoader = classLoader;

	}

	@Override
	public ClassLoader getClassLoader() {
		// Checked on every call, so setting null later restores the fallback, and the thread's
		// loader is read at call time rather than at construction.
		if (classLoader == null)
			return Thread.currentThread().getContextClassLoader();
		return classLoader;
	}

}
