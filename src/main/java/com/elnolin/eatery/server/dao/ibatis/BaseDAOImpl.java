/*
 * Implements IBaseDAO by generating SQL text from EntityTable metadata and running it through a
 * JdbcTemplate, with every value bound as a parameter. Reads go through select, appendWhere and
 * rowMapper; inserts go through initNew and insert, and updates through appendUpdate with a where
 * on the id and, for update and delete, on the version. When an IAfterSaveTrigger bean is present,
 * update paths read the stored row before writing and hand both rows to the trigger afterwards,
 * and inserts call it once the row is written. Inserting a PrintBill also signals MessagePlatform.
 */
package com.elnolin.eatery.server.dao.ibatis;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.core.MessagePlatform;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.server.dao.IAfterSaveTrigger;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ibatis.EntityTable.Column;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.query.QueryBuilder;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.SqlParameterValue;
import org.springframework.stereotype.Repository;
import org.springframework.util.ClassUtils;

/**
 * The generic DAO on PostgreSQL: SQL built from the entity's table ({@link EntityTable}) and the
 * {@link QueryBuilder}, values always as parameters, run with a JdbcTemplate on the DataSource
 * that iBatis uses too, so the Spring transaction of the calling service covers both. Deletes are
 * physical.
 */
@Repository
public class BaseDAOImpl implements IBaseDAO {

	/**
	 * One generator serves every instance and thread; its ids are cast to String before save and
	 * saveWithId assign them.
	 */
	private static final UUIDGenerator ID_GENERATOR = new UUIDGenerator();

	/**
	 * Built in setDataSource; every query and update goes through it, so the DataSource must be
	 * injected before any call.
	 */
	private JdbcTemplate jdbcTemplate;

	/** the change tracking (DataChange, OfflineDataList) of the shop server and the back office */
	private IAfterSaveTrigger afterSaveTrigger;

	@Autowired
	public void setDataSource(DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * Not required: without a trigger bean, before returns null without a query and the hooks in
	 * afterUpdate and insert are skipped.
	 */
	@Autowired(required = false)
	public void setAfterSaveTrigger(IAfterSaveTrigger afterSaveTrigger) {
		this.afterSaveTrigger = afterSaveTrigger;
	}

	/** the stored row, for the trigger to compare with the update */
	private Base before(Base entity) {
		// Costs one extra select per update, done before the write so it sees the stored state;
		// null when the id has no row.
		return afterSaveTrigger == null ? null : (Base) get(entity.getClass(), entity.getId());
	}

	private void afterUpdate(Base entity, Base before) {
		if (afterSaveTrigger != null) {
			// Both hooks run after the SQL succeeded, beforeUpdate included, with the row read
			// before writing as its second argument.
			afterSaveTrigger.beforeUpdate(entity, before);
			afterSaveTrigger.afterSaveOrUpdate(entity);
		}
	}

	@Override
	public <T> T get(Class<T> clazz, String id) {
		if (id == null) {
			return null;
		}
		EntityTable table = EntityTable.of(clazz);
		// The id is bound through parameter, converted to the ID column's type; of several
		// matching rows only the first is returned.
		List<T> rows = jdbcTemplate.query(select(table) + " where " + column(Base.ID) + " = ?",
				rowMapper(clazz, table), parameter(table, Base.ID, id));
		return rows.isEmpty() ? null : rows.get(0);
	}

	@Override
	public <T> List<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder) {
		Integer offset = null;
		Integer limit = null;
		if (queryBuilder != null) {
			Integer first = queryBuilder.getFirst();
			Integer end = queryBuilder.getEnd();
			// QueryBuilder positions are 1-based: first 11 and end 20 give offset 10 and limit 10;
			// a first of null or 1 gives no offset.
			if (first != null && first > 1) {
				offset = first - 1;
			}
			// maxCount wins over end; with end 20 and no first, the limit is 20.
			if (queryBuilder.getMaxCount() != null) {
				limit = queryBuilder.getMaxCount();
			} else if (end != null) {
				limit = first == null ? end : end - first + 1;
			}
		}
		return select(clazz, queryBuilder, offset, limit);
	}

