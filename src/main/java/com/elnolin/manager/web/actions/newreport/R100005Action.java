/*
 * Serves a date-range report with a drill-down by shop and spell. execute queries IR100005Service
 * for the current entity into reports, exposed by getR100005s, and echoes the dates in params.
 * listDetail reuses the same dates and adds shopEntityId and spell to fetch detail rows into
 * details. Failures are logged and recorded as action errors, and SUCCESS is returned.
 */
package com.elnolin.manager.web.actions.newreport;

import com.elnolin.eatery.report.bo.R100005;
import com.elnolin.eatery.report.bo.R100005Detail;
import com.elnolin.manager.report.service.IR100005Service;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class R100005Action extends AbstractJqGridAction<R100005> {

    private static final long          serialVersionUID = -4950645572019971079L;

    private Logger                     logger           = LoggerFactory.getLogger(getClass());
    @Autowired(required = true)
    private IR100005Service            ir100005Service;

    private List<R100005>              reports;

    private String                     spell;
    /**
     * Defaults to "0", so a detail request without shopEntityId still sends "0" to the service
     * rather than null.
     */
    private String                     shopEntityId     = "0";                          // 门店id
    private List<R100005Detail>        details;

    @Override
    public String execute() {
        try {
            // Only the dates filter the summary; shopEntityId and spell are not passed.
            reports = ir100005Service.getReport(getEntityId(), getStartDate(), getEndDate());
            params = new HashMap<>();
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 查询明细
     */
    public String listDetail() {
        try {
            // startDate and endDate are read from the bound fields, so the detail request must
            // send them again alongside the shop and spell.
            this.setDetails(ir100005Service.getDetailReport(getEntityId(), getStartDate(), getEndDate(), getShopEntityId(), getSpell()));

            // params is left empty for the detail response.
            params = new HashMap<>();
        } catch (Exception e) {
            logger.error(e.getLocalizedMessage(), e);
            this.addActionError(e.getMessage());
        }
        return SUCCESS;
    }

    /**
     * 返回列表数据
     */
    public List<R100005> getR100005s() {
        return reports;
    }

    public String input() {
        return INPUT;
    }

    public List<R100005Detail> getDetails() {
        return details;
    }

    public void setDetails(List<R100005Detail> details) {
        this.details = details;
    }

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

}
