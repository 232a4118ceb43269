/*
 * Builds the sales-by-menu report. execute replaces a missing or "undefined" kindId with "0",
 * loads menu-kind totals and a tree, and then loads either per-menu rows or, when a menuId is
 * given, per-instance rows for that menu. The request filters reach the fields through setters
 * before execute runs. Results are read back through the getR003001* getters, and params records
 * the filters that were applied.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R003001Instance;
import com.elnolin.eatery.report.bo.R003001Menu;
import com.elnolin.eatery.report.bo.R003001MenuKind;
import com.elnolin.eatery.report.bo.R003001Tree;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR003001Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 商品销售统计
 */

@SuppressWarnings("rawtypes")
public class R003001Action extends AbstractJqGridAction<R003001Tree> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@SuppressWarnings("unchecked")
	@Autowired(required = true)
	private IR003001Service ir003001Service;
	private String kindId;
	private String menuId;
	private String beginTime;
	private String endTime;
	/**
	 * Filled only when a menuId is supplied; otherwise it stays null for this request.
	 */
	private List<R003001Instance> instances;
	private List<R003001MenuKind> menuKinds;
	/**
	 * Filled only when menuId is blank or "undefined"; it is the counterpart of instances.
	 */
	private List<R003001Menu> menus;
	private List<R003001Tree> trees;

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 
	 * 列表
	 *
	 */
	@Override
	public String execute() {
		try {
			// The literal "undefined" is handled the same as no value, so both end up as "0",
			// which is then passed to every query below.
			if (kindId == null || kindId.equalsIgnoreCase("undefined")) {
				kindId = "0";
			}
			params = new HashMap<>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("kindId", kindId);
			menuKinds = ir003001Service.getMenuKindReport(getEntityId(),
					startDate, endDate, kindId,beginTime,endTime);
			// Uses the kindId defaulted above but the raw menuId, which may still be null or
			// "undefined" here.
			trees = ir003001Service.getTreeReport(this.kindId, this.menuId);
			// Trimming makes a whitespace-only id count as blank. For example, menuId "  " trims
			// to length 0 and takes the menus branch, so menuId is never put into params.
			if (menuId == null || menuId.equalsIgnoreCase("undefined")
					|| menuId.trim().length() <= 0) {
				menus = ir003001Service.getMenuReport(getEntityId(), startDate,
						endDate, kindId,beginTime,endTime);
			} else {
				params.put("menuId", menuId);
				instances = ir003001Service.getInstanceReport(getEntityId(),
						startDate, endDate, kindId, menuId,beginTime,endTime);
			}
		} catch (Exception e) {
			// SUCCESS is still returned after a failure. Any lists fetched before the exception
			// stay set, and the error travels only as an action error.
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}
	@Override
    protected String getExcelReportFileName() {
        String fileName = new String(mapService.getSourceValue(
        		 "MULTI_000394", Platform.getCurrentLanguage(),
                Platform.getCurrentShopKind(), Platform.getEntityId()));
        // The fallback pattern has two %s slots. String.format fills the first with startDate and
        // the second with endDate, and it ignores extra arguments if a localized pattern has fewer
        // slots.
        if (StringUtil.isEmpty(fileName)) {
        	fileName = "sales_statistics_report_by_menu(%s~%s).xls";
        }
        return String.format(fileName, startDate, endDate);
    }
	public String getKindId() {
		return kindId;
	}

	public String getMenuId() {
		return menuId;
	}

	public List<R003001Instance> getR003001Instances() {
		return instances;
	}

	public List<R003001MenuKind> getR003001MenuKinds() {
		return menuKinds;
	}

	public List<R003001Menu> getR003001Menus() {
		return menus;
	}

	public List<R003001Tree> getR003001Trees() {
		return trees;
	}

	/**
	 * 
	 * 页面
	 *
	 */
	public String input() {
		return "input";
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

}
