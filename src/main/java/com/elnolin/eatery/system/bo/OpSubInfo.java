/*
 * Adds one detail line to an operation: a memo, an objectId and the opInfoId it belongs to, so
 * several lines can share one opInfoId.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class OpSubInfo extends Base {

    private static final long serialVersionUID = 1L;

    private String memo;

    private String objectId;

    /**
     * Only an id string; this class does not check that it exists.
     */
    private String opInfoId;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getOpInfoId() {
        return opInfoId;
    }

    public void setOpInfoId(String opInfoId) {
        this.opInfoId = opInfoId;
    }
}
