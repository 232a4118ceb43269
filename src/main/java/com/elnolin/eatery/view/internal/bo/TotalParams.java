/*
 * Query parameters for totals over one store and a time window, with the begin and end dates
 * turned into epoch milliseconds when they are given.
 */
package com.elnolin.eatery.view.internal.bo;

import java.util.Date;

/**
 * 请求内容参数
 *
 */
public class TotalParams {

    public TotalParams(String entityId, Date beginDate, Date endDate) {
        this.entityId = entityId;
        if (beginDate != null) {
            this.beginTime = beginDate.getTime();
        }
        // A null date leaves that bound null. Unlike BillParams there is no entity-only
        // constructor, so every instance is built from all three arguments.
        if (endDate != null) {
            this.endTime = endDate.getTime();
        }
    }

    // 实体店ID
    private String entityId;

    private Long beginTime;

    public Long getBeginTime() {
        return beginTime;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    private Long endTime;

}
