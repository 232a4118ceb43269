package com.elnolin.embed.service.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnolin.bo.DataInit;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.helper.IDatabaseProvider;
import com.elnolin.embed.regist.TableClassRegist;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.SqlQueryBuilder;
import com.elnolin.query.QueryBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Reads of the cash register's SQLite database. Entities (DataInit subtypes) are read from their
 * table (TableClassRegist's name for the class) and filled column by column through
 * {@link DataInit#init(Cursor)}; a QueryBuilder becomes the where clause, its values bind
 * parameters. Writes go through the entities themselves (Base.save).
 */
public class BaseServiceImpl implements IBaseService {

	private final IDatabaseProvider databaseProvider;

	private final TableClassRegist tableClassRegist;

	public BaseServiceImpl(IDatabaseProvider databaseProvider, TableClassRegist tableClassRegist) {
		this.databaseProvider = databaseProvider;
		this.tableClassRegist = tableClassRegist;
	}

	@Override
	public <T> T get(Class<T> clazz, String id) {
		if (id == null) {
			return null;
		}
		List<T> list = rows(clazz, "select * from " + table(clazz) + " where ID=? limit 1", new String[] { id });
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public <T> List<T> query(Class<T> clazz, QueryBuilder queryBuilder) {
		List<String> args = new ArrayList<String>();
		String sql = "select * from " + table(clazz) + where(queryBuilder, args) + orderBy(queryBuilder);
		return rows(clazz, sql, toArray(args));
	}

	@Override
	public <T> List<T> getAll(Class<T> clz) {
		return rows(clz, "select * from " + table(clz), null);
	}

	@Override
	public <T> int count(Class<T> clz, QueryBuilder queryBuilder) {
		List<String> args = new ArrayList<String>();
		String sql = "select count(*) from " + table(clz) + where(queryBuilder, args);
		Cursor c = db().rawQuery(sql, toArray(args));
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	@Override
	public <T> T selectOne(Class<T> clazz, SqlQueryBuilder queryBuilder, IExecuteCallback callback) {
		return selectOne(clazz, queryBuilder.getSql(), queryBuilder.getParams(), callback);
	}

	/**
	 * The callback's result for the first row, null when there is no row.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T selectOne(Class<T> clazz, String sql, String[] args, IExecuteCallback callback) {
		Cursor c = db().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? (T) callback.execute(c) : null;
		} finally {
			c.close();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> selectList(Class<T> clazz, String sql, String[] args, IExecuteCallback callback) {
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add((T) callback.execute(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List selectList(Class<? extends DataInit> clazz, String sql, String[] args) {
		return rows((Class) clazz, sql, args);
	}

	@Override
	public <T> List<T> selectList(Class<T> clazz, SqlQueryBuilder queryBuilder, IExecuteCallback callback) {
		return selectList(clazz, queryBuilder.getSql(), queryBuilder.getParams(), callback);
	}

	@Override
	@SuppressWarnings("rawtypes")
	public List selectList(Class<? extends DataInit> clazz, SqlQueryBuilder queryBuilder) {
		return selectList(clazz, queryBuilder.getSql(), queryBuilder.getParams());
	}

	/**
	 * The page pageIndex (1-based, kept within the page count) of pageSize rows.
	 */
	@Override
	public <T> Page<T> query(Class<T> clz, QueryBuilder queryBuilder, int pageIndex, int pageSize) {
		Page<T> page = new Page<T>();
		page.setShowPage(pageIndex);
		page.setPageSize(pageSize);
		page.setRecordCount(count(clz, queryBuilder));
		page.page();
		page.setRecords(queryForList(clz, queryBuilder, page.getFirstResult(), page.getPageSize()));
		return page;
	}

	/**
	 * At most limit rows, skipping the first offset rows.
	 */
	@Override
	public <T> List<T> queryForList(Class<T> clz, QueryBuilder queryBuilder, int offset, int limit) {
		List<String> args = new ArrayList<String>();
		String sql = "select * from " + table(clz) + where(queryBuilder, args) + orderBy(queryBuilder)
				+ " limit ? offset ?";
		args.add(String.valueOf(limit));
		args.add(String.valueOf(offset));
		return rows(clz, sql, toArray(args));
	}

	private SQLiteDatabase db() {
		return databaseProvider.getDatabase();
	}

	private String table(Class<?> clazz) {
		return tableClassRegist.getTableName(clazz);
	}

	/**
	 * One object per row, filled by DataInit.init.
	 */
	private <T> List<T> rows(Class<T> clazz, String sql, String[] args) {
		if (!DataInit.class.isAssignableFrom(clazz)) {
			throw new IllegalArgumentException(clazz.getName() + " is not a DataInit");
		}
		List<T> list = new ArrayList<T>();
		Cursor c = db().rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				T object = clazz.newInstance();
				((DataInit) object).init(c);
				list.add(object);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(clazz.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(clazz.getName(), e);
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * " where (a and b) or (c)" for the criteria groups, "" without conditions; the values go to
	 * args in order.
	 */
	private static String where(QueryBuilder<?> qb, List<String> args) {
		if (qb == null) {
			return "";
		}
		StringBuilder sql = new StringBuilder();
		for (QueryBuilder.Criteria criteria : qb.getOredCriteria()) {
			List<String> parts = new ArrayList<String>(criteria.getCriteriaWithoutValue());
			for (Map<String, Object> criterion : criteria.getCriteriaWithSingleValue()) {
				parts.add(criterion.get("condition") + " " + bind(criterion.get("value"), args));
			}
			for (Map<String, Object> criterion : criteria.getCriteriaWithListValue()) {
				StringBuilder in = new StringBuilder();
				for (Object value : (List<?>) criterion.get("values")) {
					in.append(in.length() == 0 ? "" : ", ").append(bind(value, args));
				}
				parts.add(criterion.get("condition") + " (" + in + ")");
			}
			sql.append(sql.length() == 0 ? " where (" : " or (");
			for (int i = 0; i < parts.size(); i++) {
				sql.append(i == 0 ? "" : " and ").append(parts.get(i));
			}
			sql.append(')');
		}
		return sql.toString();
	}

	private static String orderBy(QueryBuilder<?> qb) {
		String clause = qb == null ? null : qb.getOrderByClause();
		return clause == null ? "" : " order by " + clause;
	}

	/**
	 * "?" with the value added to args; "null" for a null value (SQLite binds no null text, and
	 * "= null" matches no row, as a bound null would).
	 */
	private static String bind(Object value, List<String> args) {
		if (value == null) {
			return "null";
		}
		args.add(toArg(value));
		return "?";
	}

	/**
	 * A bind value as the entities store it (Base.save): numbers as they are, booleans as 1/0,
	 * dates as milliseconds. SQLite's column affinity compares the text with numeric columns as a
	 * number.
	 */
	private static String toArg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		} else if (value instanceof Date) {
			return String.valueOf(((Date) value).getTime());
		} else if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	private static String[] toArray(List<String> args) {
		return args.toArray(new String[args.size()]);
	}
}
