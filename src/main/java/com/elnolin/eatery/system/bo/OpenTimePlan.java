package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class OpenTimePlan extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * The business day ends on the same calendar day.
     */
    public static final Short TYPE_TODAY = Short.valueOf((short) 0);

    /**
     * The business day ends on the next calendar day.
     */
    public static final Short TYPE_TOMORROW = Short.valueOf((short) 1);

    private Integer endTime;

    private Short endType;

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public Short getEndType() {
        return endType;
    }

    public void setEndType(Short endType) {
        this.endType = endType;
    }
}
