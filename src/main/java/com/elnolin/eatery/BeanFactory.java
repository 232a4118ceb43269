package com.elnolin.eatery;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cash register's service registry: each service is registered and looked up by its
 * interface ({@code Platform.getBeanFactory().getBean(IOrderService.class)}).
 */
public class BeanFactory {

	private final Map<Class<?>, Object> beans = new ConcurrentHashMap<Class<?>, Object>();

	public <T> void addBean(Class<T> type, T bean) {
		beans.put(type, bean);
	}

	/**
	 * @throws IllegalStateException when nothing is registered for the type
	 */
	public <T> T getBean(Class<T> type) {
		Object bean = beans.get(type);
		if (bean == null) {
			throw new IllegalStateException("No bean registered for " + type.getName());
		}
		return type.cast(bean);
	}
}
