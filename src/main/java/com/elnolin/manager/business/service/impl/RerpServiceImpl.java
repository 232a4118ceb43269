/*
 * Registers a read-only transactional service bean that receives a base DAO and a query builder
 * factory through required setters. It declares no query methods of its own, so it exposes only
 * what IRerpService and the injected collaborators provide.
 */
package com.elnolin.manager.business.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.business.service.IRerpService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The explicit bean name "rerpService" lets other beans look this service up by name; any method
 * added later runs in a read-only transaction unless it overrides the setting.
 */
@Service("rerpService")
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002372")
public class RerpServiceImpl implements IRerpService {

	private static final Logger log = LoggerFactory.getLogger(RerpServiceImpl.class);

	/* baseDAO which should use the method of query */
	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * setBaseDAO
	 * 
	 * @param baseDAO
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * setQueryBuilderFactory
	 * 
	 * @param queryBuilderFactory
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

}
