/*
 * Serves the dining-area list inside a read-only transaction. Spring injects a DAO and a
 * query-builder factory through required setters, and findAreas asks the factory for an Area query
 * builder and passes it to the DAO's query.
 */
package com.elnolin.manager.work.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.work.service.IAreaService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 餐区相关Service接口实现类
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002441")
public class AreaServiceImpl implements IAreaService {
	private IBaseDAO baseDAO;
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Both setters are required, so wiring fails if either bean is missing; findAreas uses both
	 * fields with no null check.
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<Area> findAreas() {
		// No condition is added here, so any narrowing of the Area rows comes only from what the
		// factory puts into the builder.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Area.class);
		return baseDAO.query(Area.class, builder);
	}

}
