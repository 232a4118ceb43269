/*
 * Bean extending Base that pairs a userId with an actionId and keeps page and sortCode as
 * Integers; it only holds the values.
 */
package com.elnolin.eatery.security.bo;

import com.elnolin.bo.Base;

public class Desktop extends Base {

    private static final long serialVersionUID = 1L;

    /**
     * page and sortCode may be null, and unboxing a null to sort by them throws
     * NullPointerException.
     */
    private Integer page;

    private Integer sortCode;

    private String userId;

    private String actionId;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
