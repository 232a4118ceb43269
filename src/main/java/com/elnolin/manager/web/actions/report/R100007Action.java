/*
 * Serves a date-range summary and a detail list for the current entity through IR100007Service.
 * Request binding supplies dates, spell and shopEntityId before either method runs. execute fills
 * reports and echoes only startDate and endDate in params. listDetail fills details and leaves
 * params as an empty map. Exceptions are logged and added as action errors, and the result stays
 * SUCCESS.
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
public class R100007Action extends AbstractReportAction {
    private static final long serialVersionUID = -4950645572019971079L;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private List<R100007> reports;
    private IR100007Service service;
    private Map<String, String> params;
    private String startDate;
    private String endDate;
    
    private String spell;
    
    /**
     * Starts as "0", so the detail query has a shop id even without a request value.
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
            // The bound date strings are handed over unchanged.
            reports = service.getReport(getEntityId(), getStartDate(), getEndDate());
            // Only the dates are echoed; spell is not put into params here.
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
            // The fourth argument is always the literal "0" in this action, followed by
            // shopEntityId and spell.
            setDetails(service.getDetailReport(getEntityId(),getStartDate(),getEndDate(),"0",getShopEntityId(),getSpell()));
            // An empty map, so the detail view receives no echoed filter values.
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
     * Returns INPUT for the form without calling the service.
     */
    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * execute and listDetail both dereference service, so it must be injected first.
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
}
