package com.elnolin.eatery.server.dao.ibatis;

import com.elnolin.bo.DataInit;

import java.beans.Introspector;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table of an entity class on PostgreSQL: the class's TABLE_NAME constant where it has one,
 * else the upper-cased simple class name; one column per scalar property with getter and setter,
 * named as the upper-cased property unless the class declares a constant of that name holding
 * another column name (Config.VALUE = "VAL").
 * <p>
 * Names are written unquoted (PostgreSQL folds them to lower case), except reserved words, which are
 * quoted in lower case: so "user" and an unquoted ORDERINFO in hand-written SQL name the same things
 * as here. Properties are read class by class from the entity up to {@link DataInit} (not included).
 * Reflection on the entities needs the Android classes (android-all) on the class path, as
 * {@link com.elnolin.bo.Base} names SQLite types.
 */
public final class EntityTable {

	/**
	 * PostgreSQL key words that can't stand unquoted as a table or column name everywhere (the
	 * reserved ones and those that are only column or type/function names).
	 */
	private static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("ALL", "ANALYSE", "ANALYZE",
			"AND", "ANY", "ARRAY", "AS", "ASC", "ASYMMETRIC", "AUTHORIZATION", "BETWEEN", "BIGINT", "BINARY", "BIT",
			"BOOLEAN", "BOTH", "CASE", "CAST", "CHAR", "CHARACTER", "CHECK", "COALESCE", "COLLATE", "COLLATION",
			"COLUMN", "CONCURRENTLY", "CONSTRAINT", "CREATE", "CROSS", "CURRENT_CATALOG", "CURRENT_DATE",
			"CURRENT_ROLE", "CURRENT_SCHEMA", "CURRENT_TIME", "CURRENT_TIMESTAMP", "CURRENT_USER", "DEC", "DECIMAL",
			"DEFAULT", "DEFERRABLE", "DESC", "DISTINCT", "DO", "ELSE", "END", "EXCEPT", "EXISTS", "EXTRACT", "FALSE",
			"FETCH", "FLOAT", "FOR", "FOREIGN", "FREEZE", "FROM", "FULL", "GRANT", "GREATEST", "GROUP", "GROUPING",
			"HAVING", "ILIKE", "IN", "INITIALLY", "INNER", "INOUT", "INT", "INTEGER", "INTERSECT", "INTERVAL", "INTO",
			"IS", "ISNULL", "JOIN", "LATERAL", "LEADING", "LEAST", "LEFT", "LIKE", "LIMIT", "LOCALTIME",
			"LOCALTIMESTAMP", "NATIONAL", "NATURAL", "NCHAR", "NONE", "NORMALIZE", "NOT", "NOTNULL", "NULL", "NULLIF",
			"NUMERIC", "OFFSET", "ON", "ONLY", "OR", "ORDER", "OUT", "OUTER", "OVERLAPS", "OVERLAY", "PLACING",
			"POSITION", "PRECISION", "PRIMARY", "REAL", "REFERENCES", "RETURNING", "RIGHT", "ROW", "SELECT",
			"SESSION_USER", "SETOF", "SIMILAR", "SMALLINT", "SOME", "SUBSTRING", "SYMMETRIC", "SYSTEM_USER", "TABLE",
			"TABLESAMPLE", "THEN", "TIME", "TIMESTAMP", "TO", "TRAILING", "TREAT", "TRIM", "TRUE", "UNION", "UNIQUE",
			"USER", "USING", "VALUES", "VARCHAR", "VARIADIC", "VERBOSE", "WHEN", "WHERE", "WINDOW", "WITH",
			"XMLATTRIBUTES", "XMLCONCAT", "XMLELEMENT", "XMLEXISTS", "XMLFOREST", "XMLNAMESPACES", "XMLPARSE",
			"XMLPI", "XMLROOT", "XMLSERIALIZE", "XMLTABLE"));

	/**
	 * Property types that are columns, with their PostgreSQL column type.
	 */
	private static final Map<Class<?>, String> COLUMN_TYPES = new HashMap<Class<?>, String>();

	static {
		COLUMN_TYPES.put(String.class, "text");
		COLUMN_TYPES.put(Short.class, "smallint");
		COLUMN_TYPES.put(short.class, "smallint");
		COLUMN_TYPES.put(Integer.class, "integer");
		COLUMN_TYPES.put(int.class, "integer");
		COLUMN_TYPES.put(Long.class, "bigint");
		COLUMN_TYPES.put(long.class, "bigint");
		COLUMN_TYPES.put(Double.class, "double precision");
		COLUMN_TYPES.put(double.class, "double precision");
		COLUMN_TYPES.put(Float.class, "double precision");
		COLUMN_TYPES.put(float.class, "double precision");
		COLUMN_TYPES.put(BigDecimal.class, "numeric");
		COLUMN_TYPES.put(Date.class, "timestamp");
		COLUMN_TYPES.put(Boolean.class, "boolean");
		COLUMN_TYPES.put(boolean.class, "boolean");
	}

	private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();

	static {
		BOXES.put(short.class, Short.class);
		BOXES.put(int.class, Integer.class);
		BOXES.put(long.class, Long.class);
		BOXES.put(double.class, Double.class);
		BOXES.put(float.class, Float.class);
		BOXES.put(boolean.class, Boolean.class);
	}

	private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

	private final Class<?> entityClass;

	private final String name;

	private final List<Column> columns;

	private final Map<String, Column> columnsByName;

	private EntityTable(Class<?> entityClass) {
		this.entityClass = entityClass;
		this.name = tableName(entityClass);
		this.columns = Collections.unmodifiableList(readColumns(entityClass));
		Map<String, Column> byName = new HashMap<String, Column>();
		for (Column column : columns) {
			byName.put(column.getName(), column);
		}
		this.columnsByName = byName;
	}

	public static EntityTable of(Class<?> entityClass) {
		EntityTable table = TABLES.get(entityClass);
		if (table == null) {
			table = new EntityTable(entityClass);
			TABLES.put(entityClass, table);
		}
		return table;
	}

	/**
	 * The table name of an entity class, upper case.
	 */
	public static String tableName(Class<?> entityClass) {
		try {
			Field field = entityClass.getField("TABLE_NAME");
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				return ((String) field.get(null)).toUpperCase(Locale.ENGLISH);
			}
		} catch (NoSuchFieldException e) {
			// no TABLE_NAME: the class name is the table name
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(entityClass.getName(), e);
		}
		return entityClass.getSimpleName().toUpperCase(Locale.ENGLISH);
	}

	/**
	 * A table or column name as written in SQL: reserved words quoted in lower case, other names as
	 * they are.
	 */
	public static String quote(String identifier) {
		if (RESERVED.contains(identifier.toUpperCase(Locale.ENGLISH))) {
			return '"' + identifier.toLowerCase(Locale.ENGLISH) + '"';
		}
		return identifier;
	}

	/**
	 * @return the PostgreSQL type of the columns of a property type, null when such properties are
	 *         not columns
	 */
	public static String columnType(Class<?> propertyType) {
		return COLUMN_TYPES.get(propertyType);
	}

	/**
	 * A value as the given property type, e.g. an Integer read from a smallint column as Short, or a
	 * String compared with a bigint column as Long. Values that don't convert are returned as they
	 * are.
	 */
	public static Object convert(Object value, Class<?> type) {
		if (value == null) {
			return null;
		}
		Class<?> target = type.isPrimitive() ? BOXES.get(type) : type;
		if (target == Date.class && value instanceof Date) {
			return value.getClass() == Date.class ? value : new Date(((Date) value).getTime());
		}
		if (target.isInstance(value)) {
			return value;
		}
		try {
			if (target == String.class) {
				return value instanceof Date ? value : value.toString();
			} else if (target == Boolean.class) {
				if (value instanceof Number) {
					return ((Number) value).intValue() != 0;
				}
				String text = value.toString().trim();
				return "1".equals(text) || "true".equalsIgnoreCase(text);
			} else if (target == Date.class) {
				return value instanceof Number ? new Date(((Number) value).longValue()) : value;
			}
			BigDecimal number;
			if (value instanceof BigDecimal) {
				number = (BigDecimal) value;
			} else if (value instanceof Double || value instanceof Float) {
				number = BigDecimal.valueOf(((Number) value).doubleValue());
			} else if (value instanceof Number) {
				number = BigDecimal.valueOf(((Number) value).longValue());
			} else if (value instanceof Boolean) {
				number = ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
			} else if (value instanceof Date) {
				number = BigDecimal.valueOf(((Date) value).getTime());
			} else if (value instanceof String) {
				number = new BigDecimal(((String) value).trim());
			} else {
				return value;
			}
			if (target == Short.class) {
				return number.shortValue();
			} else if (target == Integer.class) {
				return number.intValue();
			} else if (target == Long.class) {
				return number.longValue();
			} else if (target == Double.class) {
				return number.doubleValue();
			} else if (target == Float.class) {
				return number.floatValue();
			} else if (target == BigDecimal.class) {
				return number;
			}
		} catch (NumberFormatException e) {
			// not a number: left as it is
		}
		return value;
	}

	private static List<Column> readColumns(Class<?> entityClass) {
		// getter and setter by property name; the subclass's declaration wins
		Map<String, Method> getters = new LinkedHashMap<String, Method>();
		Map<String, List<Method>> setters = new HashMap<String, List<Method>>();
		for (Class<?> type = entityClass; type != null && type != DataInit.class && type != Object.class; type = type
				.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				int modifiers = method.getModifiers();
				if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.isBridge()
						|| method.isSynthetic()) {
					continue;
				}
				String methodName = method.getName();
				Class<?>[] parameterTypes = method.getParameterTypes();
				if (parameterTypes.length == 0 && methodName.startsWith("get") && methodName.length() > 3
						&& method.getReturnType() != void.class) {
					putFirst(getters, Introspector.decapitalize(methodName.substring(3)), method);
				} else if (parameterTypes.length == 0 && methodName.startsWith("is") && methodName.length() > 2
						&& method.getReturnType() == boolean.class) {
					putFirst(getters, Introspector.decapitalize(methodName.substring(2)), method);
				} else if (parameterTypes.length == 1 && methodName.startsWith("set") && methodName.length() > 3
						&& method.getReturnType() == void.class) {
					String property = Introspector.decapitalize(methodName.substring(3));
					if (!setters.containsKey(property)) {
						setters.put(property, new ArrayList<Method>());
					}
					setters.get(property).add(method);
				}
			}
		}
		List<Column> columns = new ArrayList<Column>();
		for (Map.Entry<String, Method> entry : getters.entrySet()) {
			Method getter = entry.getValue();
			Class<?> type = getter.getReturnType();
			Method setter = null;
			if (setters.containsKey(entry.getKey())) {
				for (Method candidate : setters.get(entry.getKey())) {
					if (candidate.getParameterTypes()[0] == type && setter == null) {
						setter = candidate;
					}
				}
			}
			if (setter == null || columnType(type) == null) {
				continue;
			}
			if (!Modifier.isPublic(getter.getDeclaringClass().getModifiers())) {
				getter.setAccessible(true);
			}
			if (!Modifier.isPublic(setter.getDeclaringClass().getModifiers())) {
				setter.setAccessible(true);
			}
			columns.add(new Column(columnName(entityClass, entry.getKey()), type, getter, setter));
		}
		return columns;
	}

	private static void putFirst(Map<String, Method> methods, String property, Method method) {
		if (!methods.containsKey(property)) {
			methods.put(property, method);
		}
	}

	/**
	 * The upper-cased property name, or the column named by the class's constant of that name.
	 */
	private static String columnName(Class<?> entityClass, String property) {
		String column = property.toUpperCase(Locale.ENGLISH);
		try {
			Field field = entityClass.getField(column);
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				String value = (String) field.get(null);
				if (value != null && value.matches("[A-Za-z_][A-Za-z0-9_]*")) {
					return value.toUpperCase(Locale.ENGLISH);
				}
			}
		} catch (NoSuchFieldException e) {
			// no constant: the property name is the column name
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(entityClass.getName(), e);
		}
		return column;
	}

	public Class<?> getEntityClass() {
		return entityClass;
	}

	/**
	 * The table name, upper case (unquoted).
	 */
	public String getName() {
		return name;
	}

	public List<Column> getColumns() {
		return columns;
	}

	/**
	 * @param name upper-case column name
	 * @return the column, null when the entity has none of that name
	 */
	public Column getColumn(String name) {
		return columnsByName.get(name);
	}

	/**
	 * A column: its upper-case name, the property's type and accessors.
	 */
	public static final class Column {

		private final String name;

		private final Class<?> type;

		private final Method getter;

		private final Method setter;

		Column(String name, Class<?> type, Method getter, Method setter) {
			this.name = name;
			this.type = type;
			this.getter = getter;
			this.setter = setter;
		}

		public String getName() {
			return name;
		}

		public Class<?> getType() {
			return type;
		}

		/**
		 * The PostgreSQL column type.
		 */
		public String getColumnType() {
			return columnType(type);
		}

		/**
		 * The java.sql.Types code of the column's values.
		 */
		public int getSqlType() {
			if (type == String.class) {
				return Types.VARCHAR;
			} else if (type == Short.class || type == short.class) {
				return Types.SMALLINT;
			} else if (type == Integer.class || type == int.class) {
				return Types.INTEGER;
			} else if (type == Long.class || type == long.class) {
				return Types.BIGINT;
			} else if (type == BigDecimal.class) {
				return Types.NUMERIC;
			} else if (type == Date.class) {
				return Types.TIMESTAMP;
			} else if (type == Boolean.class || type == boolean.class) {
				return Types.BOOLEAN;
			}
			return Types.DOUBLE;
		}

		public Object get(Object entity) {
			return invoke(getter, entity);
		}

		/**
		 * Sets the property; a null value leaves a primitive property as it is.
		 */
		public void set(Object entity, Object value) {
			if (value == null && type.isPrimitive()) {
				return;
			}
			invoke(setter, entity, value);
		}

		private static Object invoke(Method method, Object target, Object... args) {
			try {
				return method.invoke(target, args);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(method.toString(), e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				throw new IllegalStateException(method.toString(), cause);
			}
		}
	}
}
