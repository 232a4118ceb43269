/*
 * Serves a period summary report for a date range and kind. execute fetches summary rows, takes
 * the payment column names from the first row (the total row) and expands each following row's
 * payment string against them through initItems. listDetail fetches the detail rows of one chosen
 * period with the same range and kind. Errors are logged and added as action errors, and SUCCESS
 * is still returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 周期汇总
 */
public class R001003001Action extends
		AbstractJqGridAction<R001003> {

	private static final long serialVersionUID = -4950645572019971079L;

	@Autowired(required = true)
	protected IR001003Service ir001003Service;


	private List<R001003> r001003s;

	private int kind;

	private int columnCount = 0;
	private List<String> columns;
	private String period;

	private List<R001003Detail> details;

    private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public String execute() {

		try {

			r001003s = ir001003Service.getSummaryReport(
					this.getEntityId(), this.getStartDate() , this.getEndDate() , this.getKind());

			// With only the total row or no rows, columns and columnCount are left unset;
			// splitting on pipe or comma means "a|b,c" gives three columns.
			if (r001003s != null && r001003s.size() > 1) {
				R001003 total = r001003s.get(0);
				String payStr = total.getPayStr();
				columns = Arrays.asList(payStr.split("\\||,"));
				columnCount = columns.size();

				// the first row is the total row
				for (int i = 1; i < r001003s.size(); i++) {
					R001003 r001003 = r001003s.get(i);
					// Each data row's own payStr is matched against the column list taken from the
					// total row.
					this.initItems(columns, r001003, r001003.getPayStr());
				}
			}
			// params carries the range and the kind, the kind converted to its decimal string.
			params = new HashMap<>();
			params.put("startDate", this.getStartDate());
			params.put("endDate", this.getEndDate());
			params.put("kind", String.valueOf(this.getKind()));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String listDetail() {
		try {

			// period picks one period inside the range; unlike execute, params is not reset here.
			details = ir001003Service
					.getDetailReport(this.getEntityId(), this.getStartDate() , this.getEndDate() , this.getKind() , this.getPeriod());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String input() {
		return INPUT;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public List<String> getColumns() {
		return columns;
	}

	/**
	 * The pattern is looked up by key for the current language, shop kind and entity; its two %s
	 * take the start and end dates.
	 */
	@Override
	protected String getExcelReportFileName() {
		// "cycle_report(%s~%s).xls"
		String fileName = new String(this.mapService.getSourceValue("MULTI_000480",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		// An empty lookup result falls back to the built-in pattern.
		if (StringUtil.isEmpty(fileName)) {
			fileName = "cycle_report(%s~%s).xls";
		}
		return String.format(fileName, this.getStartDate(), this
				.getEndDate());
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	/**
	 * columnCount is kept in step with the list passed in.
	 */
	public void setColumns(List<String> columns) {
		this.columns = columns;
		this.columnCount = columns.size();
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public List<R001003Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R001003Detail> details) {
		this.details = details;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public List<R001003> getR001003s() {
		return r001003s;
	}

}
