/*
 * Turns a JavaBean into a map from property name to getter result, using java.beans introspection.
 * Only properties whose read method is not declared by Object are read. A getter that throws is
 * logged and left out of the map. An introspection failure logs and returns an empty map instead
 * of throwing.
 */
package com.elnolin.eatery.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BeanIntrospector {

	/** 调用无参 get 方法时使用的空参数数组 */
	private static final Object[] EMPTY_ARGS = new Object[0];
	
	private static final Logger LOGGER = LoggerFactory.getLogger(BeanIntrospector.class);

	/**
	 * 类的属性转成MAP集合
	 * 
	 * @param bean JavaBean对象
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static Map<String, Object> introspectToMap(Object bean) {
		// 1:判断传入参数是否为空
		if (bean == null) {
			// A null bean throws; failures inside introspection or a getter are logged instead.
			throw new IllegalArgumentException("MULTI_000621");
		}
		// 2:创建返回参数类型
		Map<String, Object> values = new HashMap<String, Object>();
		// 3: 获取类型
		Class<?> klass = bean.getClass();
		try {
			// 4:获取类的属性描述集合
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(klass).getPropertyDescriptors();
			for (PropertyDescriptor descriptor : descriptors) {
				// 5:获取对象属性的get方法
				Method readMethod = descriptor.getReadMethod();
				// Object's getClass() appears as the read method of a class property, so checking
				// the declaring class keeps it out of the map.
				if (readMethod != null && readMethod.getDeclaringClass() != Object.class) {
					try {
						// 6:调用类的get方法
						Object result = readMethod.invoke(bean, EMPTY_ARGS);
						// Example: getName() returning a stores key name with value a. Null
						// results are stored too, since HashMap allows null values.
						values.put(descriptor.getName(), result);
					} catch (Exception e) {
						LOGGER.warn("MULTI_000737", e.getMessage());
					}
				}
			}
		} catch (IntrospectionException e) {
			// 7:捕获类型异常错误
			LOGGER.warn("introspector(Object object)", e);
		}
		// 8:返回属性MAP
		return values;
	}
}
