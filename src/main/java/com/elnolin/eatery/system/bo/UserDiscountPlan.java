/*
 * Links one user id to one discount plan id on top of the BaseDiff fields, with no logic of its
 * own.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class UserDiscountPlan extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String discountPlanId;

    private String userId;

    public String getDiscountPlanId() {
        return discountPlanId;
    }

    public void setDiscountPlanId(String discountPlanId) {
        this.discountPlanId = discountPlanId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
