/*
 * Queries this report for the current entity over a date range and one KindRaw kind, and fills
 * params with the dates, the kind id and a display name for the kind. The name is resolved before
 * the query, through baseService2, which setIBaseService injects. Errors are logged and added as
 * action errors, and success is returned regardless.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004007;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.report.service.IR004007Service;
import com.elnolin.raw.bo.KindRaw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004007Action extends AbstractReportAction {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private static final long serialVersionUID = -4950645572019971079L;
	private String endDate;
	private IMapService mapService;
	private IR004007Service reportService;
	/**
	 * This is separate from the inherited baseService; only the kind lookup uses it.
	 */
	private IBaseService baseService2;
	private Map<String, String> params;
	private List<R004007> r004007s;
	private String startDate;
	private String kindId;

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	@Override
	public String execute() {
		try {
			// params is created first, so kindName is set before queryReports runs. If the query
			// fails, params holds only kindName.
			this.params = new HashMap<String, String>();
			// No kind id means "0", a name from MULTI_000292 and no lookup. An id with no matching
			// kind takes its name from MULTI_000362 instead.
			if (this.kindId == null) {
				this.kindId = "0";
				this.params
						.put("kindName",
								new String(
										this.mapService
												.getSourceValue(
														"MULTI_000292",
														Platform.getCurrentLanguage(),
														Platform.getCurrentShopKind(),
														Platform.getEntityId())));

			} else {
				KindRaw kindRaw = this.baseService2.get(
						KindRaw.class, this.kindId);
				if (kindRaw != null) {
					this.params.put("kindName", kindRaw.getName());
				} else {
					this.params
							.put("kindName",
									new String(
											this.mapService
													.getSourceValue(
															"MULTI_000362",
															Platform.getCurrentLanguage(),
															Platform.getCurrentShopKind(),
															Platform.getEntityId())));
				}

			}
			// The query receives "0" when no kind was sent, and the dates as bound, which may be
			// null.
			this.r004007s = this.reportService.queryReports(this.getEntityId(),
					this.startDate, this.endDate, this.kindId);

			// The dates and the kind id are added only after the query succeeds.
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			this.params.put("kindId", kindId);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

		return "success";
	}

	public String getEndDate() {
		return this.endDate;
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R004007> getR004007s() {
		return this.r004007s;
	}

	public String getStartDate() {
		return this.startDate;
	}

	/**
	 * Returns the input result without querying.
	 */
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr004007Service(IR004007Service reportService) {
		this.reportService = reportService;
	}

	public void setIBaseService(IBaseService baseService) {
		this.baseService2 = baseService;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
