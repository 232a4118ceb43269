/*
 * Reads kind menu style options through the shared base DAO, either one option by primary key or a
 * filtered list built with a query builder. Both calls run in the class-level read-only
 * transaction, and both collaborators are injected through the setters.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.KindMenuStyleOption;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.style.service.IKindMenuStyleOptionService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002435")
public class KindMenuStyleOptionServiceImpl implements IKindMenuStyleOptionService {

	private IBaseDAO baseDAO;

	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public KindMenuStyleOption getOption(String id) {
		// Looks the option up by primary key and casts the DAO's untyped result to the option
		// type.
		return (KindMenuStyleOption) baseDAO.get(KindMenuStyleOption.class, id);
	}

	@Override
	public List<KindMenuStyleOption> listOptions(short usage, String systemTypeId) {
		// An option must match both the usage and the system type id, and results come back in
		// ascending SORTCODE order.
		QueryBuilder qb = this.queryBuilderFactory.createQueryBuilder(KindMenuStyleOption.class);
		qb.eq("USAGE", usage);
		qb.eq("SYSTEMTYPEID", systemTypeId);
		qb.orderByAsc("SORTCODE");
		
		return this.baseDAO.query(KindMenuStyleOption.class, qb);
	}

}
