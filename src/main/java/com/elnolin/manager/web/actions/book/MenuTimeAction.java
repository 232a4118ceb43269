/*
 * Lists, creates, updates and deletes menu time records through IMenuTimeService. save and update
 * run the same checks before writing and throw a BizException with a message key at the first
 * check that fails. update then copies the edited fields onto the stored record rather than saving
 * the bound object.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.manager.book.service.IMenuTimeService;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MenuTimeAction extends ActionSupport {

	private static final long serialVersionUID = -748329804762106554L;

	private IMenuTimeService menuTimeService;

	private List<MenuTime> menuTimes;
	
	private MenuTime menuTime;
	
	private String[] ids;	
	
	public String list() {
		this.menuTimes = menuTimeService.listMenuTimes();
		return "success";
	}
	
	public String find() {
		return "success";
	}
	
	public String save() {
		// A null or whitespace-only name is rejected first; menuTime itself must have been bound
		// from the request.
		if(StringUtils.isBlank(this.menuTime.getName())) {
			throw new BizException("MULTI_001129");
		}
		// The date check runs only when isDate is 1 and both dates are set, and equal dates pass
		// because the comparison is strict. isDate and isTime are unboxed with shortValue, so both
		// must be non-null.
		if(menuTime.getIsDate().shortValue()==1&&
				menuTime.getEndDate()!=null&&
				menuTime.getStartDate()!=null&&
				menuTime.getStartDate().getTime()>menuTime.getEndDate().getTime()) {
			throw new BizException("MULTI_000206");
		}
		// A starttime equal to endtime passes; only a start later than the end fails.
		if(menuTime.getIsTime().shortValue()==1&&
				menuTime.getStarttime()>menuTime.getEndtime()) {
			throw new BizException("MULTI_001030");
		}
		this.menuTimeService.saveMenuTime(this.menuTime);
		return "success";
	}
	
	public String update() {
		if(StringUtils.isBlank(this.menuTime.getName())) {
			throw new BizException("MULTI_001129");
		}
		if(menuTime.getIsDate().shortValue()==1&&
				menuTime.getEndDate()!=null&&
				menuTime.getStartDate()!=null&&
				menuTime.getStartDate().getTime()>menuTime.getEndDate().getTime()) {
			throw new BizException("MULTI_000206");
		}
		if(menuTime.getIsTime().shortValue()==1&&
				menuTime.getStarttime()>menuTime.getEndtime()) {
			throw new BizException("MULTI_001030");
		}
		// Loads the stored record by the bound id and copies the edited fields onto it, so any
		// stored field not listed keeps its value.
		MenuTime menuTime = this.menuTimeService.getMenuTime(this.menuTime.getId());
		menuTime.setName(this.menuTime.getName());
		menuTime.setIsDate(this.menuTime.getIsDate());
		menuTime.setIsTime(this.menuTime.getIsTime());
		menuTime.setStartDate(this.menuTime.getStartDate());
		menuTime.setEndDate(this.menuTime.getEndDate());
		menuTime.setStarttime(this.menuTime.getStarttime());
		menuTime.setEndtime(this.menuTime.getEndtime());
		menuTime.setWeekDay(this.menuTime.getWeekDay());
		this.menuTimeService.updateMenuTime(menuTime);
		return "success";
	}
	
	public String remove() {
		// A null or empty ids array skips the service call.
		if(ids != null && ids.length > 0) {
			this.menuTimeService.deleteMenuTimes(ids);
		}
		return "success";
	}

	public MenuTime getMenuTime() {
		return menuTime;
	}

	public void setMenuTime(MenuTime menuTime) {
		this.menuTime = menuTime;
	}

	public List<MenuTime> getMenuTimes() {
		return menuTimes;
	}

	public void setMenuTimeService(IMenuTimeService menuTimeService) {
		this.menuTimeService = menuTimeService;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}
}
