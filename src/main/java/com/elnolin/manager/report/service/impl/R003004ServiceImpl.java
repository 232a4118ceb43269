/*
 * Returns report rows for a shop and date range, narrowed by a user id, by calling the DAO
 * directly.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R003004;
import com.elnolin.manager.report.service.IR003004Service;
import com.elnolin.manager.report.service.dao.IR003004Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R003004ServiceImpl extends AbstractReportService implements IR003004Service {

	private IR003004Dao r003004Dao;

	@Autowired(required = true)
	public void setIr003004Dao(IR003004Dao r003004Dao) {
		this.r003004Dao = r003004Dao;
	}

	@Override
	public List<R003004> getReports(String shopId, String beginDate, String endDate, String userId) {
		// Unlike the sibling report services, this passes no hide flag, so getIsHide plays no part
		// in these rows.
		return r003004Dao.listR003004(shopId, beginDate, endDate, userId);
	}
}
