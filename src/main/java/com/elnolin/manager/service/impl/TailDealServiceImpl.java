/*
 * Provides lookup, save, update, delete and reordering of TailDeal records by building queries
 * with the injected query builder factory and passing all reads and writes to the injected DAO.
 * Both collaborators are set through required setter injection before any method runs. Deletes
 * hand the DAO an id together with a version number.
 */
package com.elnolin.manager.service.impl;

import com.elnolin.eatery.pay.bo.TailDeal;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.main.aop.OperationDescription;
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.service.ITailDealService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions default to read-only here, so each method that writes overrides this with readOnly
 * set to false.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription(value = "MULTI_002415")
public class TailDealServiceImpl implements ITailDealService {

	private IQueryBuilderFactory queryBuilderFactory;

	private IBaseDAO baseDAO;

	public TailDealServiceImpl() {

	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Override
	public List<TailDeal> findTailDeals(String entityId) {
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(TailDeal.class);
		// An entity id that StringUtil treats as empty adds no filter, so every TailDeal is
		// returned.
		if (!StringUtil.isEmpty(entityId)) {
			queryBuilder.eq("ENTITYID", entityId);
		}
		return baseDAO.query(TailDeal.class, queryBuilder);
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002250")
	public void deleteTailDealsWithVersions(String[] ids, Integer[] versions) {
		if (ids == null || ids.length == 0) {
			return;
		}
		// The versions array must hold at least as many entries as ids, and versions[i] is paired
		// with ids[i] by index.
		for (int i = 0; i < ids.length; i++) {
			baseDAO.delete(TailDeal.class, ids[i], versions[i]);
		}
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002251")
	public void saveTailDeal(TailDeal tailDeal) {
		baseDAO.save(tailDeal);
	}

	@Transactional(readOnly = false)
	@Override
    @OperationDescription(function = "MULTI_002252")
	public void updateTailDeal(TailDeal tailDeal) {
		// Only dealVal and val are copied onto the stored record, so other fields set on the
		// argument are not written.
		TailDeal domain = baseDAO.get(TailDeal.class, tailDeal.getId());
		domain.setDealVal(tailDeal.getDealVal());
		domain.setVal(tailDeal.getVal());
		baseDAO.update(domain);
	}

	@Transactional(readOnly = false)
	@Override
	public void deleteTailDeals(String[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		for (int i = 0; i < ids.length; i++) {
			// Each record is loaded first to read its current lastVer, so callers pass only ids,
			// unlike deleteTailDealsWithVersions.
			TailDeal tailDeal = baseDAO.get(TailDeal.class, ids[i]);
			baseDAO.delete(TailDeal.class, tailDeal.getId(), tailDeal.getLastVer());
		}
	}

	@Transactional(readOnly = false)
	@Override
	public void sortTailDeals(String[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		for (int i = 0; i < ids.length; i++) {
			TailDeal tailDeal = baseDAO.get(TailDeal.class, ids[i]);
			// The sort code is the id's position in the array, e.g. ids {"b","a"} gives b sortCode
			// 0 and a sortCode 1.
			tailDeal.setSortCode(i);
			baseDAO.update(tailDeal);
		}
	}

}
