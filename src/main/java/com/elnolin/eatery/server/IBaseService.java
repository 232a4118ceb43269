package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.query.QueryBuilder;

import java.util.List;

/**
 * 基础数据服务: reads and writes single entities (bean "baseServiceImpl"), like
 * {@link com.elnolin.eatery.server.dao.IBaseDAO}.
 */
public interface IBaseService extends IKeepClass {

	/**
	 * @return the row with the id, null when none
	 */
	<T> T get(Class<T> clazz, String id);

	/**
	 * @return the matching rows, never null
	 */
	<T> List<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder);

	int count(Class<?> clazz, QueryBuilder<?> queryBuilder);

	/**
	 * Query by example: the rows whose columns equal the example's non-null properties.
	 */
	<T> List<T> find(Class<T> clazz, T example);

	/**
	 * Inserts a new row with a new id.
	 */
	<T> T save(T object);

	/**
	 * Updates the row if its version is still the object's (and raises the version).
	 *
	 * @return the number of rows updated
	 */
	int update(Object object);

	/**
	 * Deletes the row if its version is still lastVer.
	 */
	void delete(Class<?> clazz, String id, Integer lastVer);
}
