/*
 * Keeps one entry under a dictionary record, with a name, a text value, an Integer state, an
 * attachment id, a parent dicId and an ordering number, and a one-day cache lifetime.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.Base;

public class DicSysItem extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * Only the id string is kept; the attachment itself is not loaded by this class.
     */
    private String attachmentId;

    private String name;

    private String val;

    /**
     * Integer here, while the flags in Dic are Short; no allowed values are defined in this class.
     */
    private Integer state;

    private String dicId;

    private Integer sortCode;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDicId() {
        return dicId;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    /**
     * Seconds this object may stay in the cache (ICacheClient.set): reference data, kept a day.
     */
    public int getCacheExpireTime() {
        // 24 × 60 × 60 = 86,400 seconds.
        return 24 * 60 * 60;
    }
}
