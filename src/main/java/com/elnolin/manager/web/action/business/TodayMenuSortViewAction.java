/*
 * Feeds today's sales ranking page. init() loads the menu kinds that have data in today's range
 * and puts a placeholder kind first. list() fetches the ranking for the chosen kindMenuId over the
 * same 00:00:00 to 23:59:59 range. Both methods work out the current day for themselves, so
 * neither depends on the other having run.
 */
package com.elnolin.manager.web.action.business;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.utils.TimeUtil;
import com.elnolin.eatery.work.vo.TodayMenuSortVO;
import com.elnolin.manager.business.service.IBusinessService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayMenuSortViewAction extends ActionSupport {

	/**
	 * 销量排行页面
	 */
	private static final long serialVersionUID = -7769593814753002815L;

	private IBusinessService businessService;
	
	private String kindMenuId;
	private String count;
	
	private List<KindMenu> kindMenus;
	
	private List<TodayMenuSortVO> todayMenuSortVOs;

	public void setBusinessService(IBusinessService businessService) {
		this.businessService = businessService;
	}
	
	/**
	 * Fills kindMenus for the selector; the placeholder is added after the service call, so it
	 * always appears first.
	 */
	public String init() {
		// 获取时间段
		Date dateTime=new Date();
		Date beginTime=TimeUtil.getDateTimeByTime(dateTime,0,0,0);
		Date endTime=TimeUtil.getDateTimeByTime(dateTime,23,59,59);

		kindMenus=this.businessService.getKindMenusForRange(beginTime, endTime);
		
		this.addNullKindMenu();
		
		return SUCCESS;
	}
	
	
	/**
	 * A null result from the service is replaced with an empty list so the placeholder can still
	 * be inserted.
	 */
	public void addNullKindMenu(){

		if (kindMenus == null) {
			kindMenus = new ArrayList<KindMenu>();
		}

		KindMenu nullKindMenu = new KindMenu();
		nullKindMenu.setName("MULTI_000295");
		// The placeholder has only a name and no id, and goes at index 0 ahead of the real kinds.
		this.kindMenus.add(0, nullKindMenu);
	}

	public String list() {

		Date dateTime=new Date();
		Date beginTime=TimeUtil.getDateTimeByTime(dateTime, 0, 0, 0);
		Date endTime=TimeUtil.getDateTimeByTime(dateTime,23,59,59);
		
		// kindMenuId is passed as received and may be null or empty; how that filters the ranking
		// is up to the service.
		this.todayMenuSortVOs=this.businessService.getTodayMenuSorts(beginTime, endTime,kindMenuId);

		return SUCCESS;
	}
	
	
	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public void setKindMenus(List<KindMenu> kindMenus) {
		this.kindMenus = kindMenus;
	}

	public List<TodayMenuSortVO> getTodayMenuSortVOs() {
		return todayMenuSortVOs;
	}

	public void setTodayMenuSortVOs(List<TodayMenuSortVO> todayMenuSortVOs) {
		this.todayMenuSortVOs = todayMenuSortVOs;
	}

}
