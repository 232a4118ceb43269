/*
 * Prepares the detail report's date form: it runs the base setup, discards its result, sets
 * startDate and endDate both to getToday() for a single-day range, and returns SUCCESS.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage(value = "jsp-default")
public class R100007DetailInputAction extends DateInputAction{
    private static final long serialVersionUID = 1L;
    
    public String getEndDate() {
        return endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String execute() {
        super.execute();
        startDate = getToday();
        endDate = getToday();
        return SUCCESS;
    }
    
    private String endDate;
    private String startDate;
    
}
