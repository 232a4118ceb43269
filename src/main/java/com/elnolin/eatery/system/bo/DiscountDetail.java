/*
 * Links a discountPlanId and a kindMenuId with a ratio, one line per menu kind, and has no
 * behavior beyond its accessors.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class DiscountDetail extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String kindMenuId;

    /**
     * Boxed Double, null when unset, so check it before any arithmetic.
     */
    private Double ratio;

    private String discountPlanId;

    public String getKindMenuId() {
        return kindMenuId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getDiscountPlanId() {
        return discountPlanId;
    }

    public void setDiscountPlanId(String discountPlanId) {
        this.discountPlanId = discountPlanId;
    }
}
