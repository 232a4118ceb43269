/*
 * Serves four read-only shop reports over one date and time window: kind menus, other fees,
 * payment kinds and warehouses. Each method passes its filters to the injected DAO unchanged, adds
 * the hide flag from the base class as the last argument, and returns the DAO's list directly.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;
import com.elnolin.manager.report.service.IR001001Service;
import com.elnolin.manager.report.service.dao.IR001001Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R001001ServiceImpl extends AbstractReportService implements IR001001Service {

	/**
	 * Set once by the required autowired setter, and used by every report method.
	 */
	private IR001001Dao r001001Dao;

	@Autowired(required = true)
	public void setIr001002Dao(IR001001Dao r001001Dao) {
		this.r001001Dao = r001001Dao;
	}

	@Override
	public List<R001001KindMenu> getKindMenuReport(String shopId, String date, String startTime, String endTime) {
		// The argument order must match the DAO: shop, date, start time, end time, then the hide
		// flag.
		return r001001Dao.listKindMenus(shopId, date, startTime, endTime, getIsHide());
	}

	@Override
	public List<R001001OtherFee> getOtherFeeReport(String shopId, String date, String startTime, String endTime) {
		// Uses the same filter order as the kind menu report, but calls the fee listing.
		return r001001Dao.listOtherFees(shopId, date, startTime, endTime, getIsHide());
	}

	@Override
	public List<R001001KindPay> getKindPayReport(String shopId, String date, String startTime, String endTime) {
		return r001001Dao.listKindPays(shopId, date, startTime, endTime, getIsHide());
	}

	/**
	 * The only report here with its own end date. It goes to the DAO after the date and
	 * before the start time, and that order must be kept.
	 */
	@Override
	public List<R001001WareHouse> getWareHouseReport(String shopId, String date, String endDate, String startTime, String endTime) {		
		return r001001Dao.listWareHouses(shopId, date, endDate, startTime, endTime, getIsHide());
	}
}
