/*
 * Serves a date-range report filtered by operation kind, with a per-operator drill-down. execute
 * fetches summary rows from IR100003Service into reports, exposed by getR100003s, and echoes the
 * dates in params. listDetail fetches detail rows for one operateDate and operatorId into details.
 * opkind filters both queries. Failures in either method are logged and recorded as action errors,
 * and SUCCESS is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100003;
import com.elnolin.eatery.report.bo.R100003Detail;
import com.elnolin.manager.report.service.IR100003Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100003Action extends AbstractJqGridAction<R100003> {

    private static final long      serialVersionUID = -4950645572019971079L;
    private Logger                 logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR100003Service        ir100003Service;

    private List<R100003>          reports;
    /**
     * Boxed, so a request without opkind passes null to both service calls rather than 0.
     */
    private Integer                opkind;

    private String                 operatorId;
    private String                 operateDate;
    private List<R100003Detail>    details;

    @Override
    public String execute() {
        try {
            // The whole result goes to reports; no row is split off as a footer.
            reports = ir100003Service.getReport(getEntityId(), getStartDate(), getEndDate(), getOpkind());
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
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
        try {
            // The detail query reuses opkind, so the detail request has to carry opkind again to
            // match the summary's filter.
            this.setDetails(ir100003Service.getDetailReport(getEntityId(), getOperateDate(), getOperatorId(), getOpkind()));
            // params is left empty for the detail response.
            params = new HashMap<>();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R100003> getR100003s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public List<R100003Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R100003Detail> details) {
        this.details = details;
    }

    public Integer getOpkind() {
        return opkind;
    }

    public void setOpkind(Integer opkind) {
        this.opkind = opkind;
    }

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
}
