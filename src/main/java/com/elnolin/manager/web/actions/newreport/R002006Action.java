/*
 * Fetches a report for the current entity over a date range filtered by a pay kind id, and echoes
 * the dates and the id into params. Failures are logged and become action errors, while success is
 * returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002006;
import com.elnolin.manager.report.service.IR002006Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002006Action extends AbstractJqGridAction<R002006> {
    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002006Service ir002006Service;

    private String kindPayId;

    private List<R002006> reports;

    @Override
    public String execute() {
        try {
            // A null id, a blank id, or the literal "undefined" (checked after trimming and
            // ignoring case) is replaced by "0", and both the service and params see "0". Any
            // other id is passed untrimmed.
            if (kindPayId == null || kindPayId.trim().length() == 0
                    || kindPayId.trim().equalsIgnoreCase("undefined")) {
                kindPayId = "0";
            }
            reports = ir002006Service.getReports(getEntityId(), startDate,
                    endDate, kindPayId);

            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("kindPayId", kindPayId);

        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public List<R002006> getR002006s() {
        return reports;
    }

    /**
     * Only selects the input result, so the form can be shown without running the query.
     */
    public String input() {
        // do nothing
        return "input";
    }

    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

}
