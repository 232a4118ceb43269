/*
 * Fetches a report for the current entity over a date range with a ratio type and echoes the dates
 * into params. Failures are logged and become action errors, while success is still returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R002002;
import com.elnolin.manager.report.service.IR002002Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002002Action extends AbstractJqGridAction<R002002> {
    private static final long serialVersionUID = -4950645572019971079L;

    @Autowired(required = true)
    private IR002002Service ir002002Service;

    /**
     * Defaults to -1, which is what the service receives when the request sets no ratio type.
     */
    private Integer ratioType = new Integer(-1);

    private List<R002002> reports;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private Integer opkind;

    @Override
    public String execute() {
        try {
            // ratioType goes to the service but is not copied into params, unlike the two dates.
            reports = ir002002Service.getReport(getEntityId(), startDate,
                    endDate, ratioType);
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
     * Null until execute's service call succeeds.
     */
    public List<R002002> getR002002s() {
        return reports;
    }

    public Integer getRatioType() {
        return ratioType;
    }

    public void setRatioType(Integer ratioType) {
        this.ratioType = ratioType;
    }

    public Integer getOpkind() {
        return opkind;
    }

    public void setOpkind(Integer opkind) {
        this.opkind = opkind;
    }

}
