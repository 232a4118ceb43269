/*
 * Reads and writes RawMonth records through the shared base DAO, with query builders from the
 * injected factory. Reads run in the read-only transaction set on the class, while delete, save
 * and update each switch to a writable transaction. The listing returns every month, newest first,
 * and deletion loads each record before removing it so its last version can be passed to the DAO.
 */
package com.elnolin.manager.raw.service.impl;

import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.raw.service.IRawMonthService;
import com.elnolin.query.QueryBuilder;
import com.elnolin.raw.bo.RawMonth;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002404")
public class RawMonthServiceImpl implements IRawMonthService {

	/**
	 * Every read and write in this class goes through this DAO; it is set by the required setter
	 * injection below.
	 */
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
	 * 查询RawMonth
	 * @param id String
	 * @return RawMonth
	 */
	@Override
	public RawMonth findRawMonth(String id){
		return baseDAO.get(RawMonth.class, id);
	}

	/**
	 * 查询RawMonth列表
	 * @return List
	 */
	@Override
	public List<RawMonth> listRawMonths(){
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(RawMonth.class);
		// Descending on MONTHTIME puts the latest month first; no filter is added, so every stored
		// RawMonth is returned.
		queryBuilder.orderByDesc("MONTHTIME");
		return baseDAO.query(RawMonth.class, queryBuilder);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002179")
	public void deleteRawMonths(String[] monthIds) {
		// A null or empty array does nothing and runs no query.
		if(monthIds!=null&&monthIds.length>0) {
			for(String monthId : monthIds) {
				// Each id is loaded in this same transaction only to obtain its getLastVer value,
				// which the DAO delete takes together with the id.
				RawMonth raw = baseDAO.get(RawMonth.class, monthId);
				baseDAO.delete(RawMonth.class, monthId, raw.getLastVer());
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002180")
	public RawMonth saveRawMonth(RawMonth rawMonth) {
		return (RawMonth)baseDAO.save(rawMonth);
	}

	@Override
	@Transactional(readOnly = false)
	@OperationDescription(function = "MULTI_002181")
	public int updateRawMonth(RawMonth rawMonth) {
		return baseDAO.update(rawMonth);
	}
}
