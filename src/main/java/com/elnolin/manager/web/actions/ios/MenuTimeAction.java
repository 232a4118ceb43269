/*
 * Actions for menu time periods and their bound prices. list loads every period and sets on each
 * the count of MenuTimePrice rows whose MENUTIMEID matches, and listAll loads all prices first.
 * save and update validate the JSON in menuTimeStr before writing. batchRemove reloads the list
 * after deleting, so the result shows what remains.
 */
package com.elnolin.manager.web.actions.ios;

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
	
	private Gson gson=new Gson();
	@Autowired(required=true)
	private IMenuTimeService menuTimeService;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required=true)
	private IBaseService baseService;
	private List<MenuTime> menuTimes;
	private List<MenuTimePrice> menuTimePrices;
	private String idsStr;
	private String menuTimeStr;
	private String id;
	
	public String listAll() {
		menuTimePrices=menuTimeService.listMenuTimePrices(null);
		return list();
	}
	
	/**
	 * Each period costs one count query, so a list of n periods makes n+1 service calls.
	 */
	public String list() {
		menuTimes=menuTimeService.listMenuTimes();
		
		if(menuTimes!=null&&menuTimes.size()>0) {
			for(MenuTime menuTime:menuTimes) {
				menuTime.setCount(countMenuTimePrices(menuTime.getId()));
			}
		}
		return "success";
	}
	/**
	 * 查询绑定菜品数量
	 * @param menuTimeId
	 */
	private int countMenuTimePrices(String menuTimeId) {
		// The count includes every price row for the period, with no filter on validity.
		QueryBuilder builder=queryBuilderFactory.createQueryBuilder(MenuTimePrice.class);
		builder.eq("MENUTIMEID", menuTimeId);
		return baseService.count(MenuTimePrice.class, builder);
	}
	
	/**
	 * Checks run in order: blank name first, then the date range when isDate is 1 and both dates
	 * are set, then the time range when isTime is 1. Equal bounds pass: starttime 600 with endtime
	 * 540 throws MULTI_001030, while 600 with 600 is accepted.
	 */
	public String save() {
		MenuTime time=gson.fromJson(menuTimeStr, MenuTime.class);
		if(StringUtils.isBlank(time.getName())) throw new BizException("MULTI_001129");
		if(time.getIsDate().shortValue()==1) {
			if(time.getEndDate()!=null && time.getStartDate()!=null && time.getStartDate().getTime()>time.getEndDate().getTime())
				throw new BizException("MULTI_000206");
		}
		if(time.getIsTime().shortValue()==1) {
			if(time.getStarttime().intValue()>time.getEndtime().intValue()) throw new BizException("MULTI_001030");
		}
		menuTimeService.saveMenuTime(time);
		return "success";
	}
	
	/**
	 * Runs the same checks as save, then copies only name, the date and time flags, both ranges
	 * and weekDay onto the stored period before writing it.
	 */
	public String update() {
		MenuTime time=gson.fromJson(menuTimeStr, MenuTime.class);
		time.setId(time.getOrign_Id());
		if(StringUtils.isBlank(time.getName())) throw new BizException("MULTI_001129");
		if(time.getIsDate().shortValue()==1) {
			if(time.getEndDate()!=null && time.getStartDate()!=null && time.getStartDate().getTime()>time.getEndDate().getTime())
				throw new BizException("MULTI_000206");
		}
		if(time.getIsTime().shortValue()==1) {
			if(time.getStarttime().intValue()>time.getEndtime().intValue()) throw new BizException("MULTI_001030");
		}
		MenuTime dbTime=menuTimeService.getMenuTime(time.getId());
		dbTime.setName(time.getName());
		dbTime.setIsDate(time.getIsDate());
		dbTime.setIsTime(time.getIsTime());
		dbTime.setStartDate(time.getStartDate());
		dbTime.setEndDate(time.getEndDate());
		dbTime.setStarttime(time.getStarttime());
		dbTime.setEndtime(time.getEndtime());
		dbTime.setWeekDay(time.getWeekDay());
		menuTimeService.updateMenuTime(dbTime);
		return "success";
	}

	

	/**
	 * Deletes the one bound id without reloading the list, unlike batchRemove.
	 */
	public String remove() {
		String[] ids=new String[] { this.id };
		menuTimeService.deleteMenuTimes(ids);
		return "success";
	}
	
	public String batchRemove() {
		String[] ids=gson.fromJson(this.idsStr, String[].class);
		menuTimeService.deleteMenuTimes(ids);
		return list();
	}

	public List<MenuTime> getMenuTimes() {
		return menuTimes;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public void setMenuTimeStr(String menuTimeStr) {
		this.menuTimeStr = menuTimeStr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<MenuTimePrice> getMenuTimePrices() {
		return menuTimePrices;
	}

	
	

}
