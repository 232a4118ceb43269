/*
 * Maps SQLite rows onto bean properties by reflection. init walks the cursor's columns, looks each
 * one up in the per-class map built by propertiesOf, converts the cell with columnValue and calls
 * the setter through invoke. Base uses the same propertiesOf and invoke to read the getters when
 * it writes a row. Both directions therefore share one name rule: a column matches the property
 * whose upper-cased name equals the upper-cased column name.
 */
package com.elnolin.bo;

import android.database.Cursor;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An object that the cash register fills from a SQLite row: every column goes to the bean
 * property of the same name (case-insensitive, e.g. column ORDER_ID to setOrder_id).
 */
public abstract class DataInit {

	/**
	 * Per-class cache shared by all threads. Two threads may both build a class's map on first
	 * use; the later put replaces an equal map.
	 */
	private static final Map<Class<?>, Map<String, PropertyDescriptor>> PROPERTIES = new ConcurrentHashMap<Class<?>, Map<String, PropertyDescriptor>>();

	/**
	 * Fills this object from the cursor's current row. Columns without a matching writable property
	 * are skipped; a NULL column sets null (primitive properties keep their value).
	 */
	public void init(Cursor cursor) {
		Map<String, PropertyDescriptor> properties = propertiesOf(getClass());
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			// Upper-casing with Locale.ENGLISH gives the same key under any device locale. For
			// example, column orign_id becomes ORIGN_ID, the key of property orign_Id.
			PropertyDescriptor pd = properties.get(cursor.getColumnName(i).toUpperCase(Locale.ENGLISH));
			// The map holds every readable property, so a getter without a setter is found here
			// and must be skipped.
			if (pd == null || pd.getWriteMethod() == null) {
				continue;
			}
			Class<?> type = pd.getPropertyType();
			Object value = cursor.isNull(i) ? null : columnValue(cursor, i, type);
			// Method.invoke cannot pass null to a primitive parameter, so a NULL column leaves
			// such a field unchanged.
			if (value == null && type.isPrimitive()) {
				continue;
			}
			invoke(pd.getWriteMethod(), this, value);
		}
	}

	/**
	 * A type without a case here, such as a List, yields null, and init then sets that null on a
	 * non-primitive property.
	 */
	private static Object columnValue(Cursor cursor, int i, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(i);
		} else if (type == Short.class || type == short.class) {
			return cursor.getShort(i);
		} else if (type == Integer.class || type == int.class) {
			return cursor.getInt(i);
		} else if (type == Long.class || type == long.class) {
			return cursor.getLong(i);
		} else if (type == Double.class || type == double.class) {
			return cursor.getDouble(i);
		} else if (type == Float.class || type == float.class) {
			return cursor.getFloat(i);
		} else if (type == Boolean.class || type == boolean.class) {
			return cursor.getInt(i) != 0;
		} else if (type == BigDecimal.class) {
			// Read as text, which is the form Base writes for BigDecimal; text that is not a
			// number throws NumberFormatException.
			return new BigDecimal(cursor.getString(i));
		} else if (type == Date.class) {
			return new Date(cursor.getLong(i));
		} else if (type == byte[].class) {
			return cursor.getBlob(i);
		}
		return null;
	}

	/**
	 * The readable bean properties of a class by upper-cased name (the column names).
	 */
	static Map<String, PropertyDescriptor> propertiesOf(Class<?> type) {
		Map<String, PropertyDescriptor> properties = PROPERTIES.get(type);
		if (properties == null) {
			try {
				// Stopping at Object drops getClass. A getter such as getGetStatus gives property
				// getStatus and key GETSTATUS.
				BeanInfo beanInfo = Introspector.getBeanInfo(type, Object.class);
				properties = new HashMap<String, PropertyDescriptor>();
				for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
					if (pd.getReadMethod() != null) {
						properties.put(pd.getName().toUpperCase(Locale.ENGLISH), pd);
					}
				}
			} catch (IntrospectionException e) {
				throw new IllegalStateException(type.getName(), e);
			}
			properties = Collections.unmodifiableMap(properties);
			PROPERTIES.put(type, properties);
		}
		return properties;
	}

	static Object invoke(Method method, Object target, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(method.toString(), e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// Runtime exceptions from a getter or setter are rethrown as they are; checked ones
			// are wrapped with the method's name.
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			throw new IllegalStateException(method.toString(), cause);
		}
	}
}
