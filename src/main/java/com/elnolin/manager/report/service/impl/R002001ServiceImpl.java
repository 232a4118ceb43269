/*
 * Produces one date-range report for a shop by passing the shop, begin date, end date and
 * inherited hide flag to the DAO, and returns its rows as they come.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002001;
import com.elnolin.manager.report.service.IR002001Service;
import com.elnolin.manager.report.service.dao.IR002001Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002001ServiceImpl extends AbstractReportService implements IR002001Service {

	/**
	 * Injected by the required setter below; if it was never set, getReport throws a
	 * NullPointerException.
	 */
	private IR002001Dao r002001Dao;

	@Override
	public List<R002001> getReport(String shopId, String beginDate, String endDate) {
		return r002001Dao.queryDateRangeReportList(shopId, beginDate, endDate, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002001Dao(IR002001Dao r002001Dao) {
		this.r002001Dao = r002001Dao;
	}
}
