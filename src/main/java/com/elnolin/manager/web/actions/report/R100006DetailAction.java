/*
 * Serves IR100006Service summary and detail queries for the current entity. The request binds
 * dates, spell, shopEntityId and operator first. execute stores summary rows in reports and echoes
 * the two dates in params. listDetail passes the bound operator, shop id and spell to the detail
 * query and leaves params as an empty map. Service failures become logged action errors, and
 * SUCCESS is returned in every case, so the view may receive null lists.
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
public class R100006DetailAction extends AbstractReportAction {
    private static final long serialVersionUID = -7057175234523833795L;
    private Logger logger = LoggerFactory.getLogger(getClass());
    private List<R100006> reports;
    private IR100006Service service;
    private Map<String, String> params;
    private String startDate;
    private String endDate;
    private String spell;
    /**
     * Starts as "0", so the detail query always gets a shop id.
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
            // Bound date strings go to the service unchanged.
            reports = service.getReport(getEntityId(), getStartDate(), getEndDate());
            params = new HashMap<String, String>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            // Still ends in SUCCESS, leaving reports at its previous value.
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    public String listDetail() {
        try {
            // Argument order is entity, start, end, operator, shop id, spell; operator is null
            // when the request did not supply it.
            setDetails(service.getDetailReport(getEntityId(),getStartDate(),getEndDate(),getOperator(),getShopEntityId(),getSpell()));
            // Empty map, so no filter values are echoed after a detail query.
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
     * Returns INPUT for the form; nothing is queried.
     */
    public String input() {
        return INPUT;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Must be set before execute or listDetail, since both dereference service.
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

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
    private String operator;
}
