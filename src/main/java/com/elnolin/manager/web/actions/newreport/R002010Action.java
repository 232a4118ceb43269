/*
 * Fetches one report for the current entity over a date range and echoes both dates into params.
 * Failures are logged and become action errors, while success is still returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002010;
import com.elnolin.manager.report.service.IR002010Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002010Action extends AbstractJqGridAction<R002010> {
    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002010Service ir002010Service;

    private List<R002010> reports;

    @Override
    public String execute() {
        try {
            // Dates are read through the inherited getters and passed to the service as strings.
            reports = ir002010Service.getReport(getEntityId(), getStartDate(),
                    getEndDate());

            params = new HashMap<>();
            params.put("startDate", getStartDate());
            params.put("endDate", getEndDate());

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    /**
     * Rows for the view; stays null if the service call threw.
     */
    public List<R002010> getR002010s() {
        return reports;
    }

}
