package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002004;
import com.elnolin.eatery.report.bo.R002004Detail;
import com.elnolin.manager.report.service.IR002004Service;
import com.elnolin.manager.report.service.dao.IR002004Dao;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The hide flag goes to this DAO before accountId, unlike the other reports where it comes last.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002004ServiceImpl extends AbstractReportService implements IR002004Service {

	private IR002004Dao r002004Dao;

	/**
	 * A null page or page size becomes 1 before the call; for example, (null, null) is sent as
	 * page 1 with size 1.
	 */
	@Override
	public List<R002004> getReport(String shopId, String beginDate, String endDate, String payId, String accountId, Integer currentPage, Integer pageSize) {
		return r002004Dao.queryList(shopId, beginDate, endDate, payId, getIsHide(), accountId, currentPage == null ? 1 : currentPage, pageSize == null ? 1 : pageSize);
	}

	@Autowired(required = true)
	public void setIr002004Dao(IR002004Dao r002004Dao) {
		this.r002004Dao = r002004Dao;
	}

	/**
	 * The detail report takes Date bounds instead of Strings and is not paged.
	 */
	@Override
	public List<R002004Detail> getDetailReport(String shopId, Date beginDate, Date endDate, String payId, String accountId) {
		return r002004Dao.queryDetailList(shopId, beginDate, endDate, payId, accountId, getIsHide());
	}
}
