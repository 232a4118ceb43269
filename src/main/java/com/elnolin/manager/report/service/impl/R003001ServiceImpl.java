/*
 * Serves menu sales reports for a shop over a date and time window at several levels: kind, menu,
 * instance and suit menu detail, plus a kind and menu tree. Most methods forward their filters to
 * the DAO with the inherited hide flag, but getMenuReportWithLimit takes the flag from its caller
 * instead. Only the menu kind report adds a step: for each returned kind it builds a query and
 * asks the base service whether that kind has child kind menus.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001SuitMenuDetail;
import com.elnolin.eatery.report.bo.R003001Tree;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.report.service.IR003001Service;
import com.elnolin.manager.report.service.dao.IR003001Dao;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class R003001ServiceImpl extends AbstractReportService implements IR003001Service {

	/**
	 * Builds the per-kind child query in getMenuKindReport, so it must be set before that method
	 * runs.
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	/**
	 * Runs the child count for each returned kind.
	 */
	private IBaseService baseService;

	private IR003001Dao r003001Dao;

	@Autowired(required = true)
	public void setIr300100Dao(IR003001Dao r003001Dao) {
		this.r003001Dao = r003001Dao;
	}

	@Override
	public List<R003001MenuKind> getMenuKindReport(String shopId, String beginDate, String endDate, String kindId, String beginTime, String endTime) {
		// The DAO receives the hide flag between kindId and the time arguments.
		List<R003001MenuKind> menuKinds = r003001Dao.queryMenuKindList(shopId, beginDate, endDate, kindId, getIsHide(), beginTime, endTime);
		// A null or empty list skips the loop and is returned as is.
		if (menuKinds != null && !menuKinds.isEmpty()) {
			// Each kind costs one count call to the base service, so ten kinds mean ten extra
			// calls.
			for (R003001MenuKind item : menuKinds) {
				// a kind has children when some kind menu names it as parent
				QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
				builder.eq("PARENTID", item.getKindId());
				// A count of 3 sets hasChildren to true; only a count of 0 sets it to false.
				if (baseService.count(KindMenu.class, builder) > 0) {
					item.setHasChildren(true);
				} else {
					item.setHasChildren(false);
				}
			}
		}
		// Returns the same list, with its items updated in place.
		return menuKinds;
	}

	@Override
	public List<R003001Menu> getMenuReport(String shopId, String beginDate, String endDate, String kindId, String beginTime, String endTime) {
		return r003001Dao.queryMenuList(shopId, beginDate, endDate, kindId, getIsHide(), beginTime, endTime);
	}

	@Override
	public List<R003001Menu> getMenuReportWithLimit(String shopId, String beginDate, String endDate, String kindId, String beginTime, String endTime,
			int isHide) {
		// Runs the same DAO query as getMenuReport, but the caller's isHide replaces getIsHide, so
		// the base flag is bypassed.
		return r003001Dao.queryMenuList(shopId, beginDate, endDate, kindId, isHide, beginTime, endTime);
	}

	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * Filters by kind and menu only, with no shop, date range or hide flag.
	 */
	@Override
	public List<R003001Tree> getTreeReport(String kindId, String menuId) {
		return r003001Dao.queryTreeList(kindId, menuId);
	}

	/**
	 * The DAO receives the hide flag after menuId and before the time arguments.
	 */
	@Override
	public List<R003001Instance> getInstanceReport(String shopId, String beginDate, String endDate, String kindId, String menuId, String beginTime,
			String endTime) {
		return r003001Dao.queryInstanceList(shopId, beginDate, endDate, kindId, menuId, getIsHide(), beginTime, endTime);
	}

	@Override
	public List<R003001SuitMenuDetail> getSuitMenuDetailReport(String shopId, String beginDate, String endDate, String suitMenuId, String beginTime, String endTime) {
		// The hide flag sits after suitMenuId and before the times, as in the other time-window
		// queries here.
		return r003001Dao.getSuitMenuDetailList(shopId, beginDate, endDate, suitMenuId, getIsHide(), beginTime, endTime);
	}
}
