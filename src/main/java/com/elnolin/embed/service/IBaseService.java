/*
 * Declares generic data access keyed by business-object class: fetch by id, fetch all, count,
 * query with a QueryBuilder whole or by page, and run SQL selects given either a SqlQueryBuilder
 * or a SQL string with String arguments, optionally with an IExecuteCallback.
 */
package com.elnolin.embed.service;

import com.elnolin.bo.DataInit;
import com.elnolin.eatery.bo.Page;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.support.SqlQueryBuilder;

import java.util.List;

/**
 * 基础数据服务接口
 *
 */
public interface IBaseService {
	<T> T get(Class<T> clazz, String id);

	<T> List<T> query(Class<T> clazz, QueryBuilder queryBuilder);

	/**
	 * 取所有Bo
	 *
	 * @param clz BO类
	 * @param <T>
	 * @return List
	 */
	<T> List<T> getAll(Class<T> clz);

	/**
	 * 统计用
	 *
	 * @param clz BO类
	 * @param queryBuilder SQL
	 * @param <T>
	 * @return
	 */
	<T> int count(Class<T> clz, QueryBuilder queryBuilder);

	<T> T selectOne(Class<T> clazz, SqlQueryBuilder queryBuilder, IExecuteCallback callback);

	<T> T selectOne(Class<T> clazz, String sql, String[] args, IExecuteCallback callback);

	<T> List<T> selectList(Class<T> clazz, String sql, String[] args, IExecuteCallback callback);

	/**
	 * Returns a raw List and takes no callback, and the class must extend DataInit, unlike the
	 * generic overloads.
	 */
	List selectList(Class<? extends DataInit> clazz, String sql, String[] args);

	<T> List<T> selectList(Class<T> clazz, SqlQueryBuilder queryBuilder, IExecuteCallback callback);

	/**
	 * Same as the overload above, but the SQL comes from a SqlQueryBuilder.
	 */
	List selectList(Class<? extends DataInit> clazz, SqlQueryBuilder queryBuilder);

	/**
	 * 支持单表的分页查询
	 */
	<T> Page<T> query(Class<T> clz, QueryBuilder queryBuilder, int pageIndex, int pageSize);

	/**
	 * 分页查询，生成dao方法
	 */
	<T> List<T> queryForList(Class<T> clz, QueryBuilder queryBuilder, int offset, int limit);
}
