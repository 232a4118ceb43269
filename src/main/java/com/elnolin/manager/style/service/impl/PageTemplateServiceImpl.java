/*
 * Runs read-only lookups for page templates. listKindPageTemplates returns KindPageTemplate rows
 * whose RESOLUTION equals the given value, and listPageTemplates returns PageTemplate rows whose
 * KINDTEMPLATEID equals the given id. Both run a single-condition query through the shared
 * IBaseDAO inside the class-wide read-only transaction.
 */
package com.elnolin.manager.style.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.style.bo.KindPageTemplate;
import com.elnolin.eatery.style.bo.PageTemplate;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.style.service.IPageTemplateService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002440")
@Configurable(dependencyCheck = true)
public class PageTemplateServiceImpl implements IPageTemplateService {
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
	public List<KindPageTemplate> listKindPageTemplates(String resolution) {
		// Each call gets a new builder from the factory, so a condition added in one lookup never
		// carries into another.
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(KindPageTemplate.class);
		queryBuilder.eq("RESOLUTION", resolution);
		return this.baseDAO.query(KindPageTemplate.class, queryBuilder);
	}

	@Override
	public List<PageTemplate> listPageTemplates(String kindTemplateId) {
		QueryBuilder queryBuilder = this.queryBuilderFactory.createQueryBuilder(PageTemplate.class);
		queryBuilder.eq("KINDTEMPLATEID", kindTemplateId);
		return this.baseDAO.query(PageTemplate.class, queryBuilder);
	}

}
