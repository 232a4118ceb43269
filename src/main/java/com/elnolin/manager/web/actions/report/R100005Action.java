/*
 * Serves a date-range summary report and a per-shop detail list for the current entity through
 * IR100005Service, and exposes the results and echoed filter values to the view through getters.
 * The Struts request binding fills startDate, endDate, spell, shopEntityId and shopName through
 * their setters before execute or listDetail runs. execute fills the summary list and listDetail
 * fills the detail list, and each rebuilds params from the same request fields. A service failure
 * is logged and added as an action error, and SUCCESS is still returned so the same view shows the
 * message.
 */
package com.elnolin.manager.web.actions.report;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;
import com.elnolin.manager.report.service.IR100005Service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.ParentPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParentPackage(value = "jsp-default")
public class R100005Action extends AbstractReportAction {
    private static final long serialVersionUID = -4950645572019971079L;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private List<R100005> reports;
    private IR100005Service service;
    private Map<String, String> params;
    private String startDate;
    private String endDate;
    private String spell;
    
    /**
     * Starts as "0", so listDetail passes a non-null shop id when the request carries none.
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

    /**
     * Queries the summary by entity and the bound date strings, which are passed unchanged, so
     * their format is whatever the service accepts.
     */
    @Override
    public String execute() {
        try {
            reports = service.getReport(getEntityId(), getStartDate(), getEndDate());
            // A fresh map on every call; values are null for fields the request left unset, which
            // HashMap allows.
            params = new HashMap<String, String>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("spell", spell);
            params.put("shopName", shopName);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            // The result is still SUCCESS, so after a failure reports keeps its previous value,
            // null on a new action instance.
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }
    
    /**
     * Uses the same dates plus shopEntityId and spell for the detail query, and stores the result
     * through setDetails; reports is left as it was.
     */
    public String listDetail() {
        try {
            setDetails(service.getDetailReport(getEntityId(),getStartDate(),getEndDate(),getShopEntityId(),getSpell()));
            params = new HashMap<String, String>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("spell", spell);
            params.put("shopName", shopName);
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
     * The summary rows reach the view under the property name R100005s.
     */
    public List<R100005> getR100005s() {
        return reports;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Returns INPUT without calling the service, so only the form is rendered.
     */
    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Both execute and listDetail dereference service, so it must be injected before either runs.
     */
    public void setIr100005Service(IR100005Service service) {
        this.service = service;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<R100005Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R100005Detail> details) {
        this.details = details;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    
    private List<R100005Detail> details;
    private String shopName;
}
