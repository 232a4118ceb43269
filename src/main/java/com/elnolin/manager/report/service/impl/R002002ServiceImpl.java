/*
 * Builds a ratio report for a shop over a date range by handing the caller's ratio type and the
 * inherited hide flag to the DAO, and returns its list unchanged.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002002;
import com.elnolin.manager.report.service.IR002002Service;
import com.elnolin.manager.report.service.dao.IR002002Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * ratioType is a boxed Integer here and is forwarded as is, null included.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002002ServiceImpl extends AbstractReportService implements IR002002Service {

	private IR002002Dao r002002Dao;

	@Override
	public List<R002002> getReport(String shopId, String startDate, String endDate, Integer ratioType) {
		// The order is shop, start, end, ratio type, hide flag; swapping the two date Strings
		// would still compile but send the wrong range.
		return r002002Dao.queryRatioReportList(shopId, startDate, endDate, ratioType, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002002Dao(IR002002Dao r002002Dao) {
		this.r002002Dao = r002002Dao;
	}
}
