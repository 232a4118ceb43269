/*
 * Serves a summary report and a detail report from one injected DAO. Both methods forward the same
 * filters unchanged and insert getIsHide() between menuId and userType, so any new filter must
 * follow that DAO argument order.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;
import com.elnolin.manager.report.service.IR003002Service;
import com.elnolin.manager.report.service.dao.IR003002Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both reports are paged by an int currentPage, which cannot be null and is passed through with no
 * default.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R003002ServiceImpl extends AbstractReportService implements IR003002Service {

	/**
	 * Set only by the setter below, so calling either report before injection fails on a null
	 * field.
	 */
	private IR003002Dao r003002Dao;

	@Autowired(required = true)
	public void setIr003002Dao(IR003002Dao r003002Dao) {
		this.r003002Dao = r003002Dao;
	}

	/**
	 * menuId goes to the DAO before the hide flag.
	 */
	@Override
	public List<R003002Detail> getDetailReport(String shopId, String beginDate, String endDate, String userId, String menuKindId, String menuId, int userType) {
		return r003002Dao.queryDetailList(shopId, beginDate, endDate, userId, menuKindId, menuId, getIsHide(), userType);
	}

	@Override
	public List<R003002> getReport(String shopId, String beginDate, String endDate, String userId, String menuKindId, String menuId, int userType) {
		// userType is a primitive int, so it can never be null, and the hide flag is read again on
		// each call.
		return r003002Dao.queryList(shopId, beginDate, endDate, userId, menuKindId, menuId, getIsHide(), userType);
	}
}
