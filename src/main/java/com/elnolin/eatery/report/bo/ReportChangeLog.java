/*
 * Holds one row with an id, an entity id, and start and end dates as java.util.Date values. Date
 * is mutable and the getters return the stored instance, so changing a returned Date changes the
 * row.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of statement ReportChangeLog.queryList.
 */
public class ReportChangeLog implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here checks that endDate is not before startDate, and either may be null.
     */
    private Date endDate;

    private String entityId;

    private Date startDate;

    private String id;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
