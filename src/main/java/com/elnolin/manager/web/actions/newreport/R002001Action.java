/*
 * Fetches one report for the current entity between startDate and endDate and echoes both dates
 * into params. Any failure is logged and added as an action error, and the result is still
 * success.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002001;
import com.elnolin.manager.report.service.IR002001Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002001Action extends AbstractJqGridAction<R002001> {
    private static final long serialVersionUID = -4950645572019971079L;

    @Autowired(required = true)
    private IR002001Service ir002001Service;

    private List<R002001> reports;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public String execute() {
        try {
            // The inherited date strings are passed exactly as bound from the request.
            reports = ir002001Service.getReport(getEntityId(), startDate,
                    endDate);
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }

        return SUCCESS;
    }

    /**
     * Rows for the view; stays null if the service call threw.
     */
    public List<R002001> getR002001s() {
        return reports;
    }
}
