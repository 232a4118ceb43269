package com.elnolin.protocol;

import com.elnolin.bo.Base;

/**
 * Maps the synchronised entity classes to their table names and back.
 */
public interface ITableClassRegist {

	/**
	 * The table of a class (TABLE_NAME constant, else the upper-cased simple class name).
	 */
	String getTableName(Class<?> clazz);

	/**
	 * The registered class of an upper-case table name, null when none.
	 */
	Class<? extends Base> getClass(String tableName);
}
