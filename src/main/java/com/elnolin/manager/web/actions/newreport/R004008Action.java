/*
 * Serves a per-period report by kind, with a drill-down. gainCurrentYearAndMonth prepares the form
 * by setting year and month from today's date. execute queries IR004008Service.getReport with
 * period, kindId and queryInfo and exposes the rows through getR004008s. listDetail queries
 * getDetailReport with period, kindId and menuId and stores the result in details. Both queries
 * echo their filters in a fresh params map; on failure each logs the error, records it as an
 * action error and still returns SUCCESS.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R004008;
import com.elnolin.eatery.report.bo.R004008Detail;
import com.elnolin.manager.report.service.IR004008Service;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R004008Action extends AbstractJqGridAction<R004008> {

    private static final long                serialVersionUID = -4950645572019971079L;

    private Logger                           logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR004008Service                  ir004008Service;

    private List<R004008>                    reports;                              // 结果集
    private List<R004008Detail>              details;

    private String                           kindId;
    private String                           period;
    private String                           menuId;
    private String                           queryInfo;

    private String                           year;                                 // 传入当前年
    private String                           month;                                // 传入当前月

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(String queryInfo) {
        this.queryInfo = queryInfo;
    }

    public String getKindId() {
        return kindId;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * 取得当前年月
     */
    public String gainCurrentYearAndMonth() {
        // Clears any params from an earlier call; this method adds nothing to the map.
        params = new HashMap<>();

        // Today is formatted as yyyy-MM-dd, so characters 0-3 hold the four-digit year and 5-6 the
        // zero-padded month, e.g. "07" rather than "7".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        year = sdf.format(new java.util.Date()).substring(0, 4);
        month = sdf.format(new java.util.Date()).substring(5, 7);

        return SUCCESS;

    }

    @Override
    public String execute() {
        try {
            params = new HashMap<>();
            // Period, kind and the free-text queryInfo go to the service as bound; none is checked
            // or defaulted here, so unset values reach it as null.
            reports = ir004008Service.getReport(getEntityId(), getPeriod(), getKindId(), getQueryInfo());
            params.put("period", getPeriod());
            params.put("kindId", getKindId());
            params.put("queryInfo", getQueryInfo());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 明细报表查询action
     */
    public String listDetail() {
        try {
            params = new HashMap<>();
            // Takes menuId in place of queryInfo; period and kindId are bound from the same
            // request parameters as in execute.
            details = ir004008Service.getDetailReport(getEntityId(), getPeriod(), getKindId(), getMenuId());
            params.put("period", getPeriod());
            params.put("kindId", getKindId());
            // The detail params echo period, kindId and menuId but not queryInfo.
            params.put("menuId", getMenuId());
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R004008> getR004008s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public List<R004008Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R004008Detail> details) {
        this.details = details;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
