/*
 * Serves a date-range report on the same pattern as the other summary actions. execute loads rows
 * from IR100002Service, splits off the final row as the userData footer labelled "合计", and echoes
 * the dates in params. listDetail swaps rows for the detail of one operateDate and operatorId.
 * Both methods catch any exception, log it, record it as an action error and return SUCCESS.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100002;
import com.elnolin.manager.report.service.IR100002Service;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100002Action extends AbstractJqGridAction<R100002> {

    private static final long            serialVersionUID = -4950645572019971079L;

    private Logger                       logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR100002Service              ir100002Service;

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
            rows = ir100002Service.getReport(getEntityId(), getStartDate(), getEndDate());
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            // Taking the last element relies on the service appending a summary row: with 3 rows
            // returned, 2 stay in rows and the third becomes the footer. A null or empty result
            // leaves userData unset.
            if (rows != null && rows.size() > 0) {
                userData = (R100002) rows.remove(rows.size() - 1);
                userData.setOperateDate("合计");
            }

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 查询明细
     */
    public String listDetail() {
        try {
            rows = ir100002Service.getDetailReport(getEntityId(), getOperateDate(), getOperatorId());

            // params is emptied after the detail query, so the detail response echoes no filters.
            params = new HashMap<>();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String input() {
        return INPUT;
    }

}
