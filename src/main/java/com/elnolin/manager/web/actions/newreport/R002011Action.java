/*
 * Fetches one report for the current entity over a date range and echoes both dates into params.
 * Failures are logged and become action errors, while success is still returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002011;
import com.elnolin.manager.report.service.IR002011Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002011Action extends AbstractJqGridAction<R002011> {
    private static final long serialVersionUID = 268161181143096735L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002011Service ir002011Service;

    private List<R002011> reports;

    @Override
    public String execute() {
        try {
            // Dates are read through the inherited getters and passed to the service as strings.
            reports = ir002011Service.getReport(getEntityId(), getStartDate(),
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
     * Only selects the input result, so the form can be shown without running the query.
     */
    public String input() {
        // do nothing
        return "input";
    }

    /**
     * Rows for the view; stays null if the service call threw.
     */
    public List<R002011> getR002011s() {
        return reports;
    }
    
 
}
