/*
 * Builds a summary report by kind over a date range, plus a detail report for one chosen period.
 * execute asks the service for summary rows, splits the first row's pay string into the column
 * list and count, then passes each later row with its own pay string to initItems. listDetail
 * fetches detail rows for the period set on the action. Each method logs any exception, adds it as
 * an action error, and still returns success. The Excel file name comes from a localized template
 * filled with the start and end dates.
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

public class R001003005Action extends AbstractJqGridAction<R001003> {

    private static final long serialVersionUID = 8962474970739397251L;


    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR001003Service ir001003Service;

    /**
     * Summary rows from the service; row 0 only supplies the pay string that defines the columns.
     */
    private List<R001003> reports;

    /**
     * Report kind sent to the service; a subclass may override getKind so this field is ignored.
     */
    private int kind;

    // 计算列数
    private int columnCount = 0;

    // 期间所有支付方式列
    private List<String> columns;

    /**
     * Period chosen by the request; only listDetail reads it.
     */
    private String period;

    private List<R001003Detail> details;

    @Override
    public String execute() {
        try {
            reports = ir001003Service.getSummaryReport(getEntityId(),
                    getStartDate(), getEndDate(), getKind());

            // At least two rows are needed, a header row and one data row; with one row or none,
            // columns stays null and columnCount stays 0.
            if (reports != null && reports.size() > 1) {
                // Splits on either '|' or ','; e.g. "a|b,c" gives [a, b, c], so columnCount
                // becomes 3.
                columns = Arrays.asList(reports.get(0).getPayStr()
                        .split("\\||,"));
                this.columnCount = columns.size();

                // 填充各列的值
                for (int i = 1; i < reports.size(); i++) {
                    // The loop starts at index 1 so the header row is not filled as data.
                    R001003 item = reports.get(i);

                    initItems(columns, item, item.getPayStr());
                }
            }

            // Echo the query criteria; kind is stored as a string.
            params = new HashMap<>();
            params.put("startDate", getStartDate());
            params.put("endDate", getEndDate());
            params.put("kind", String.valueOf(getKind()));
        } catch (Exception e) {
            this.logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    public String listDetail() {
        try {
            params = new HashMap<>();
            details = ir001003Service.getDetailReport(getEntityId(),
                    getStartDate(), getEndDate(), getKind(), getPeriod());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return "success";
    }

    @Override
    protected String getExcelReportFileName() {
        // The template is looked up for the current language, shop kind and entity, and it must
        // have two %s slots, for the start date and then the end date.
        String template = new String(mapService.getSourceValue("MULTI_000484", Platform.getCurrentLanguage(), Platform
                .getCurrentShopKind(), Platform.getEntityId()));
        // An empty lookup falls back to a fixed English file name with the same two slots.
        if (StringUtil.isEmpty(template)) {
            template = "cycle_weekly_report(%s~%s).xls";
        }
        return String.format(template, getStartDate(), getEndDate());
    }

    public List<R001003> getR001003s() {
        return reports;
    }

    public void setR001003s(List<R001003> reports) {
        this.reports = reports;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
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

}
