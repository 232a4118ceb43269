/*
 * Returns report rows for a shop and date range, narrowed by one saler id, by forwarding these
 * filters unchanged with the inherited hide flag to the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002009;
import com.elnolin.manager.report.service.IR002009Service;
import com.elnolin.manager.report.service.dao.IR002009Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002009ServiceImpl extends AbstractReportService implements IR002009Service {

	/**
	 * Set by the required autowired setter; getReports uses it without a null check.
	 */
	private IR002009Dao r002009Dao;

	@Override
	public List<R002009> getReports(String shopId, String beginDate, String endDate, String salerId) {
		return r002009Dao.queryList(shopId, beginDate, endDate, salerId, getIsHide());
	}
	
	@Autowired(required = true)
	public void setIr002009Dao(IR002009Dao r002009Dao) {
		this.r002009Dao = r002009Dao;
	}
}
