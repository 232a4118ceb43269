package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.bo.Page;
import com.elnolin.query.QueryBuilder;

import java.util.List;

/**
 * Generic single-table access to the entities: table from the class, columns = upper-cased
 * property names, ids from the UUID generator, optimistic locking on lastVer. The objects written
 * are entities ({@link com.elnolin.bo.Base}).
 */
public interface IBaseDAO {

	/**
	 * @return the row with the id, null when none
	 */
	<T> T get(Class<T> clazz, String id);

	/**
	 * @return the matching rows, never null
	 */
	<T> List<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder);

	/**
	 * One page of the matching rows.
	 *
	 * @param showPage the page, from 1
	 */
	<T> Page<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder, int showPage, int pageSize);

	/**
	 * At most maxCount matching rows, from row index first (0-based).
	 */
	<T> List<T> queryForList(Class<T> clazz, QueryBuilder<?> queryBuilder, int first, int maxCount);

	int count(Class<?> clazz, QueryBuilder<?> queryBuilder);

	/**
	 * Query by example: the rows whose columns equal the example's non-null properties.
	 */
	<T> List<T> find(Class<T> clazz, T example);

	/**
	 * Inserts a new row: new id, version 0, created and operated now, valid unless set.
	 *
	 * @return the object saved
	 */
	<T> T save(T object);

	/**
	 * Like {@link #save(Object)} but keeps the object's id (a new one only when it has none).
	 */
	<T> T saveWithId(T object);

	/**
	 * Inserts the object as it is (id, version and times included); one without an id (the SMS
	 * queue and history rows) is new and gets them as {@link #saveWithId} gives them.
	 */
	void saveWithoutModify(Object object);

	/**
	 * Updates the row if its version is still the object's; raises the version and the operate
	 * time.
	 *
	 * @return the number of rows updated (0 when the row changed meanwhile)
	 */
	int update(Object object);

	/**
	 * Updates the row whatever its version; raises the version and the operate time.
	 */
	void updateNoLimit(Object object);

	/**
	 * Updates the row with the object as it is (version and times included).
	 */
	void updateWithoutModify(Object object);

	/**
	 * Deletes the row if its version is still lastVer.
	 */
	void delete(Class<?> clazz, String id, Integer lastVer);
}
