/*
 * Builds the per-employee ordering statistics. execute loads summary rows filtered by user, menu
 * kind, menu and userType, then resolves a display name for each filter. When an entity is not
 * found, the name falls back to the localized text under key MULTI_000292. listDetail runs the
 * detail query with the same filters and records them in params, but does not resolve names.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.manager.report.service.IR003002Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 员工点菜统计
 */

@SuppressWarnings("rawtypes")
public class R003002Action extends AbstractJqGridAction<R003002> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@SuppressWarnings("unchecked")
	@Autowired(required = true)
	private IR003002Service ir003002Service;
	private List<R003002> results;
	private List<R003002Detail> details;
	private String menuId;
	private String userId;
	private String menuKindId;
	/**
	 * Stays 1 unless the request sets it, and is passed unchanged to both the summary and the
	 * detail queries.
	 */
	private int userType = 1;
	/**
	 * 
	 * 列表
	 *
	 */
	@Override
	public String execute() {
		try {
			// The query runs before params is rebuilt. If it throws, params and the resolved names
			// are not filled for this request.
			results = ir003002Service.getReport(getEntityId(),
					getStartDate(), getEndDate(), getUserId(), getMenuKindId(),
					getMenuId(),userType);
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			params.put("userId", getUserId());
			params.put("menuKindId", getMenuKindId());
			// Each of the three lookups below uses the same fallback: a missing KindMenu, User or
			// Menu gives the MULTI_000292 text instead of a name.
			KindMenu menu = baseService.get(KindMenu.class, getMenuKindId());
			params.put(
					"kindName",
					menu == null ? new String(mapService.getSourceValue(
							"MULTI_000292", Platform.getCurrentLanguage(),
							Platform.getCurrentShopKind(), Platform.getEntityId()))
							: menu.getName());
			User user = baseService.get(User.class, userId);
			params.put(
					"userName",
					user == null ? new String(mapService.getSourceValue(
							"MULTI_000292", Platform.getCurrentLanguage(),
							Platform.getCurrentShopKind(), Platform.getEntityId()))
							: user.getName());
			Menu menu1 = baseService.get(Menu.class, menuId);
			params.put(
					"menuName",
					menu1 == null ? new String(mapService.getSourceValue(
							"MULTI_000292", Platform.getCurrentLanguage(),
							Platform.getCurrentShopKind(), Platform.getEntityId()))
							: menu1.getName());

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	
	public String listDetail() {
		try {
			details = ir003002Service.getDetailReport(getEntityId(),
					getStartDate(), getEndDate(), getUserId(), getMenuKindId(),
					getMenuId(),userType);
			params = new HashMap<>();
			params.put("startDate", getStartDate());
			params.put("endDate", getEndDate());
			params.put("userId", getUserId());
			params.put("menuKindId", getMenuKindId());
			// Unlike execute, the detail params also carry menuId. execute exposes the menu only
			// through menuName.
			params.put("menuId", getMenuId());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R003002> getR003002s() {
		return results;
	}

	/**
	 * 
	 * 页面
	 *
	 */
	public String input() {
		return "input";
	}

	public String getMenuKindId() {
		return menuKindId;
	}


	public void setMenuKindId(String menuKindId) {
		this.menuKindId = menuKindId;
	}

	public List<R003002Detail> getDetails() {
		return details;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

}
