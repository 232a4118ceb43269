/*
 * Returns report rows for a shop and date range, narrowed by a saler id and a fee name, by
 * forwarding them with the inherited hide flag to the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002008;
import com.elnolin.manager.report.service.IR002008Service;
import com.elnolin.manager.report.service.dao.IR002008Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002008ServiceImpl extends AbstractReportService implements IR002008Service {

	private IR002008Dao r002008Dao;

	@Override
	public List<R002008> getReports(String shopId, String beginDate, String endDate, String salerId, String feeName) {
		// salerId comes before feeName; both are Strings, so the compiler would not catch them
		// swapped.
		return r002008Dao.queryList(shopId, beginDate, endDate, salerId, feeName, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002008Dao(IR002008Dao r002008Dao) {
		this.r002008Dao = r002008Dao;
	}
}
