/*
 * Pairs a discount plan id with a card-kind id and keeps two display names beside them, with
 * accessors only.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class KindCardDiscountPlan extends BaseDiff {

    private static final long serialVersionUID = 1L;

    private String discountPlanId;

    private String kindCardId;

    /**
     * memberName and kindCardName are stored copies, not looked up from the ids here, so nothing
     * in this class keeps them in step when the named records change.
     */
    private String memberName;

    private String kindCardName;

    public String getDiscountPlanId() {
        return discountPlanId;
    }

    public void setDiscountPlanId(String discountPlanId) {
        this.discountPlanId = discountPlanId;
    }

    public String getKindCardId() {
        return kindCardId;
    }

    public void setKindCardId(String kindCardId) {
        this.kindCardId = kindCardId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getKindCardName() {
        return kindCardName;
    }

    public void setKindCardName(String kindCardName) {
        this.kindCardName = kindCardName;
    }
}
