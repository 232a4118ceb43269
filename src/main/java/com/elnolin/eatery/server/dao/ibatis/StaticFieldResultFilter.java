package com.elnolin.eatery.server.dao.ibatis;

import com.ibatis.common.beans.ClassInfo;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

/**
 * iBatis maps a result column to the property whose upper-cased name equals the column's, and
 * counts a class's constants as properties: the column ID would go to the constant
 * {@code Base.ID} rather than to {@code setId}. Once the statements are read, this drops the
 * static fields from the writable properties of every result class (bean in
 * applicationContext-common.xml).
 */
public class StaticFieldResultFilter implements BeanPostProcessor {

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		if (bean instanceof SqlMapClientImpl) {
			SqlMapExecutorDelegate delegate = ((SqlMapClientImpl) bean).getDelegate();
			for (Iterator<?> names = delegate.getMappedStatementNames(); names.hasNext();) {
				ResultMap resultMap = delegate.getMappedStatement((String) names.next()).getResultMap();
				if (resultMap != null && resultMap.getResultClass() != null) {
					filter(resultMap.getResultClass());
				}
			}
		}
		return bean;
	}

	private static void filter(Class<?> resultClass) {
		ClassInfo info = ClassInfo.getInstance(resultClass);
		List<String> writable = new ArrayList<String>();
		for (String name : info.getWriteablePropertyNames()) {
			if (!isStaticField(resultClass, name)) {
				writable.add(name);
			}
		}
		try {
			Field field = ClassInfo.class.getDeclaredField("writeablePropertyNames");
			field.setAccessible(true);
			field.set(info, writable.toArray(new String[writable.size()]));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean isStaticField(Class<?> clazz, String name) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					return Modifier.isStatic(field.getModifiers());
				}
			}
		}
		return false;
	}
}
