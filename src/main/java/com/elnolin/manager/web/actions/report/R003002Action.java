/*
 * Struts action for the R003002 department sales report, with a summary view in execute and a
 * detail view in listDetail. Both pass the entity, dates, user, menu kind, menu and userType to
 * the injected service and copy the filters into params. execute also resolves display names for
 * the kind, user and menu, using a localized label when an id matches nothing, and stores userType
 * in a cookie. Failures in either method are logged and turned into action errors, and SUCCESS is
 * returned.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.report.bo.R003002;
import com.elnolin.eatery.report.bo.R003002Detail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.manager.report.service.IR003002Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 部门销售汇总报表
 * </p>
 */
@ParentPackage("jsp-default")
public class R003002Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(getClass());

	private String endDate;

    private IMapService mapService;

	private IR003002Service r003002Service;

	private Map<String, String> params;

	private List<R003002> r003002s;

	private List<R003002Detail> details;

	private String menuId;

	private String startDate;

	private String menuKindId;

	private String userId;

	/**
	 * Defaults to 1 when the request does not set userType. The value is passed to both report
	 * queries and written to the cookie in execute.
	 */
	private int userType = 1;

	@Override
	public String execute() {
		try {
			// None of the filters get a default here, so null user, kind or menu ids reach the
			// service unchanged.
			this.r003002s = this.r003002Service.getReport(this.getEntityId(), this.getStartDate(), this.getEndDate(),
					this.getUserId(), this.getMenuKindId(), this.getMenuId(), this.userType);

			// params is built after the query, so an exception from getReport leaves it unassigned
			// for this call.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.getStartDate());
			this.params.put("endDate", this.getEndDate());
			this.params.put("userId", this.getUserId());
			this.params.put("menuKindId", this.getMenuKindId());
			// Uses the inherited baseService. When no KindMenu exists for the id, kindName gets
			// the MULTI_000292 label from mapService instead of a name.
			KindMenu kindMenu = this.baseService.get(KindMenu.class, this.getMenuKindId());
			this.params.put("kindName", kindMenu == null
                ? new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))
                : kindMenu.getName());
			// Reads the userId field directly rather than through getUserId, with the same
			// fallback label when no User matches.
			User user = this.baseService.get(User.class, this.userId);
			this.params.put("userName", user == null ? new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())) : user.getName());
			// Same lookup for the menu: its name, or the fallback label when no Menu matches.
			Menu menu = this.baseService.get(Menu.class, this.menuId);
			this.params.put("menuName", menu == null ? new String(mapService.getSourceValue("MULTI_000292", Platform.getCurrentLanguage(),
					Platform.getCurrentShopKind(), Platform.getEntityId())) : menu.getName());
			// The cookie is added last, so it is sent only when every query and lookup above
			// succeeded.
			Cookie cookie = new Cookie("adult-mention", String.valueOf(this.userType));
			// 2592000 seconds is 30 days (30 × 86400).
			cookie.setMaxAge(2592000);
			this.servletResponse.addCookie(cookie);
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * 部门销售汇总明细报表
	 *
	 * @return the result name
	 */
	public String listDetail() {
		// Unlike execute, the detail path adds menuId to params but resolves no display names and
		// sets no cookie.
		try {
			this.details = this.r003002Service.getDetailReport(this.getEntityId(), this.getStartDate(), this.getEndDate(),
					this.getUserId(), this.getMenuKindId(), this.getMenuId(), this.userType);

			this.params = new HashMap<String, String>();
			this.params.put("startDate", this.getStartDate());
			this.params.put("endDate", this.getEndDate());
			this.params.put("userId", this.getUserId());
			this.params.put("menuKindId", this.getMenuKindId());
			this.params.put("menuId", this.getMenuId());
		} catch (Exception e) {
			this.logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R003002> getR003002s() {
		return this.r003002s;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public String getStartDate() {
		return this.startDate;
	}

	@Override
	public String input() {
		return INPUT;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr003002Service(IR003002Service r003002Service) {
		this.r003002Service = r003002Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return this.menuKindId;
	}

	/**
	 * @param kindMenuId the kindMenuId to set
	 */
	public void setMenuKindId(String kindMenuId) {
		this.menuKindId = kindMenuId;
	}

	/**
	 * @return the details
	 */
	public List<R003002Detail> getDetails() {
		return this.details;
	}

	/**
	 * @return the menuId
	 */
	public String getMenuId() {
		return this.menuId;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return this.userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

    public void setMapService(IMapService mapService) {
        this.mapService = mapService;
    }

	/**
	 * Bound from the request as an int. The value set here is also written as the cookie value
	 * when execute runs.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
}
