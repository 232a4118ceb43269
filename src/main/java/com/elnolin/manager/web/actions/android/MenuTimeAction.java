/*
 * Handles menu time requests. list loads every menu time and attaches to each the number of price
 * rows that reference it. save and update parse the JSON in menuTimeStr, check the name, date
 * range and time range, and hand the result to the menu time service. remove parses idsStr and
 * deletes those ids. The Str fields are filled through the setters before an action method runs,
 * and menuTimes is read through its getter afterwards.
 */
package com.elnolin.manager.web.actions.android;

import com.google.gson.Gson;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.manager.book.service.IMenuTimeService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class MenuTimeAction extends ActionSupport {

	private static final long serialVersionUID = -8257143538601704423L;

	private Gson gson = new Gson();

	@Autowired(required = true)
	private IMenuTimeService menuTimeService;
	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required = true)
	private IBaseService baseService;

	private List<MenuTime> menuTimes;

	private String idsStr;
	private String menuTimeStr;

	public String list() {
		// Each menu time costs one extra count query, so a list of n menu times runs n+1 queries;
		// a null or empty list skips the counting.
		menuTimes = this.menuTimeService.listMenuTimes();
		if (menuTimes != null && menuTimes.size() > 0) {
			for (MenuTime mt : menuTimes) {
				mt.setCount(countPrices(mt.getId()));
			}
		}
		return SUCCESS;
	}
	
	/**
	 * Counts the MenuTimePrice rows whose MENUTIMEID column equals the given id, using a query
	 * built by the factory and run by the base service.
	 */
	private int countPrices(String menuTimeId) {
		QueryBuilder qb = this.queryBuilderFactory
				.createQueryBuilder(MenuTimePrice.class);
		qb.eq("MENUTIMEID", menuTimeId);
		return baseService.count(MenuTimePrice.class, qb);
	}

	public String save() {
		MenuTime menuTime = gson.fromJson(this.menuTimeStr, MenuTime.class);
		if (StringUtils.isBlank(menuTime.getName())) {
			throw new BizException("MULTI_001129");
		}
		// The date range is checked only when isDate is 1 and both dates are set. A start later
		// than the end, compared in epoch milliseconds, is rejected, and equal dates pass.
		if (menuTime.getIsDate().shortValue() == 1 && menuTime.getEndDate() != null
				&& menuTime.getStartDate() != null
				&& menuTime.getStartDate().getTime() > menuTime.getEndDate().getTime()) {
			throw new BizException("MULTI_000206");
		}
		// With isTime 1, a starttime greater than endtime, such as 14 against 10, throws
		// MULTI_001030, and equal values pass.
		if (menuTime.getIsTime().shortValue() == 1 && menuTime.getStarttime().intValue()>menuTime.getEndtime().intValue()) {
			throw new BizException("MULTI_001030");
		}
		this.menuTimeService.saveMenuTime(menuTime);
		return SUCCESS;
	}

	public String update() {
		MenuTime menuTime = gson.fromJson(this.menuTimeStr, MenuTime.class);
		if (StringUtils.isBlank(menuTime.getName())) {
			throw new BizException("MULTI_001129");
		}
		if (menuTime.getIsDate().shortValue() == 1 && menuTime.getEndDate() != null
				&& menuTime.getStartDate() != null
				&& menuTime.getStartDate().getTime() > menuTime.getEndDate().getTime()) {
			throw new BizException("MULTI_000206");
		}
		if (menuTime.getIsTime().shortValue() == 1 && menuTime.getStarttime().intValue()>menuTime.getEndtime().intValue()) {
			throw new BizException("MULTI_001030");
		}
		// The same three checks as in save run first. The stored record is then loaded and only
		// the fields below are copied onto it, so any other field in the request is ignored.
		MenuTime db = this.menuTimeService.getMenuTime(menuTime.getId());
		db.setName(menuTime.getName());
		db.setIsDate(menuTime.getIsDate());
		db.setIsTime(menuTime.getIsTime());
		db.setStartDate(menuTime.getStartDate());
		db.setEndDate(menuTime.getEndDate());
		db.setStarttime(menuTime.getStarttime());
		db.setEndtime(menuTime.getEndtime());
		db.setWeekDay(menuTime.getWeekDay());
		this.menuTimeService.updateMenuTime(db);
		return SUCCESS;
	}

	public String remove() {
		// idsStr must be a JSON array of strings, such as ["a","b"].
		String[] ids = this.gson.fromJson(this.idsStr, String[].class);
		this.menuTimeService.deleteMenuTimes(ids);
		return SUCCESS;
	}

	public List<MenuTime> getMenuTimes() {
		return menuTimes;
	}

	public void setIdsStr(String c) {
		this.idsStr = c;
	}

	public void setMenuTimeStr(String d) {
		this.menuTimeStr = d;
	}
}
