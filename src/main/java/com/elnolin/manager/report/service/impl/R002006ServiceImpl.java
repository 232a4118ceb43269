/*
 * Returns seat report rows for a shop over a date range, narrowed by seat name, by passing these
 * filters and the inherited hide flag to the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002006;
import com.elnolin.manager.report.service.IR002006Service;
import com.elnolin.manager.report.service.dao.IR002006Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002006ServiceImpl extends AbstractReportService implements IR002006Service {

	private IR002006Dao r002006Dao;

	@Override
	public List<R002006> getReports(String shopId, String beginDate, String endDate, String seatName) {
		// seatName is forwarded exactly as given, so the DAO decides how it is matched.
		return r002006Dao.queryList(shopId, beginDate, endDate, seatName, getIsHide());
	}
	
	@Autowired(required = true)
	public void setIr002006Dao(IR002006Dao r002006Dao) {
		this.r002006Dao = r002006Dao;
	}
}
