/*
 * Spring service that pages through and saves operation log rows through the generic DAO. Both
 * query methods build a QueryBuilder on OpLog with a time window and optional filters, newest
 * first, and copy the DAO's paging figures back into the caller's Page. Saving stamps the current
 * time and whether this install is the public-cloud server.
 */
package com.elnolin.main.platform.service.impl;

import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.constants.ISystemConstants;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.system.bo.OpLog;
import com.elnolin.main.platform.service.ILogService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run in read-only transactions unless they override it, as saveOpLog does.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class LogServiceImpl implements ILogService {

	private IQueryBuilderFactory queryBuilderFactory;

	private IBaseDAO baseDAO;

	private ITypeService typeService;

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired(required = true)
	public void setTypeService(ITypeService typeService) {
		this.typeService = typeService;
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Override
	public List<OpLog> queryOpLogByPage(OpLog opLog, Page<OpLog> page) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(OpLog.class);

		// Both bounds are strict, so a row whose time equals the start or the end is left out.
		queryBuilder.lt("OPTIME", opLog.getOpDateEnd());
		queryBuilder.gt("OPTIME", opLog.getOpDateStart());
		if (opLog.getOperatorName() != null) {
			queryBuilder.eq("OPERATORNAME", opLog.getOperatorName());
		}
		if (opLog.getModuleName() != null) {
			// The module name is wrapped in wildcards, so "Bill" becomes "%Bill%" and matches any
			// module containing it.
			queryBuilder.like("MODULENAME", "%" + opLog.getModuleName() + "%");
		}
		queryBuilder.orderByDesc("CREATETIME");

		// The caller's Page supplies the page and size and, through the four setters below,
		// receives the DAO's figures, so the caller reads the counts from the object it passed in.
		Page<OpLog> ret = baseDAO.query(OpLog.class, queryBuilder, page.getShowPage(), page.getPageSize());
		page.setShowPage(ret.getShowPage());
		page.setPageSize(ret.getPageSize());
		page.setRecordCount(ret.getRecordCount());
		page.setPageCount(ret.getPageCount());
		return ret.getRecords();
	}

	@Override

	public List<OpLog> queryOpLogByPageOfTimeArrange(OpLog opLog, Page<OpLog> page) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(OpLog.class);

		queryBuilder.lt("OPTIME", opLog.getOpDateEnd());
		queryBuilder.gt("OPTIME", opLog.getOpDateStart());
		if (opLog.getAction() != null) {
			// Unlike the module filter in the other query, the action is passed without added
			// wildcards, so the caller decides whether it is a pattern; the module name here must
			// match exactly.
			queryBuilder.like("ACTION", opLog.getAction());
		}
		if (opLog.getModuleName() != null) {
			queryBuilder.eq("MODULENAME", opLog.getModuleName());
		}
		queryBuilder.orderByDesc("CREATETIME");

		Page<OpLog> ret = baseDAO.query(OpLog.class, queryBuilder, page.getShowPage(), page.getPageSize());
		page.setShowPage(ret.getShowPage());
		page.setPageSize(ret.getPageSize());
		page.setRecordCount(ret.getRecordCount());
		page.setPageCount(ret.getPageCount());
		return ret.getRecords();
	}

	@Override
	@Transactional(readOnly = false)
	public OpLog saveOpLog(String moduleName, String action, String operatorId, String operatorName,
			String entityId) {
		OpLog opLog = new OpLog();
		// Time is stored as epoch milliseconds.
		opLog.setOpTime(System.currentTimeMillis());
		opLog.setEntityId(entityId);
		opLog.setModuleName(moduleName);
		opLog.setAction(action);
		opLog.setOperatorId(operatorId);
		opLog.setOperatorName(operatorName);
		opLog.setOpPosition(
				typeService.isServer() ? ISystemConstants.PUBLIC_CLOUD : ISystemConstants.PRIVATE_CLOUD);

		return baseDAO.save(opLog);
	}

}
