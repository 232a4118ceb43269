/*
 * A shop's initialization state: a Short isInited flag with begin and end times as Long.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class ShopInit extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Both times are boxed and may be null; nothing here checks that begin is before end.
     */
    private Long beginTime;

    private Long endTime;

    private Short isInited;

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

    public Short getIsInited() {
        return isInited;
    }

    public void setIsInited(Short isInited) {
        this.isInited = isInited;
    }
}
