/*
 * Runs one date-range report for the current entity. Struts sets startDate and endDate, and
 * execute passes them with the entity id to the injected service. The rows are kept for
 * getR002001s, and the two dates are copied into params for the view. A failure is logged and
 * turned into an action error, and the result is SUCCESS either way.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R002001;
import com.elnolin.manager.report.service.IR002001Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R002001Action extends AbstractReportAction {

    private static final long serialVersionUID = -4950645572019971079L;

    @Override
    public String execute() {
        try {
            this.r002001s = this.reportService.getReport(this.getEntityId(), this.startDate, this.endDate);
            // params is only created after getReport returns, so a failed fetch leaves it null.
            this.params = new HashMap<String, String>();
            this.params.put("startDate", this.startDate);
            this.params.put("endDate", this.endDate);
        } catch (Exception e) {
            this.logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public List<R002001> getR002001s() {
        return this.r002001s;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIr002001Service(IR002001Service reportService) {
        this.reportService = reportService;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Filled through setIr002001Service, and execute dereferences it, so it must be wired before
     * execute runs.
     */
    private IR002001Service reportService;

    private String endDate;
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    private List<R002001> r002001s;
    private String startDate;
    private Map<String, String> params;

}
