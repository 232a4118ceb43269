/*
 * Serves a date-range summary and a detail list for the current entity through IR100006Service.
 * Request binding sets dates, spell and shopEntityId first. execute fills reports and echoes only
 * startDate and endDate in params. listDetail fills details and leaves params as an empty map.
 * Service exceptions are logged and added as action errors, and the result is SUCCESS either way.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R100006;
import com.elnolin.eatery.report.bo.R100006Detail;
import com.elnolin.manager.report.service.IR100006Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R100006Action extends AbstractReportAction {
    private static final long serialVersionUID = -7057175234523833795L;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private List<R100006> reports;
    private IR100006Service service;
    private Map<String, String> params;
    private String startDate;
    private String endDate;
    
    private String spell;
    
    /**
     * Starts as "0", so the detail query gets a shop id even when the request has none.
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
            // Dates are passed as bound strings; no parsing or range check happens here.
            reports = service.getReport(getEntityId(), getStartDate(), getEndDate());
            // Only the two dates are echoed for the view, not spell.
            params = new HashMap<String, String>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }
    
    public String listDetail() {
        try {
            // The fourth argument is always the literal "0" in this action, with shopEntityId and
            // spell after it.
            setDetails(service.getDetailReport(getEntityId(),getStartDate(),getEndDate(),"0",getShopEntityId(),getSpell()));
            // Replaced by an empty map, so after a detail query the view has no echoed filter
            // values.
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
     * Exposes the summary rows under the property name R100006s.
     */
    public List<R100006> getR100006s() {
        return reports;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns INPUT for the form without calling the service.
     */
    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * execute and listDetail both need this service set before they run.
     */
    public void setIr100006Service(IR100006Service service) {
        this.service = service;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    
    private List<R100006Detail> details;

    public List<R100006Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R100006Detail> details) {
        this.details = details;
    }
}
