/*
 * Lists a raw paper's audit rows. A query builder from the injected factory filters on PAPERID and
 * sorts by CREATETIME ascending, then the generic DAO runs that query. Both collaborators arrive
 * through required setter injection and must be set before listByPaperId is called.
 */
package com.elnolin.manager.raw.service.dao.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.manager.raw.service.dao.IPaperAuditDao;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.PaperAudit;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 单据审核流水Dao: reads PaperAudit rows through the generic DAO.
 */
@Repository
public class PaperAuditDaoImpl implements IPaperAuditDao {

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

	/**
	 * The audits of the paper, oldest first.
	 */
	@Override
	public List<PaperAudit> listByPaperId(String paperId) {
		QueryBuilder<PaperAudit> queryBuilder = queryBuilderFactory.createQueryBuilder(PaperAudit.class);
		// The filter and sort keys are plain strings, so the compiler does not check them against
		// PaperAudit.
		queryBuilder.eq("PAPERID", paperId);
		queryBuilder.orderByAsc("CREATETIME");
		return baseDAO.query(PaperAudit.class, queryBuilder);
	}
}
