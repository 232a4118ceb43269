package com.elnolin.embed.support;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds a SQL string from a base statement and optional fragments, joined by single spaces, and
 * collects the bind values of the fragments in order.
 */
public class SqlQueryBuilder {

	private final StringBuilder sql;

	private final List<String> params = new ArrayList<String>();

	public SqlQueryBuilder(String sql) {
		this.sql = new StringBuilder(sql);
	}

	public void addSql(String fragment) {
		addSql(fragment, null);
	}

	public void addSql(String fragment, String[] args) {
		sql.append(' ').append(fragment);
		if (args != null) {
			params.addAll(Arrays.asList(args));
		}
	}

	/**
	 * Adds the fragment only when value is not null.
	 */
	public void addIfNotNull(Object value, String fragment) {
		addIfNotNull(value, fragment, null);
	}

	public void addIfNotNull(Object value, String fragment, String[] args) {
		if (value != null) {
			addSql(fragment, args);
		}
	}

	/**
	 * Adds the fragment only when value is null.
	 */
	public void addIfNull(Object value, String fragment, String[] args) {
		if (value == null) {
			addSql(fragment, args);
		}
	}

	public String getSql() {
		return sql.toString();
	}

	public String[] getParams() {
		return params.toArray(new String[params.size()]);
	}
}