	@Override
	public <T> Page<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder, int showPage, int pageSize) {
		Page<T> page = new Page<T>();
		page.setShowPage(showPage);
		page.setPageSize(pageSize);
		page.setRecordCount(count(clazz, queryBuilder));
		// page() runs once the record count is set, and the select then uses the first result and
		// page size read back from the Page; the count and the rows come from two separate
		// statements.
		page.page();
		page.setRecords(select(clazz, queryBuilder, page.getFirstResult(), page.getPageSize()));
		return page;
	}

	@Override
	public <T> List<T> queryForList(Class<T> clazz, QueryBuilder<?> queryBuilder, int first, int maxCount) {
		// first is passed straight as a 0-based offset; select drops an offset of 0 or less and
		// binds a negative maxCount as 0.
		return select(clazz, queryBuilder, first, maxCount);
	}

	@Override
	public int count(Class<?> clazz, QueryBuilder<?> queryBuilder) {
		EntityTable table = EntityTable.of(clazz);
		StringBuilder sql = new StringBuilder("select count(*) from ").append(EntityTable.quote(table.getName()));
		List<Object> args = new ArrayList<Object>();
		appendWhere(sql, args, table, queryBuilder);
		return jdbcTemplate.queryForObject(sql.toString(), Long.class, args.toArray()).intValue();
	}

	@Override
	public <T> List<T> find(Class<T> clazz, T example) {
		QueryBuilder<T> queryBuilder = new QueryBuilder<T>();
		// Only non-null properties become equality criteria, so an example cannot match rows on a
		// null column.
		for (Column column : EntityTable.of(clazz).getColumns()) {
			Object value = column.get(example);
			if (value != null) {
				queryBuilder.eq(column.getName(), value);
			}
		}
		return query(clazz, queryBuilder);
	}

	@Override
	public <T> T save(T object) {
		Base entity = (Base) object;
		entity.setId((String) ID_GENERATOR.generate());
		initNew(entity);
		insert(entity);
		return object;
	}

	@Override
	public <T> T saveWithId(T object) {
		Base entity = (Base) object;
		if (entity.getId() == null) {
			entity.setId((String) ID_GENERATOR.generate());
		}
		initNew(entity);
		insert(entity);
		return object;
	}

	@Override
	public void saveWithoutModify(Object object) {
		// An object with an id skips initNew, so its version, times and validity are inserted
		// unchanged; the insert triggers still fire.
		if (((Base) object).getId() == null) {
			saveWithId(object);
		} else {
			insert((Base) object);
		}
	}

	@Override
	public int update(Object object) {
		Base entity = (Base) object;
		Base before = before(entity);
		Integer lastVer = entity.getLastVer();
		Long opTime = entity.getOpTime();
		// Example: lastVer 3 writes 4 and requires the stored row to still hold 3; a null lastVer
		// writes 0 and requires a null stored version.
		entity.setLastVer(lastVer == null ? 0 : lastVer + 1);
		entity.setOpTime(System.currentTimeMillis());
		EntityTable table = EntityTable.of(entity.getClass());
		StringBuilder sql = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		// Only the id is left out of the set list, so the raised version and operate time are
		// written with the other columns.
		appendUpdate(sql, args, table, entity, Base.ID);
		sql.append(" where ").append(column(Base.ID)).append(" = ?");
		args.add(parameter(table, Base.ID, entity.getId()));
		if (lastVer == null) {
			sql.append(" and ").append(column(Base.LASTVER)).append(" is null");
		} else {
			sql.append(" and ").append(column(Base.LASTVER)).append(" = ?");
			args.add(parameter(table, Base.LASTVER, lastVer));
		}
		int count = jdbcTemplate.update(sql.toString(), args.toArray());
		// No row matched, from a version conflict or a missing id; the object gets its old version
		// and operate time back and no trigger runs.
		if (count == 0) {
			entity.setLastVer(lastVer);
			entity.setOpTime(opTime);
		} else {
			afterUpdate(entity, before);
		}
		return count;
	}

	@Override
	public void updateNoLimit(Object object) {
		Base entity = (Base) object;
		Base before = before(entity);
		// The version is left to the database: the SQL below turns a null stored version into 0
		// and 5 into 6.
		entity.setOpTime(System.currentTimeMillis());
		EntityTable table = EntityTable.of(entity.getClass());
		StringBuilder sql = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		appendUpdate(sql, args, table, entity, Base.ID, Base.LASTVER);
		String lastVer = column(Base.LASTVER);
		sql.append(", ").append(lastVer).append(" = coalesce(").append(lastVer).append(", -1) + 1");
		sql.append(" where ").append(column(Base.ID)).append(" = ? returning ").append(lastVer);
		args.add(parameter(table, Base.ID, entity.getId()));
		// returning yields the new version, copied back to the object; an empty result means no
		// row had the id, and then no trigger runs.
		List<Integer> versions = jdbcTemplate.queryForList(sql.toString(), Integer.class, args.toArray());
		if (!versions.isEmpty()) {
			entity.setLastVer(versions.get(0));
			afterUpdate(entity, before);
		}
	}

	@Override
	public void updateWithoutModify(Object object) {
		Base entity = (Base) object;
		// Nothing on the object is changed and no version is checked; version and times are
		// written exactly as the object holds them.
		Base before = before(entity);
		EntityTable table = EntityTable.of(entity.getClass());
		StringBuilder sql = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		appendUpdate(sql, args, table, entity, Base.ID);
		sql.append(" where ").append(column(Base.ID)).append(" = ?");
		args.add(parameter(table, Base.ID, entity.getId()));
		if (jdbcTemplate.update(sql.toString(), args.toArray()) > 0) {
			afterUpdate(entity, before);
		}
	}

	@Override
	public void delete(Class<?> clazz, String id, Integer lastVer) {
		EntityTable table = EntityTable.of(clazz);
		// A version mismatch goes unreported because the update count is discarded, and no trigger
		// runs for deletes.
		StringBuilder sql = new StringBuilder("delete from ").append(EntityTable.quote(table.getName()))
				.append(" where ").append(column(Base.ID)).append(" = ? and ").append(column(Base.LASTVER));
		if (lastVer == null) {
			jdbcTemplate.update(sql.append(" is null").toString(), parameter(table, Base.ID, id));
		} else {
			jdbcTemplate.update(sql.append(" = ?").toString(), parameter(table, Base.ID, id),
					parameter(table, Base.LASTVER, lastVer));
		}
	}

	/**
	 * Version 0, created (unless set) and operated now, valid unless set; a row of an entity
	 * without one takes the current entity (KindCardServiceImpl.saveKindCard reads it back).
	 */
	private static void initNew(Base entity) {
		// One timestamp serves createTime and opTime, so a new row gets equal values unless
		// createTime was already set; any caller-set version is reset to 0.
		long now = System.currentTimeMillis();
		entity.setLastVer(0);
		if (entity.getCreateTime() == null) {
			entity.setCreateTime(now);
		}
		entity.setOpTime(now);
		if (entity.getIsValid() == null) {
			entity.setIsValid(Base.TRUE);
		}
		if (entity instanceof BaseDiff && ((BaseDiff) entity).getEntityId() == null) {
			((BaseDiff) entity).setEntityId(Platform.getEntityId());
		}
	}

	private void insert(Base entity) {
		EntityTable table = EntityTable.of(entity.getClass());
		StringBuilder sql = new StringBuilder("insert into ").append(EntityTable.quote(table.getName())).append(" (");
		StringBuilder values = new StringBuilder();
		List<Object> args = new ArrayList<Object>();
		// Every mapped column is written, the id included; args.isEmpty marks the first column
		// because each column adds exactly one argument, typed with the column's SQL type so nulls
		// bind as typed nulls.
		for (Column column : table.getColumns()) {
			if (!args.isEmpty()) {
				sql.append(", ");
				values.append(", ");
			}
			sql.append(EntityTable.quote(column.getName()));
			values.append('?');
			args.add(new SqlParameterValue(column.getSqlType(), column.get(entity)));
		}
		sql.append(") values (").append(values).append(')');
		jdbcTemplate.update(sql.toString(), args.toArray());
		if (afterSaveTrigger != null) {
			afterSaveTrigger.afterSave(entity);
			afterSaveTrigger.afterSaveOrUpdate(entity);
		}
		if (entity instanceof PrintBill) {
			// printed once the transaction commits (ZMDataSourceTransactionManager)
			MessagePlatform.needPrint();
		}
	}

	/**
	 * "update TABLE set C1 = ?, ..." for every column but the excluded ones.
	 */
	private static void appendUpdate(StringBuilder sql, List<Object> args, EntityTable table, Base entity,
			String... excluded) {
		sql.append("update ").append(EntityTable.quote(table.getName())).append(" set ");
		boolean first = true;
		columns: for (Column column : table.getColumns()) {
			for (String name : excluded) {
				if (name.equals(column.getName())) {
					continue columns;
				}
			}
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(EntityTable.quote(column.getName())).append(" = ?");
			args.add(new SqlParameterValue(column.getSqlType(), column.get(entity)));
		}
	}

	/**
	 * The rows of a query, from row index offset (0-based, null for the first) and at most limit
	 * rows (null for all).
	 */
	private <T> List<T> select(Class<T> clazz, QueryBuilder<?> queryBuilder, Integer offset, Integer limit) {
		EntityTable table = EntityTable.of(clazz);
		StringBuilder sql = new StringBuilder(select(table));
		List<Object> args = new ArrayList<Object>();
		appendWhere(sql, args, table, queryBuilder);
		// The order clause is split on comma plus space and each item gets its leading name
		// quoted, so CODE desc, NAME yields the quoted CODE with desc, then the quoted NAME; items
		// joined by a bare comma stay one item.
		String orderBy = queryBuilder == null ? null : queryBuilder.getOrderByClause();
		if (orderBy != null) {
			sql.append(" order by ");
			String[] items = orderBy.split(", ");
			for (int i = 0; i < items.length; i++) {
				sql.append(i == 0 ? "" : ", ").append(quoteLeadingName(items[i]));
			}
		}
		// Placeholders and args stay in step: where values first, then limit, then offset; a
		// negative limit binds as 0, returning no rows, and an offset of 0 or less is left out.
		if (limit != null) {
			sql.append(" limit ?");
			args.add(Math.max(limit, 0));
		}
		if (offset != null && offset > 0) {
			sql.append(" offset ?");
			args.add(offset);
		}
		return jdbcTemplate.query(sql.toString(), rowMapper(clazz, table), args.toArray());
	}

	private static String select(EntityTable table) {
		StringBuilder sql = new StringBuilder("select ");
		boolean first = true;
		for (Column column : table.getColumns()) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(EntityTable.quote(column.getName()));
		}
		return sql.append(" from ").append(EntityTable.quote(table.getName())).toString();
	}

	/**
	 * The where clause of the query builder: its criteria groups ORed, the conditions of a group
	 * ANDed, raw SQL as given, values as parameters.
	 */
	private static void appendWhere(StringBuilder sql, List<Object> args, EntityTable table,
			QueryBuilder<?> queryBuilder) {
		// A null builder or one without criteria groups selects or counts every row.
		if (queryBuilder == null || queryBuilder.getOredCriteria().isEmpty()) {
			return;
		}
		sql.append(" where ");
		boolean firstGroup = true;
		for (QueryBuilder.Criteria criteria : queryBuilder.getOredCriteria()) {
			// Example: groups (A, B) and (C) give where (A and B) or (C).
			sql.append(firstGroup ? "(" : " or (");
			firstGroup = false;
			List<String> conditions = new ArrayList<String>();
			// Inside a group the conditions go without-value first, then single-value, then
			// list-value, whatever order they were added in; args follow the order of their
			// placeholders.
			for (String condition : criteria.getCriteriaWithoutValue()) {
				conditions.add(quoteLeadingName(condition));
			}
			for (Map<String, Object> criterion : criteria.getCriteriaWithSingleValue()) {
				String condition = (String) criterion.get("condition");
				conditions.add(quoteLeadingName(condition) + " ?");
				// The value is converted for the column the condition starts with; a raw SQL
				// condition yields a null name and the value is bound as given.
				args.add(parameter(table, leadingName(condition), criterion.get("value")));
			}
			for (Map<String, Object> criterion : criteria.getCriteriaWithListValue()) {
				String condition = (String) criterion.get("condition");
				StringBuilder values = new StringBuilder();
				for (Object value : (List<?>) criterion.get("values")) {
					values.append(values.length() == 0 ? "?" : ", ?");
					args.add(parameter(table, leadingName(condition), value));
				}
				// Example: condition CODE in with values a and b becomes the quoted CODE followed
				// by in (?, ?).
				conditions.add(quoteLeadingName(condition) + " (" + values + ")");
			}
			for (int i = 0; i < conditions.size(); i++) {
				sql.append(i == 0 ? "" : " and ").append(conditions.get(i));
			}
			sql.append(')');
		}
	}

	/**
	 * The column name a condition or order item starts with ("ISVALID =", "CODE desc"), upper case;
	 * null when it starts with something else (raw SQL in parentheses).
	 */
	private static String leadingName(String text) {
		int space = text.indexOf(' ');
		String name = space < 0 ? text : text.substring(0, space);
		// Examples: ISVALID = gives ISVALID, code desc gives CODE, and (A or B) gives null because
		// its first word is not a plain identifier.
		return name.matches("[A-Za-z_][A-Za-z0-9_]*") ? name.toUpperCase(Locale.ENGLISH) : null;
	}

	private static String quoteLeadingName(String text) {
		String name = leadingName(text);
		if (name == null) {
			return text;
		}
		int space = text.indexOf(' ');
		return EntityTable.quote(name) + (space < 0 ? "" : text.substring(space));
	}

	private static String column(String name) {
		return EntityTable.quote(name);
	}

	/**
	 * A parameter compared with a column: the value as the column's property type and with its SQL
	 * type where it converts, else as it is.
	 */
	private static Object parameter(EntityTable table, String columnName, Object value) {
		Column column = columnName == null ? null : table.getColumn(columnName);
		if (column == null) {
			return value;
		}
		Object converted = EntityTable.convert(value, column.getType());
		// A null conversion result is bound as a null carrying the column's SQL type.
		if (converted == null) {
			return new SqlParameterValue(column.getSqlType(), null);
		}
		// resolvePrimitiveIfNecessary maps int to Integer, so primitive property types still pass;
		// a value that did not convert to the property type is bound as given.
		if (!ClassUtils.resolvePrimitiveIfNecessary(column.getType()).isInstance(converted)) {
			return value;
		}
		return new SqlParameterValue(column.getSqlType(), converted);
	}

	private static <T> RowMapper<T> rowMapper(final Class<T> clazz, final EntityTable table) {
		return new RowMapper<T>() {

			@Override
			public T mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each row becomes a new instance made through the class's no-argument
				// constructor.
				T entity = BeanUtils.instantiateClass(clazz);
				ResultSetMetaData metaData = rs.getMetaData();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					// Labels are upper-cased to find the column; result columns not in the table
					// are skipped, and values are converted to the property type.
					Column column = table.getColumn(metaData.getColumnLabel(i).toUpperCase(Locale.ENGLISH));
					if (column != null) {
						column.set(entity, EntityTable.convert(rs.getObject(i), column.getType()));
					}
				}
				return entity;
			}
		};
	}
}
