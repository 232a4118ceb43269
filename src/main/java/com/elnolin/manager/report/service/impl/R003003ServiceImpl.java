/*
 * Reads seating reports for a shop over a date range at three levels: areas, seats and orders.
 * Each is a direct call to one DAO method, with the inherited hide flag after the filters. The
 * lists come back from the DAO unchanged.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.report.bo.R003003Area;
import com.elnolin.eatery.report.bo.R003003Order;
import com.elnolin.eatery.report.bo.R003003Seat;
import com.elnolin.manager.report.service.IR003003Service;
import com.elnolin.manager.report.service.dao.IR003003Dao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Three reports narrowing in turn: by area, then by seat within areaId, then by order within
 * seatId.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R003003ServiceImpl extends AbstractReportService implements IR003003Service {

	/**
	 * Shared by all three reports and set by the required autowired setter.
	 */
	private IR003003Dao r003003Dao;

	@Autowired(required = true)
	public void setIr003003Dao(IR003003Dao r003003Dao) {
		this.r003003Dao = r003003Dao;
	}

	@Override
	public List<R003003Area> getAreaReport(String shopId, String beginDate, String endDate) {
		// Takes only the shop, date range and hide flag, with no area filter at this level.
		return r003003Dao.listAreas(shopId, beginDate, endDate, getIsHide());
	}

	/**
	 * areaId goes to the DAO between the date range and the hide flag.
	 */
	@Override
	public List<R003003Seat> getSeatReport(String shopId, String beginDate, String endDate, String areaId) {
		return r003003Dao.listSeats(shopId, beginDate, endDate, areaId, getIsHide());
	}

	@Override
	public List<R003003Order> getOrderReport(String shopId, String beginDate, String endDate, String seatId) {
		// seatId takes the place that areaId has in the seat report, between the dates and the
		// hide flag.
		return r003003Dao.listOrders(shopId, beginDate, endDate, seatId, getIsHide());
	}
}
