/*
 * A thin URLClassLoader subclass that adds no behaviour of its own and keeps the standard
 * parent-first delegation.
 */
package com.elnolin.eatery.print.impl;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * 加载动态生成的 jar（自定义数据提供类、模板资源）的类加载器
 */
public class DynamicClassloader extends URLClassLoader {

	public DynamicClassloader(URL[] urls, ClassLoader parent) {
		super(urls, parent);
	}
}
