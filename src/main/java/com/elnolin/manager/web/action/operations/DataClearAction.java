/*
 * Action for clearing operations data over a date range. add pre-fills fromDate and toDate for the
 * form using TimeUtil's previous-month first-day and last-day helpers. clear sends the range as
 * yyyy-MM-dd strings, plus a numeric status, to IOperatorService.clearOperatorData.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.TimeUtil;
import com.elnolin.manager.operations.service.IOperatorService;

import java.util.Date;

/**
 * 功能描述:   运营数据清除Action
 */
public class DataClearAction extends ActionSupport {

    private static final long serialVersionUID = -5427986046961894745L;
    private Date fromDate;
    private Date toDate;
    private String status;
    private IOperatorService operatorService;

    public void setOperatorService(IOperatorService operatorService) {
        this.operatorService = operatorService;
    }

    public String clear() {
        // status is parsed with Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException before any data is cleared.
        operatorService.clearOperatorData(DateUtils.format(fromDate, "yyyy-MM-dd"), DateUtils.format(toDate, "yyyy-MM-dd"), Integer.parseInt(status));
        return SUCCESS;
    }

    public String add() {
        fromDate = TimeUtil.getBeforeMonthFirstDay();
        toDate = TimeUtil.getBeforeMonthLastDay();
        return SUCCESS;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
