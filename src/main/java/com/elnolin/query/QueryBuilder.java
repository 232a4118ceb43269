package com.elnolin.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conditions of a single-table query (of entity T), by upper-case column name.
 * <p>
 * Conditions are ANDed within a criteria group; {@link #newCriteria()} starts another group that
 * is ORed with the previous ones, and later calls add to that group. Values are never put into
 * the SQL text: the builder is handed to iBatis as parameter object, and the sqlmaps render
 * {@link #getOredCriteria()} like this (conditions and order clause as text, values as
 * parameters):
 *
 * <pre>
 * &lt;iterate property="oredCriteria" conjunction="or" prepend="where" removeFirstPrepend="iterate"&gt;
 *   &lt;isEqual property="oredCriteria[].valid" compareValue="true"&gt; (
 *     &lt;iterate prepend="and" property="oredCriteria[].criteriaWithoutValue" conjunction="and"&gt;
 *       $oredCriteria[].criteriaWithoutValue[]$ &lt;/iterate&gt;
 *     &lt;iterate prepend="and" property="oredCriteria[].criteriaWithSingleValue" conjunction="and"&gt;
 *       $oredCriteria[].criteriaWithSingleValue[].condition$ #oredCriteria[].criteriaWithSingleValue[].value# &lt;/iterate&gt;
 *     &lt;iterate prepend="and" property="oredCriteria[].criteriaWithListValue" conjunction="and"&gt;
 *       $oredCriteria[].criteriaWithListValue[].condition$
 *       &lt;iterate property="oredCriteria[].criteriaWithListValue[].values" open="(" close=")" conjunction=","&gt;
 *         #oredCriteria[].criteriaWithListValue[].values[]# &lt;/iterate&gt; &lt;/iterate&gt; )
 *   &lt;/isEqual&gt;
 * &lt;/iterate&gt;
 * &lt;isNotNull property="orderByClause"&gt; order by $orderByClause$ &lt;/isNotNull&gt;
 * </pre>
 *
 * Row limits: {@code first}/{@code end} are 1-based inclusive row numbers, {@code maxCount} the
 * number of rows (null when not limited).
 */
public class QueryBuilder<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Criteria> oredCriteria = new ArrayList<Criteria>();

	private Criteria current;

	private final List<String> orderBys = new ArrayList<String>();

	private Integer first;

	private Integer end;

	private Integer maxCount;

	public QueryBuilder() {
		current = new Criteria();
		oredCriteria.add(current);
	}

	public static <T> QueryBuilder<T> newInstance() {
		return new QueryBuilder<T>();
	}

	/**
	 * Starts a new criteria group, ORed with the groups before it; the conditions added after this
	 * call go into the new group. An empty current group is reused.
	 */
	public QueryBuilder<T> newCriteria() {
		if (!current.isValid()) {
			return this;
		}
		current = new Criteria();
		oredCriteria.add(current);
		return this;
	}

	public QueryBuilder<T> eq(String column, Object value) {
		return addValue(column + " =", value);
	}

	public QueryBuilder<T> ne(String column, Object value) {
		return addValue(column + " <>", value);
	}

	public QueryBuilder<T> lt(String column, Object value) {
		return addValue(column + " <", value);
	}

	public QueryBuilder<T> gt(String column, Object value) {
		return addValue(column + " >", value);
	}

	public QueryBuilder<T> le(String column, Object value) {
		return addValue(column + " <=", value);
	}

	public QueryBuilder<T> ge(String column, Object value) {
		return addValue(column + " >=", value);
	}

	/**
	 * The pattern is used as given: the caller adds the % wildcards.
	 */
	public QueryBuilder<T> like(String column, String pattern) {
		return addValue(column + " like", pattern);
	}

	/**
	 * An empty collection matches no row.
	 */
	public QueryBuilder<T> in(String column, Collection<?> values) {
		if (values == null || values.isEmpty()) {
			current.criteriaWithoutValue.add("1 = 0");
			return this;
		}
		Map<String, Object> criterion = new HashMap<String, Object>();
		criterion.put("condition", column + " in");
		criterion.put("values", new ArrayList<Object>(values));
		current.criteriaWithListValue.add(criterion);
		return this;
	}

	public QueryBuilder<T> isNull(String column) {
		current.criteriaWithoutValue.add(column + " is null");
		return this;
	}

	public QueryBuilder<T> isNotNull(String column) {
		current.criteriaWithoutValue.add(column + " is not null");
		return this;
	}

	/**
	 * Adds a SQL predicate as it is (ANDed, in parentheses).
	 */
	public QueryBuilder<T> addSql(String sql) {
		current.criteriaWithoutValue.add("(" + sql + ")");
		return this;
	}

	public QueryBuilder<T> orderByAsc(String column) {
		orderBys.add(column + " asc");
		return this;
	}

	public QueryBuilder<T> orderByDesc(String column) {
		orderBys.add(column + " desc");
		return this;
	}

	/**
	 * A null value adds no condition: callers filter on a possibly-null value and then ask
	 * {@link #isNull(String)} for the same column where null is meant.
	 */
	private QueryBuilder<T> addValue(String condition, Object value) {
		if (value == null) {
			return this;
		}
		Map<String, Object> criterion = new HashMap<String, Object>();
		criterion.put("condition", condition);
		criterion.put("value", value);
		current.criteriaWithSingleValue.add(criterion);
		return this;
	}

	/**
	 * The ORed groups. A group without conditions matches every row, so then the list is empty
	 * (no where clause).
	 */
	public List<Criteria> getOredCriteria() {
		for (Criteria criteria : oredCriteria) {
			if (!criteria.isValid()) {
				return Collections.emptyList();
			}
		}
		return oredCriteria;
	}

	/**
	 * The order columns joined, e.g. "SORTCODE asc, CREATETIME desc"; null without ordering.
	 */
	public String getOrderByClause() {
		if (orderBys.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String orderBy : orderBys) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(orderBy);
		}
		return sb.toString();
	}

	public Integer getFirst() {
		return first;
	}

	public void setFirst(Integer first) {
		this.first = first;
	}

	public Integer getEnd() {
		return end;
	}

	public void setEnd(Integer end) {
		this.end = end;
	}

	public Integer getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(Integer maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * One group of ANDed conditions. Conditions are text such as "ISVALID =", their values are
	 * kept apart ("condition"/"value" or "condition"/"values" maps).
	 */
	public static class Criteria implements Serializable {

		private static final long serialVersionUID = 1L;

		private final List<String> criteriaWithoutValue = new ArrayList<String>();

		private final List<Map<String, Object>> criteriaWithSingleValue = new ArrayList<Map<String, Object>>();

		private final List<Map<String, Object>> criteriaWithListValue = new ArrayList<Map<String, Object>>();

		public boolean isValid() {
			return !criteriaWithoutValue.isEmpty() || !criteriaWithSingleValue.isEmpty()
					|| !criteriaWithListValue.isEmpty();
		}

		public List<String> getCriteriaWithoutValue() {
			return criteriaWithoutValue;
		}

		public List<Map<String, Object>> getCriteriaWithSingleValue() {
			return criteriaWithSingleValue;
		}

		public List<Map<String, Object>> getCriteriaWithListValue() {
			return criteriaWithListValue;
		}
	}
}
