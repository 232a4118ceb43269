/*
 * Operation-statistics service that hands summary and detail queries to one injected DAO and
 * returns their lists unchanged; both take the same shop, date range, supplier and opKind filters,
 * and the detail query adds rawId.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;
import com.elnolin.manager.report.service.IR004001Service;
import com.elnolin.manager.report.service.dao.IR004001Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 操作统计Service
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = false)
public class R004001ServiceImpl implements IR004001Service {

	/**
	 * Set only through the setter below, so both queries throw NullPointerException until Spring
	 * has injected it.
	 */
	private IR004001Dao dao;

	@Override
	public List<R004001> getReport(String shopId, String startDate, String endDate, String supplyId,
			Integer opKind) {
		// opKind may be null and is passed as is.
		return this.dao.listR004001(shopId, startDate, endDate, supplyId, opKind);
	}

	/**
	 * Required injection, so startup fails if no matching DAO bean exists.
	 */
	@Autowired(required = true)
	public void setIr004001Dao(
                               IR004001Dao dao) {
		this.dao = dao;
	}

	/**
	 * Takes getReport's filters plus rawId and forwards them in the same order, so opKind may also
	 * be null here.
	 */
	@Override
	public List<R004001Detail> getDetailReport(String shopId, String startDate, String endDate, String supplyId,
			String rawId, Integer opKind) {
		return this.dao.listR004001Details(shopId, startDate, endDate, supplyId, rawId, opKind);
	}

}
