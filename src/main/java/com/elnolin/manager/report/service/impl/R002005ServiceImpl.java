/*
 * Provides two operation reports for a shop and date range, one on account operations and one on
 * menu changes. Both forward their arguments in the same order to the same injected DAO and return
 * its list without filtering or sorting.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002005AccountOp;
import com.elnolin.eatery.report.bo.R002005ChangeMenu;
import com.elnolin.manager.report.service.IR002005Service;
import com.elnolin.manager.report.service.dao.IR002005Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both reports share one filter shape: shop, date range, a boxed opKind that may be null, then
 * the hide flag.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002005ServiceImpl extends AbstractReportService implements IR002005Service {

	/**
	 * Shared by both report methods; the required autowiring sets it before either is used.
	 */
	private IR002005Dao r002005Dao;

	@Autowired(required = true)
	public void setIr002005Dao(IR002005Dao r002005Dao) {
		this.r002005Dao = r002005Dao;
	}

	@Override
	public List<R002005AccountOp> getAccountOpReport(String shopId, String startDate, String endDate, Integer opKind) {
		// The hide flag is read on each call, so both reports see the base service's current
		// value.
		return r002005Dao.queryAccountOpList(shopId, startDate, endDate, opKind, getIsHide());
	}

	@Override
	public List<R002005ChangeMenu> getChangeMenuReport(String shopId, String startDate, String endDate, Integer opKind) {
		return r002005Dao.queryChangeMenuList(shopId, startDate, endDate, opKind, getIsHide());
	}
}
