/*
 * Builds the simple business report for one day and a time window. The hour and minute request
 * fields are normalised to HH:mm, then four lists are fetched from the report service for the
 * current entity: kind menu, pay kind, other fees and warehouse. Each fetch has its own try, so a
 * failing query adds an action error and leaves only its own list null. params echoes the window
 * and date for the view, and getExcelReportFileName names the export. execute always returns
 * success, with problems reported as action errors.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001001KindMenu;
import com.elnolin.eatery.report.bo.R001001KindPay;
import com.elnolin.eatery.report.bo.R001001OtherFee;
import com.elnolin.eatery.report.bo.R001001WareHouse;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001001Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *1）	简单营业报表
 *
 *
 */
@ParentPackage("jsp-default")
public class R001001Action extends AbstractReportAction {
	private static final long serialVersionUID = -7601935579160430847L;
	/**
	 * Used only to look up the localized export file name.
	 */
	private IMapService mapService;
	/**
	 * Passed unchanged to every service call and into the file name; it is not parsed here.
	 */
	private String date;
	private String endH;
	private String endM;
	/**
	 * Injected through setIr001001Service.
	 */
	private IR001001Service reportService;
	private List<R001001KindMenu> kindmenus;
	private List<R001001WareHouse> wareHouses;
	private List<R001001KindPay> kindpays;
	private List<R001001OtherFee> otherfees;
	private Map<String, String> params;
	private String startH;
	private String startM;
	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public String execute() {
		try {
			// Hours wrap at 24 and minutes at 60, so startH "25" with startM "5" gives "01:05". A
			// missing or non-numeric field makes new Integer throw. The outer catch then turns
			// this into an action error, and every list and params stay null.
			String startTime = String.format("%02d:%02d", new Integer(this.startH) % 24,
					new Integer(this.startM) % 60);
			String endTime = String.format("%02d:%02d", new Integer(this.endH) % 24,
					new Integer(this.endM) % 60);
			try {
				// All four reports use the same entity, date and window computed above.
				this.kindmenus = this.reportService.getKindMenuReport(this.getEntityId(),
						this.date, startTime, endTime);
			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
				this.addActionError(e1.getMessage());
			}
			try {
				this.kindpays = this.reportService.getKindPayReport(this.getEntityId(), this.date,
						startTime, endTime);
			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
				this.addActionError(e1.getMessage());
			}

			try {
				this.otherfees = this.reportService.getOtherFeeReport(this.getEntityId(),
						this.date, startTime, endTime);
			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
				this.addActionError(e1.getMessage());
			}

			try {
				// The warehouse query takes two date arguments, and both get the same day.
				this.wareHouses = this.reportService.getWareHouseReport(this.getEntityId(),
						this.date, this.date, startTime, endTime);
			} catch (Exception e1) {
				logger.error(e1.getLocalizedMessage(), e1);
				this.addActionError(e1.getMessage());
			}
			// Built only after all four fetches, so it stays null when the time parsing failed.
			this.params = new HashMap<>();
			this.params.put("startTime", startTime);
			this.params.put("endTime", endTime);
			this.params.put("date", this.date);

		} catch (Exception e1) {
			logger.error(e1.getLocalizedMessage(), e1);
			this.addActionError(e1.getMessage());
		}
		return "success";
	}

	/* (non-Javadoc)
	  * @see com.elnolin.manager.web.actions.report.AbstractReportAction#getExcelReportFileName()
	  */
	@Override
	protected String getExcelReportFileName() {
		// The localized pattern under MULTI_000205 takes one %s for the date. If it is empty, a
		// fixed default is used, so a date d gives simple_daily_report(d).xls.
		String rst = new String(this.mapService.getSourceValue("MULTI_000205",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
		if (StringUtil.isEmpty(rst)) {
			rst = "simple_daily_report(%s).xls";
		}

		return String.format(rst, this.date);

	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return this.date;
	}

	/**
	 * @return the endH
	 */
	public String getEndH() {
		return this.endH;
	}

	/**
	 * @return the endM
	 */
	public String getEndM() {
		return this.endM;
	}

	/**
	 * @return the kindmenus
	 */
	public List<R001001KindMenu> getKindmenus() {
		return this.kindmenus;
	}

	public List<R001001WareHouse> getWareHouses() {
		return this.wareHouses;
	}

	public void setWareHouses(List<R001001WareHouse> wareHouses) {
		this.wareHouses = wareHouses;
	}

	public List<R001001KindPay> getKindpays() {
		return this.kindpays;
	}

	public List<R001001OtherFee> getOtherfees() {
		return this.otherfees;
	}

	/**
	 * @return the params
	 */
	public Map<String, String> getParams() {
		return this.params;
	}

	/**
	 * @return the startH
	 */
	public String getStartH() {
		return this.startH;
	}

	/**
	 * @return the startM
	 */
	public String getStartM() {
		return this.startM;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param endH
	 *            the endH to set
	 */
	public void setEndH(String endH) {
		this.endH = endH;
	}

	/**
	 * @param endM
	 *            the endM to set
	 */
	public void setEndM(String endM) {
		this.endM = endM;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	/**
	 * The setter is named after the service interface, not after the reportService field it fills.
	 */
	public void setIr001001Service(IR001001Service reportService) {
		this.reportService = reportService;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * @param startH
	 *            the startH to set
	 */
	public void setStartH(String startH) {
		this.startH = startH;
	}

	/**
	 * @param startM
	 *            the startM to set
	 */
	public void setStartM(String startM) {
		this.startM = startM;
	}
}
