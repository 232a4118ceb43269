/*
 * Runs a report for the current entity over the startDate to endDate range, narrowed by a menu
 * kind id and a make id, and exposes the rows with the filters echoed in params. execute fills in
 * missing ids, queries the service and then builds params, and the view reads the results through
 * the getters.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002008;
import com.elnolin.manager.report.service.IR002008Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage("jsp-default")
public class R002008Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private IR002008Service r002008Service;

	private String menuKindId;

	/**
	 * After execute, a request that left makeId null reads back here as "0", because execute
	 * overwrites the field itself.
	 */
	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	private String makeId;

	private String startDate;

	private String endDate;

	private Map<String, String> params;

	private List<R002008> r002008s;

	/**
	 * Only null makeId and menuKindId are replaced with "0" before the query. An empty string is
	 * passed through unchanged. params echoes the values actually used, so a missing id shows up
	 * in the view as "0".
	 */
	@Override
	public String execute() {
		try {
			if (this.makeId == null) {
				this.makeId = "0";
			}
			if (this.menuKindId == null) {
				this.menuKindId = "0";
			}
			// menuKindId goes before makeId in this call, and since both are strings, swapping
			// them would still compile but would filter on the wrong ids.
			this.r002008s = this.r002008Service.getReports(this.getEntityId(), startDate,
					endDate, this.menuKindId, this.makeId);
			// params is built only after the query returns, so if getReports throws, params stays
			// null.
			this.params = new HashMap<String, String>();
			this.params.put("startDate", startDate);
			this.params.put("endDate", endDate);
			this.params.put("menuKindId", menuKindId);
			this.params.put("makeId", makeId);

		} catch (Exception e) {
			// The exception is logged and added as an action error, and SUCCESS is still returned.
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String getEndDate() {
		return endDate;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public List<R002008> getR002008s() {
		return r002008s;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String input() {
		return "input";
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIr002008Service(IR002008Service r002008Service) {
		this.r002008Service = r002008Service;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the menuKindId
	 */
	public String getMenuKindId() {
		return menuKindId;
	}

	/**
	 * @param menuKindId
	 *            the menuKindId to set
	 */
	public void setMenuKindId(String menuKindId) {
		this.menuKindId = menuKindId;
	}

}
