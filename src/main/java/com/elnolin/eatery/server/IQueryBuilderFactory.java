package com.elnolin.eatery.server;

import com.elnolin.query.QueryBuilder;

/**
 * Creates the query builder for an entity class.
 */
public interface IQueryBuilderFactory {

	<T> QueryBuilder<T> createQueryBuilder(Class<T> clazz);
}
