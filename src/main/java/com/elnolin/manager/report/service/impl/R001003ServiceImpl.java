package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;
import com.elnolin.manager.report.service.IR001003Service;
import com.elnolin.manager.report.service.dao.IR001003Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both reports take an int kind that is forwarded untouched, followed by the hide flag.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R001003ServiceImpl extends AbstractReportService implements IR001003Service {

	private IR001003Dao r001003Dao;

	@Autowired(required = true)
	public void setIr001003Dao(IR001003Dao r001003Dao) {
		this.r001003Dao = r001003Dao;
	}

	@Override
	public List<R001003> getSummaryReport(String shopId, String startDate, String endDate, int kind) {
		return r001003Dao.queryKindReportList(shopId, startDate, endDate, kind, getIsHide());
	}

	/**
	 * The detail report adds a subDay filter between the kind and the hide flag.
	 */
	@Override
	public List<R001003Detail> getDetailReport(String shopId, String startDate, String endDate, int kind, String subDay) {
		return r001003Dao.queryKindDetailList(shopId, startDate, endDate, kind, subDay, getIsHide());
	}
}
