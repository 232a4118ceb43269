/*
 * Serves IR100007Service summary and detail queries for the current entity. The request binds
 * dates, spell, shopEntityId and operator beforehand. execute stores summary rows in reports and
 * echoes the two dates in params. listDetail sends the bound operator, shop id and spell to the
 * detail query and resets params to an empty map. Service exceptions are logged as action errors,
 * and SUCCESS is returned regardless, so reports or details may still be null in the view.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R100007;
import com.elnolin.eatery.report.bo.R100007Detail;
import com.elnolin.manager.report.service.IR100007Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R100007DetailAction extends AbstractReportAction {
    private static final long serialVersionUID = -4950645572019971079L;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private List<R100007> reports;
    private IR100007Service service;
    private Map<String, String> params;
    private String startDate;
    private String endDate;
    private String spell;
    /**
     * Starts as "0", so the detail query always receives a shop id.
     */
    private String shopEntityId = "0";
    public String getShopEntityId() {
        return shopEntityId;
    }

    public void setShopEntityId(String shopEntityId) {
        this.shopEntityId = shopEntityId;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    @Override
    public String execute() {
        try {
            // Dates are forwarded exactly as bound.
            reports = service.getReport(getEntityId(), getStartDate(), getEndDate());
            params = new HashMap<String, String>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            // The result remains SUCCESS, and reports keeps its prior value.
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String listDetail() {
        try {
            // Argument order is entity, start, end, operator, shop id, spell; operator stays null
            // unless the request sets it.
            setDetails(service.getDetailReport(getEntityId(),getStartDate(),getEndDate(),getOperator(),getShopEntityId(),getSpell()));
            // Empty map, so there are no echoed filters after a detail query.
            params = new HashMap<String, String>();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String getEndDate() {
        return endDate;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Exposes the summary rows under the property name R100007s.
     */
    public List<R100007> getR100007s() {
        return reports;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns INPUT for the form; no query is made.
     */
    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Both query methods need this service set before they run.
     */
    public void setIr100007Service(IR100007Service service) {
        this.service = service;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private List<R100007Detail> details;

    public List<R100007Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R100007Detail> details) {
        this.details = details;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
    private String operator;
}
