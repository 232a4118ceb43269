/*
 * Builds the simple daily report for one date and time window: it normalizes the start and end
 * hour/minute inputs into HH:mm, asks the service for four separate result lists (menu kinds, pay
 * kinds, other fees, warehouses) and records the window in params for the view. Each list is
 * fetched in its own try, so one failing query adds an action error but leaves the others loaded.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001001Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日简单统计报表
 */
public class R001001Action extends AbstractJqGridAction<R001001KindMenu> {

	private static final long serialVersionUID = -7601935579160430847L;

	@Autowired(required = true)
	private IR001001Service ir001001Service;
	
	private List<R001001KindMenu> kindMenus;
	
	private List<R001001WareHouse> wareHouses;

	private List<R001001KindPay> kindPays;

	private List<R001001OtherFee> otherFees;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public String execute() {
		try {
			// Hours wrap at 24 and minutes at 60, so "25" and "61" give "01:01"; a non-numeric
			// value throws here and jumps to the outer catch, skipping every query and params.
			String start = String
					.format("%02d:%02d", new Integer(startH) % 24, new Integer(startM) % 60);
			String end = String
					.format("%02d:%02d", new Integer(endH) % 24, new Integer(endM) % 60);
			try {
				kindMenus = ir001001Service.getKindMenuReport(
						getEntityId(), date, start, end);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				addActionError(e.getMessage());
			}
			try {
				kindPays = ir001001Service.getKindPayReport(
						getEntityId(), date, start, end);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				addActionError(e.getMessage());
			}
			try {
				otherFees = ir001001Service.getOtherFeeReport(
						getEntityId(), date, start, end);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				addActionError(e.getMessage());
			}
			try {
				// The report date is passed twice, in both date positions of this call.
				wareHouses = ir001001Service.getWareHouseReport(
						getEntityId(), date, date, start, end);
			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				addActionError(e.getMessage());
			}
			params = new HashMap<String, Object>();
			params.put("startTime", start);
			params.put("endTime", end);
			params.put("date", date);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	@Override
	protected String getExcelReportFileName() {
		String s = new String(mapService.getSourceValue("MULTI_000205", Platform
				.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
		// Without localized text under MULTI_000205 the English default is used; either way the
		// one %s is filled with the report date.
		if (StringUtil.isEmpty(s)) {
			s = "simple_daily_report(%s).xls";
		}
		return String.format(s, date);
	}

	/**
	 * @return the kindMenus
	 */
	public List<R001001KindMenu> getKindmenus() {
		// The lowercase m makes this the kindmenus bean property.
		return kindMenus;
	}
	
	public List<R001001WareHouse> getWareHouses() {
		return wareHouses;
	}

	public void setWareHouses(List<R001001WareHouse> wareHouses) {
		this.wareHouses = wareHouses;
	}

	/**
	 * @return the kindPays
	 */
	public List<R001001KindPay> getKindpays() {
		return kindPays;
	}

	/**
	 * @return the otherFees
	 */
	public List<R001001OtherFee> getOtherfees() {
		return otherFees;
	}

}
