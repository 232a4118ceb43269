/*
 * Named time range on BaseDiff with a begin and an end value; the unit of those values is not
 * fixed by this class.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class TimeArrange extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Both bounds are boxed Integers and may be null; nothing here checks that beginTime is before
     * endTime.
     */
    private Integer beginTime;

    private Integer endTime;

    private String name;

    public Integer getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Integer beginTime) {
        this.beginTime = beginTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
