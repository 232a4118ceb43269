/*
 * Spring service that hands each call to the injected generic DAO inside a transaction; the
 * class-level default is read-only, so only save, update and delete run in writable transactions.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 基础数据服务: the generic DAO in a transaction.
 */
@Service("baseServiceImpl")
@Transactional(readOnly = true)
public class BaseServiceImpl implements IBaseService {

	/**
	 * Set by the autowired setter; every method delegates to it, so it must be injected before the
	 * first call.
	 */
	private IBaseDAO baseDAO;

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public <T> T get(Class<T> clazz, String id) {
		return baseDAO.get(clazz, id);
	}

	@Override
	public <T> List<T> query(Class<T> clazz, QueryBuilder<?> queryBuilder) {
		return baseDAO.query(clazz, queryBuilder);
	}

	@Override
	public int count(Class<?> clazz, QueryBuilder<?> queryBuilder) {
		return baseDAO.count(clazz, queryBuilder);
	}

	@Override
	public <T> List<T> find(Class<T> clazz, T example) {
		return baseDAO.find(clazz, example);
	}

	@Override
	@Transactional(readOnly = false)
	public <T> T save(T object) {
		return baseDAO.save(object);
	}

	@Override
	@Transactional(readOnly = false)
	public int update(Object object) {
		// The DAO's count is returned unchanged; BillServiceImpl.shift reads a zero as a bill
		// changed by someone else and aborts.
		return baseDAO.update(object);
	}

	@Override
	@Transactional(readOnly = false)
	public void delete(Class<?> clazz, String id, Integer lastVer) {
		baseDAO.delete(clazz, id, lastVer);
	}
}
