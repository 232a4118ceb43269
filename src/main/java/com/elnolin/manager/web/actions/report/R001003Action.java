/*
 * Shared base for the summary report actions. execute fetches summary rows for the current entity,
 * date range and kind, derives the pay columns from the first row and records the query in params.
 * listDetail fetches detail rows for one period of the same range. Subclasses fix the kind and the
 * export file name by overriding getKind and getExcelReportFileName. Dates, kind and period arrive
 * through setters before either method runs, and the view reads the results through the getters.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class R001003Action extends AbstractReportAction {

	private static final long serialVersionUID = -4950645572019971079L;
	private IMapService mapService;
	/**
	 * Works as a flag rather than a count: it becomes 1 once any data row has both a non-blank
	 * start code and a non-blank end code, and otherwise stays 0.
	 */
	private int invoiceCodeCount = 0;

	public int getInvoiceCodeCount() {
		return invoiceCodeCount;
	}

	/**
	 * Subclasses override this with a constant, so in them setKind has no effect on the query.
	 */
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getEndDate() {
		return endDate;
	}

	public List<R001003> getR001003s() {
		return r001003s;
	}

	public String getStartDate() {
		return startDate;
	}

	@Override
	public String execute() {
		try {
			r001003s = reportService.getSummaryReport(this.getEntityId(), getStartDate(), getEndDate(), getKind());
			// A list with a single row holds no data rows, so columns stay null and columnCount
			// stays 0.
			if (r001003s != null && r001003s.size() > 1) {
				// the first row carries the pay column names
				columns = Arrays.asList(r001003s.get(0).getPayStr().split("\\||,"));
				// The split regex matches either a bar or a comma, so a header pay string of
				// Cash|Card,Voucher yields three columns and columnCount 3. Arrays.asList makes
				// that list fixed-size.
				columnCount = columns.size();
				// Data rows start at index 1 because index 0 is the header; each row is handed to
				// initItems together with the shared column list.
				for (int i = 1; i < r001003s.size(); i++) {
					R001003 r = r001003s.get(i);
					initItems(columns, r, r.getPayStr());
					if (r.getStartCode() != null && !r.getStartCode().trim().isEmpty() && r.getEndCode() != null
							&& !r.getEndCode().trim().isEmpty()) {
						invoiceCodeCount = 1;
					}
				}
			}
			// params is built only after the fetch succeeds, so an exception leaves it null. Kind
			// is stored in it as text.
			this.params = new HashMap<String, String>();
			params.put("startDate", this.getStartDate());
			params.put("endDate", this.getEndDate());
			params.put("kind", String.valueOf(this.getKind()));
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String listDetail() {
		try {
			// Uses the same range and kind as execute, plus the period chosen by the request.
			details = reportService.getDetailReport(this.getEntityId(), getStartDate(), getEndDate(), getKind(),
					getPeriod());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String input() {
		return INPUT;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	public void setIr001003Service(IR001003Service reportService) {
		this.reportService = reportService;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public List<String> getColumns() {
		return columns;
	}

	@Override
	protected String getExcelReportFileName() {
		String filename = new String(mapService.getSourceValue("MULTI_000480", Platform.getCurrentLanguage(),
				Platform.getCurrentShopKind(), Platform.getEntityId()));
		if (StringUtil.isEmpty(filename)) {
			filename = "cycle_report(%s~%s).xls";
		}
		return String.format(filename, getStartDate(), getEndDate());
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
		// columnCount is kept in step with the new list's size, and a null list throws
		// NullPointerException here.
		this.columnCount = columns.size();
	}

	private int kind;
	protected IR001003Service reportService;
	private String endDate;
	private List<R001003> r001003s;
	private String startDate;
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private Map<String, String> params;
	private int columnCount = 0;
	private List<String> columns;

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

	private String period;
	private List<R001003Detail> details;
}
