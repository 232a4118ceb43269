/*
 * Lists menu kind report rows for a shop over a date range, narrowed by an account id, by
 * forwarding all filters plus the inherited hide flag to the DAO.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002003;
import com.elnolin.manager.report.service.IR002003Service;
import com.elnolin.manager.report.service.dao.IR002003Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002003ServiceImpl extends AbstractReportService implements IR002003Service {

	private IR002003Dao r002003Dao;

	@Override
	public List<R002003> getReports(String shopId, String beginDate, String endDate, String accountId) {
		// accountId sits between the dates and the hide flag; the leading Strings could be swapped
		// without a compile error, so keep this order.
		return r002003Dao.queryMenuKindReportList(shopId, beginDate, endDate, accountId, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002003Dao(IR002003Dao r002003Dao) {
		this.r002003Dao = r002003Dao;
	}

}
