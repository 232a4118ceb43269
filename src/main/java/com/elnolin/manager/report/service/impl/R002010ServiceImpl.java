/*
 * Returns one date-range report for a shop, with no extra filter, by forwarding the shop, begin
 * date, end date and inherited hide flag to the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002010;
import com.elnolin.manager.report.service.IR002010Service;
import com.elnolin.manager.report.service.dao.IR002010Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002010ServiceImpl extends AbstractReportService implements IR002010Service {

	private IR002010Dao r002010Dao;

	@Override
	public List<R002010> getReport(String shopId, String beginDate, String endDate) {
		// The DAO's list is returned as is, so an empty or null result reaches the caller
		// unchanged.
		return r002010Dao.queryList(shopId, beginDate, endDate, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002010Dao(IR002010Dao r002010Dao) {
		this.r002010Dao = r002010Dao;
	}
}
