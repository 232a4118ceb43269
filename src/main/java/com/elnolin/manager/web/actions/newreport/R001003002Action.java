/*
 * Serves the annual period report with the same flow as the period summary action. execute fetches
 * summary rows for the date range and kind, reads payment columns from the first (total) row and
 * expands the remaining rows through initItems, and listDetail fetches one period's detail rows.
 * It declares its own injected mapService field, which getExcelReportFileName reads. Errors are
 * added as action errors without logging, and SUCCESS is returned either way.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.eatery.report.bo.R001003Detail;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.report.service.IR001003Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 周期年报表
 *
 */
public class R001003002Action extends AbstractJqGridAction<R001003> {

	private static final long serialVersionUID = 8962474970739397251L;

	/**
	 * This private field hides the inherited mapService for code in this class, so the file name
	 * lookup here uses this injected instance.
	 */
	@Autowired(required = true)
	private IMapService mapService;

	@Autowired(required = true)
	private IR001003Service ir001003Service;

    private List<R001003> r001003s;

    private List<R001003Detail> details;

    private List<String> columns;

   private int columnCount = 0;

   private String period;

	private int kind;

	@Override
	public String execute() {

		try {

			r001003s = ir001003Service.getSummaryReport(
					this.getEntityId(), this.getStartDate() , this.getEndDate() , this.getKind());

			// With one row or none, columns and columnCount keep their earlier values; the first
			// row only supplies the column names.
			if (r001003s != null && r001003s.size() > 1) {
				R001003 total = r001003s.get(0);
				String payStr = total.getPayStr();
				columns = Arrays.asList(payStr.split("\\||,"));
				columnCount = columns.size();

				// the first row is the total row
				for (int i = 1; i < r001003s.size(); i++) {
					R001003 r001003 = r001003s.get(i);
					this.initItems(columns, r001003, r001003.getPayStr());
				}
			}
			params = new HashMap<>();
			params.put("startDate", this.getStartDate());
			params.put("endDate", this.getEndDate());
			// getKind is called through the object, so a subclass that overrides it changes the
			// kind used here and in listDetail.
			params.put("kind", String.valueOf(this.getKind()));
		} catch (Exception e) {
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	public String listDetail() {
		try {
			// params is reset before the detail query, and details keeps its old value if the
			// query throws.
			params = new HashMap<>();
			details = ir001003Service.getDetailReport(this.getEntityId(), this.getStartDate() , this.getEndDate() , this.getKind() , this.getPeriod());
		} catch (Exception e) {
			this.addActionError(e.getMessage());
		}
		return SUCCESS;
	}

	@Override
	protected String getExcelReportFileName() {
		// "cycle_annual_report(%s~%s).xls"
		String fileName = new String(this.mapService.getSourceValue("MULTI_000482",
				Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),
				Platform.getEntityId()));
		// Falls back to the built-in pattern when the lookup is empty; the start and end dates
		// fill its two %s.
		if (StringUtil.isEmpty(fileName)) {
			fileName = "cycle_annual_report(%s~%s).xls";
		}
		return String.format(fileName, this.getStartDate(), this
				.getEndDate());
	}

	public List<R001003> getR001003s() {
		return r001003s;
	}

	public void setR001003s(List<R001003> r001003s) {
		this.r001003s = r001003s;
	}

	public List<String> getColumns() {
		return columns;
	}

	public void setColumns(List<String> columns) {
		this.columns = columns;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public List<R001003Detail> getDetails() {
		return details;
	}

	public void setDetails(List<R001003Detail> details) {
		this.details = details;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	
	
}
