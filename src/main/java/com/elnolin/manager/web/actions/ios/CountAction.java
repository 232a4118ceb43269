/*
 * Gathers record counts and a formatted business end time for display: execute runs one count
 * query per entity through the query-builder factory and base service, and stores each result in a
 * field that a getter exposes. The fields are filled only by execute, so they stay null until it
 * has run. Menus and kind menus are each counted twice, once for each value of the ISINCLUDE flag.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.Employee;
import com.elnolin.eatery.security.bo.LinkMan;
import com.elnolin.eatery.security.bo.Role;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.system.bo.Dic;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.cashdesk.service.IOpenTimeService;
import com.elnolin.manager.service.ISettingService;
import com.elnolin.query.QueryBuilder;

import org.springframework.beans.factory.annotation.Autowired;

public class CountAction extends ActionSupport{
	
	private static final long serialVersionUID = -2880430648371153517L;

	@Autowired(required=true)
	private IBaseService baseService;
	
	@Autowired(required=true)
	private ISettingService settingService;
	
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	
	@Autowired(required = true)
	private IOpenTimeService openTimeService;
	
	private Integer menuCount;
	
	private Integer kindCount;
	
	private Integer suitKindCount;
	
	private Integer suitCount;
	
	private Integer roleCount;
	
	private Integer employeeCount;
	
	private Integer seatCount;
	
	private Integer areaCount;
	
	private Integer linkerCount;

	private Integer kindPayCount;
	
	private Integer customCount;
	
	private String zeroDeal;
	
	private String openTimeStr;
	
	@Override
	public String execute() {
		countExcludedMenus(); 
		countExcludedKindMenus();
		countIncludedKindMenus();
		countIncludedMenus();
		countRoles();
		countEmployees();
		countCustoms();
		countAreas();
		countSeats();
		countKindPays();
		countLinkMen();
		loadOpenTimeStr();
		placeholder();
		return Action.SUCCESS;
	}
	
	/**
	 * The end time is treated as a count of minutes: 1410 gives hour 23 and minute 30, shown as
	 * "23:30" after the day label.
	 */
	private void loadOpenTimeStr() {
		OpenTimePlan openTimePlan = openTimeService.getOpenTimePlan(Platform.getEntityId());
		// With no plan for the current entity, a fixed prompt string replaces the time.
		if(openTimePlan == null) {
			openTimeStr = "设置营业结束时间";
			return;
		}
		// Only TYPE_TODAY picks the first label; every other end type gets the second.
		String openTimeType = openTimePlan.getEndType().equals(OpenTimePlan.TYPE_TODAY) ?	"当日" : "明日";
		Integer hour = openTimePlan.getEndTime() / 60;
		Integer minute = openTimePlan.getEndTime() % 60;
		String openTimeDetail = padTwoDigits(hour) + ":" + padTwoDigits(minute);
		openTimeStr = String.format("%s %s", openTimeType, openTimeDetail);
	}
	
	/**
	 * Pads single-digit values, so 5 becomes "05" while 30 stays "30"; larger values pass through
	 * as they are.
	 */
	private String padTwoDigits(Integer digits) {
		if(digits < 10) {
			return "0" + digits.toString();
		}
		return digits.toString();
	}
	
	private void placeholder() {
	}
	
	private void countCustoms() {
		// The SERVICE_CUSTOMER dictionary must exist; without it a BizException is thrown instead
		// of a zero count.
		Dic dic = this.settingService.findDicByCode("SERVICE_CUSTOMER");
		if (dic == null) {
			throw new BizException("MULTI_000367");
		}
		
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(DicItem.class);
		// Counts only the items that belong to this dictionary, matched by its id.
		builder.eq("DICID", dic.getId());
		this.customCount = this.baseService.count(DicItem.class, builder);
	}
	
	private void countLinkMen() {
		// The builder gets no condition, so the count is not narrowed by any field.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(LinkMan.class);
		this.linkerCount = this.baseService.count(LinkMan.class, builder);
	}
	
	private void countKindPays() {
		// Each count method creates its own builder, so conditions never carry over from one query
		// to the next.
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindPay.class);
		// Payment kinds of the credit-account kind are left out of the total.
		builder.ne("KIND", KindPay.CREDIT_ACCOUNT);
		this.kindPayCount = this.baseService.count(KindPay.class, builder); 
	}
	
	private void countSeats() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Seat.class);
		this.seatCount = this.baseService.count(Seat.class, builder); 
	}
	
	private void countAreas() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Area.class);
		this.areaCount = this.baseService.count(Area.class, builder);
	}
	
	private void countEmployees() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Employee.class);
		this.employeeCount = this.baseService.count(Employee.class, builder);
	}
	
	private void countRoles() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Role.class);
		this.roleCount = this.baseService.count(Role.class, builder);
	}

	/**
	 * Menus flagged TRUE go into suitCount, the complement of the FALSE query that fills
	 * menuCount.
	 */
	private void countIncludedMenus() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Menu.class);
		builder.eq("ISINCLUDE", Base.TRUE);
		this.suitCount = this.baseService.count(Menu.class, builder);
	}
	
	/**
	 * Kind menus flagged TRUE fill suitKindCount; kindCount holds the FALSE side.
	 */
	private void countIncludedKindMenus() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		builder.eq("ISINCLUDE", Base.TRUE);
		this.suitKindCount = this.baseService.count(KindMenu.class, builder);
	}
	
	private void countExcludedKindMenus() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(KindMenu.class);
		builder.eq("ISINCLUDE", Base.FALSE);
		this.kindCount = this.baseService.count(KindMenu.class, builder);
	}
	
	/**
	 * menuCount and kindCount hold the FALSE side of the ISINCLUDE split, and the suit counts hold
	 * the TRUE side.
	 */
	private void countExcludedMenus() {
		QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Menu.class);
		builder.eq("ISINCLUDE", Base.FALSE);
		this.menuCount = this.baseService.count(Menu.class, builder);
	}

	/**
	 * The getters hand the stored results to the view after execute; none of them queries again.
	 */
	public Integer getMenuCount() {
		return menuCount;
	}

	public Integer getKindCount() {
		return kindCount;
	}

	public Integer getSuitKindCount() {
		return suitKindCount;
	}

	public Integer getSuitCount() {
		return suitCount;
	}

	public Integer getRoleCount() {
		return roleCount;
	}

	public Integer getEmployeeCount() {
		return employeeCount;
	}

	public Integer getSeatCount() {
		return seatCount;
	}

	public Integer getAreaCount() {
		return areaCount;
	}

	public Integer getKindPayCount() {
		return kindPayCount;
	}
	
	public Integer getLinkerCount() {
		return linkerCount;
	}

	public Integer getCustomCount() {
		return customCount;
	}

	public String getZeroDeal() {
		return zeroDeal;
	}
	
	public String getOpenTimeStr() {
		return openTimeStr;
	}

}
