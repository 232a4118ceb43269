/*
 * Request parameters for bill queries, keyed by a store entity ID, with optional filters for
 * operator, user, payment kind, area, shift status and seating, plus a time window held as epoch
 * milliseconds. Both constructors set the entity ID, and the three-argument one also turns the
 * given dates into millisecond timestamps. Every other filter stays null until its setter is
 * called after construction.
 */
package com.elnolin.eatery.view.internal.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 请求内容参数
 *
 */
public class BillParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public BillParams(String entityId) {
        this.entityId = entityId;
    }

    /**
     * A null date leaves the matching bound null instead of throwing, so a caller can omit either
     * end of the window.
     */
    public BillParams(String entityId, Date beginDate, Date endDate) {
        this.entityId = entityId;
        if (beginDate != null) {
            this.beginTime = beginDate.getTime();
        }
        if (endDate != null) {
            this.endTime = endDate.getTime();
        }
    }

    // 实体店ID
    private String entityId;
    // 出单员id
    private String limitOperator;

    private String userId;

    private String kindPayId;

    // 区域ID
    private String areaId;

    private Short shiftStatus;

    /**
     * Holds the value returned by Date.getTime(); the accessors take and return Long, not Date.
     */
    private Long beginTime;

    private Long endTime;

    private Short hasSeat;

    public Short getHasSeat() {
        return hasSeat;
    }

    public void setHasSeat(Short hasSeat) {
        this.hasSeat = hasSeat;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getLimitOperator() {
        return limitOperator;
    }

    public void setLimitOperator(String limitOperator) {
        this.limitOperator = limitOperator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public Short getShiftStatus() {
        return shiftStatus;
    }

    public void setShiftStatus(Short shiftStatus) {
        this.shiftStatus = shiftStatus;
    }

    public Long getBeginTime() {
        return beginTime;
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

}
