/*
 * Prepares a date-range input form by running the parent's setup and then setting both dates to
 * the same getToday() value.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R002003InputAction extends DateInputAction {

    private static final long serialVersionUID = 1L;

    private String endDate;

    private String startDate;

    @Override
    public String execute() {
        // The parent's return value is discarded, so this method always returns SUCCESS.
        super.execute();
        // Start and end get the same value, so the form opens with start equal to end.
        this.startDate = getToday();
        this.endDate = getToday();
        return SUCCESS;
    }

    /**
     * @return the endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}
