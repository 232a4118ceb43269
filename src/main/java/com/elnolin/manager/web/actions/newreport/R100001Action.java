/*
 * Serves a report over a date range whose service result ends with a summary row. execute loads
 * rows from IR100001Service for the current entity, moves the last row into userData as the grid
 * footer and labels its date "合计". listDetail replaces rows with the detail for one operateDate
 * and operatorId.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100001;
import com.elnolin.manager.report.service.IR100001Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100001Action extends AbstractJqGridAction<R100001> {

    private static final long            serialVersionUID = -4950645572019971079L;

    private Logger                       logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR100001Service              ir100001Service;

    private List<R100001>                reports;

    private String                       operatorId;
    private String                       operateDate;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    @Override
    public String execute() {
        try {
            rows = ir100001Service.getReport(getEntityId(), getStartDate(), getEndDate());
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            // The service's last row is taken as the totals: with 5 rows returned, the grid shows
            // 4 and the 5th becomes userData. A null or empty result leaves userData unset.
            if (rows != null && rows.size() > 0) {
                userData = (R100001) rows.remove(rows.size() - 1);
                userData.setOperateDate("合计");
            }
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 查询明细action
     */
    public String listDetail() {
        // There is no try block here, so a service failure propagates instead of becoming an
        // action error.
        this.rows = ir100001Service.getDetailReport(getEntityId(), getOperateDate(), getOperatorId());
        params = new HashMap<>();
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R100001> getR100001s() {
        return reports;
    }
}
