/*
 * Prepares the date form for the menu-change report by running the parent's execute and then
 * setting start and end to the same getToday() value.
 */
package com.elnolin.manager.web.actions.report;

import org.apache.struts2.convention.annotation.ParentPackage;

@ParentPackage("jsp-default")
public class R002005ChangeMenuInputAction extends DateInputAction {

    private static final long serialVersionUID = -4055763504720417459L;

    private String endDate;

    private String startDate;

    @Override
    public String execute() {
        // The parent's return value is discarded; this method always returns SUCCESS whatever the
        // parent returned.
        super.execute();
        this.startDate = getToday();
        // Both fields hold the same value, so the form opens with start equal to end.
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
