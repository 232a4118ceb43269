/*
 * Loads this report for the current entity, filtered only by a KindRaw id with no date range, and
 * fills params with the kind id and a display name for the kind. The kind lookup goes through
 * baseService2, which setIBaseService injects, and not through the inherited baseService. Failures
 * are logged and turned into action errors, and the result is success either way.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R004004;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.manager.report.service.IR004004Service;
import com.elnolin.raw.bo.KindRaw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R004004Action extends AbstractReportAction {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private IMapService mapService;
	private IR004004Service reportService;
	/**
	 * This is separate from the inherited baseService; only the kind lookup uses it.
	 */
	private IBaseService baseService2;
	private Map<String, String> params;
	private List<R004004> r004004s;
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
			// params is created before the branches, so kindName is set before the report query
			// runs. If the query then fails, params holds kindName but no kindId.
			this.params = new HashMap<String, String>();
			// A missing kind id becomes "0", skips the lookup and takes its name from key
			// MULTI_000292. An id that matches no kind uses a different key, MULTI_000362.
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
			// When no kind was sent, the query receives the defaulted "0".
			this.r004004s = this.reportService.getReport(this.getEntityId(),
					this.kindId);

			this.params.put("kindId", kindId);
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}

		return "success";
	}

	public Map<String, String> getParams() {
		return this.params;
	}

	public List<R004004> getR004004s() {
		return this.r004004s;
	}

	/**
	 * Returns the input result without querying.
	 */
	public String input() {
		return "input";
	}

	public void setIr004004Service(IR004004Service reportService) {
		this.reportService = reportService;
	}

	public void setIBaseService(IBaseService baseService) {
		this.baseService2 = baseService;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
