/*
 * Holds a single month marker as a Long, with a plain getter and setter.
 */
package com.elnolin.raw.bo;

import com.elnolin.bo.Base;

public class RawMonth extends Base {

    private static final long serialVersionUID = 1L;

    private Long monthTime;

    public Long getMonthTime() {
        return monthTime;
    }

    public void setMonthTime(Long monthTime) {
        this.monthTime = monthTime;
    }
}
