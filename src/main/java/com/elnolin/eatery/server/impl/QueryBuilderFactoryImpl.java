package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.query.QueryBuilder;

import org.springframework.stereotype.Service;

/**
 * Makes empty query builders; the entity class is given again to the DAO that runs the query.
 */
@Service("queryBuilderFactory")
public class QueryBuilderFactoryImpl implements IQueryBuilderFactory {

	@Override
	public <T> QueryBuilder<T> createQueryBuilder(Class<T> clazz) {
		return new QueryBuilder<T>();
	}
}
