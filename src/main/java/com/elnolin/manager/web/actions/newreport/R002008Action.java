/*
 * Fetches a report over a date range filtered by menu kind and make, and separately lists all
 * makes so a filter can be chosen. Before the query, execute sets any missing id to "0", then
 * echoes the dates and both ids into params. Failures in execute are logged and become action
 * errors, while success is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.report.bo.R002008;
import com.elnolin.manager.book.service.IMakeService;
import com.elnolin.manager.report.service.IR002008Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R002008Action extends AbstractJqGridAction<R002008> {
    private static final long serialVersionUID = -4950645572019971079L;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired(required = true)
    private IR002008Service ir002008Service;

    /**
     * Source of the make list that listMakes returns.
     */
    @Autowired(required = true)
    private IMakeService makeService;

    private String menuKindId;

    private List<R002008> reports;

    private String makeId;

    /**
     * Filled only by listMakes.
     */
    private List<Make> makes;

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    @Override
    public String execute() {
        try {
            // Only null is defaulted; an empty string passes through unchanged, and params
            // receives the same value the service got.
            if (makeId == null) {
                makeId = "0";
            }
            if(menuKindId==null){
                menuKindId="0";
            }

            reports = ir002008Service.getReports(getEntityId(), startDate,
                    endDate, menuKindId, makeId);
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("menuKindId", menuKindId);

            params.put("makeId", makeId);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String listMakes() {
        // This method has no try/catch, so an exception from listAllMakes propagates to the caller
        // instead of becoming an action error.
        params = new HashMap<>();
        makes = makeService.listAllMakes();

        return SUCCESS;
    }

    public List<R002008> getR002008s() {
        return reports;
    }

    /**
     * Only selects the input result, so the form can be shown without running the query.
     */
    public String input() {
        // do nothing
        return "input";
    }

    public String getMenuKindId() {
        return menuKindId;
    }

    public void setMenuKindId(String menuKindId) {
        this.menuKindId = menuKindId;
    }

    public List<Make> getMakes() {
        return makes;
    }

    public void setMakes(List<Make> makes) {
        this.makes = makes;
    }

}
