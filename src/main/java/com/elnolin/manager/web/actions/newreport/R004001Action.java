/*
 * Serves a report in two views that share the date range, supplier id and opKind filters. execute
 * fills results with summary rows, then rebuilds params with the dates, the supplier id, the
 * supplier's name when found, and opKind as text. detailList fills details with the extra rawId
 * filter and leaves params empty. Both methods catch any exception, log it, record it as an action
 * error and still return SUCCESS, so the view shows whatever was set before the failure.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R004001;
import com.elnolin.eatery.report.bo.R004001Detail;
import com.elnolin.manager.report.service.IR004001Service;
import com.elnolin.raw.bo.Supply;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 系统出入库管理
 */

@SuppressWarnings("rawtypes")
public class R004001Action extends AbstractJqGridAction<R004001> {
	private static final long serialVersionUID = -4950645572019971079L;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	@Autowired(required = true)
	private IR004001Service ir004001Service;

	private List<R004001> results;
	private List<R004001Detail> details;
	private String supplyId;
	private String rawId;
	/**
	 * May be null. String.valueOf then puts the text "null" into params under opType.
	 */
	private Integer opKind;

	/**
	 * 入出库单据
	 */
	@Override
	public String execute() {
		try {
			// The query runs first, so if it throws, params keeps its earlier value and is not
			// rebuilt.
			results = ir004001Service.getReport(getEntityId(), startDate,
					endDate, supplyId, opKind);
			params = new HashMap<>();
			params.put("startDate", startDate);
			params.put("endDate", endDate);
			params.put("supplyId", supplyId);
			// A failure in this lookup leaves params holding the dates and supplyId, but no
			// supplyName or opType.
			Supply supply = baseService.get(Supply.class, this.supplyId);
			// supplyName is added only when the supplier is found. There is no fallback text.
			if (supply != null) {
				params.put("supplyName", supply.getName());
			}
			params.put("opType",String.valueOf(opKind));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	/**
	 * 列表
	 */
	public String detailList() {
		try {
			// params is reset but left empty. Unlike execute, the query here also filters by
			// rawId.
			params = new HashMap<>();
			// params is emptied before this call, so if the query throws, params stays empty while
			// details keeps its earlier value.
			details = ir004001Service.getDetailReport(getEntityId(), startDate,
					endDate, supplyId, rawId, opKind);

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public List<R004001> getR004001s() {
		return results;
	}

	public String input() {
		return "input";
	}

	public List<R004001Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R004001Detail> details) {
		this.details = details;
	}

	public String getRawId() {
		return rawId;
	}

	public void setRawId(String rawId) {
		this.rawId = rawId;
	}

	public String getSupplyId() {
		return supplyId;
	}

	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public Integer getOpKind() {
		return opKind;
	}

	public void setOpKind(Integer opKind) {
		this.opKind = opKind;
	}

}
