package com.elnolin.embed.regist;

import com.elnolin.bo.Base;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps the synchronised entity classes to their table names and back. The table name is the
 * class's static TABLE_NAME when it has one, else the upper-cased simple class name.
 */
public class TableClassRegist {

	private final Map<String, Class<? extends Base>> classByTable = new HashMap<String, Class<? extends Base>>();

	private final Map<Class<?>, String> tableByClass = new HashMap<Class<?>, String>();

	@SafeVarargs
	public TableClassRegist(Class<? extends Base>... classes) {
		for (Class<? extends Base> clazz : classes) {
			String tableName = tableNameOf(clazz);
			classByTable.put(tableName, clazz);
			tableByClass.put(clazz, tableName);
		}
	}

	/**
	 * The class of a table (case-insensitive), or null when it is not registered.
	 */
	public Class<? extends Base> getClass(String tableName) {
		if (tableName == null) {
			return null;
		}
		return classByTable.get(tableName.toUpperCase());
	}

	/**
	 * The table of a registered class; other classes get the name derived from the class.
	 */
	public String getTableName(Class<?> clazz) {
		String tableName = tableByClass.get(clazz);
		return tableName != null ? tableName : tableNameOf(clazz);
	}

	private static String tableNameOf(Class<?> clazz) {
		try {
			Field field = clazz.getField("TABLE_NAME");
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				return ((String) field.get(null)).toUpperCase();
			}
		} catch (NoSuchFieldException e) {
			// no TABLE_NAME
		} catch (IllegalAccessException e) {
			// not readable
		}
		return clazz.getSimpleName().toUpperCase();
	}
}
