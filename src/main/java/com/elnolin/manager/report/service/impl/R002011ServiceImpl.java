package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.manager.report.service.IR002011Service;
import com.elnolin.manager.report.service.dao.IR002011Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both methods return R002011 rows. The parameterized variant adds a menuId filter before the
 * hide flag.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R002011ServiceImpl extends AbstractReportService implements IR002011Service {

	private IR002011Dao r002011Dao;

	@Override
	public List<R002011> getReport(String shopId, String beginDate, String endDate) {
		return r002011Dao.queryList(shopId, beginDate, endDate, getIsHide());
	}

	@Autowired(required = true)
	public void setIr002011Dao(IR002011Dao r002011Dao) {
		this.r002011Dao = r002011Dao;
	}

	/**
	 * menuId is forwarded unchanged, so any null handling happens in the DAO.
	 */
	@Override
	public List<R002011> getParameterizedReport(String shopId, String beginDate, String endDate, String menuId) {
		return r002011Dao.queryDetailList(shopId, beginDate, endDate, menuId, getIsHide());
	}
}
