/*
 * One discount plan: a name, a plan-wide ratio, three Short switches, an ordering number and
 * orign_Id, with accessors only.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class DiscountPlan extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * isAuthority, isMemberPrice and isRatioDiscount are Short rather than boolean; this class
     * defines no values for them, checks none, and each is null until set.
     */
    private Short isAuthority;

    private Short isMemberPrice;

    private Short isRatioDiscount;

    private String name;

    private String orign_Id;

    /**
     * Boxed Double like DiscountDetail.ratio; the two are separate fields and nothing here relates
     * the plan ratio to its detail ratios.
     */
    private Double ratio;

    private Integer sortCode;

    public Short getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(Short isAuthority) {
        this.isAuthority = isAuthority;
    }

    public Short getIsMemberPrice() {
        return isMemberPrice;
    }

    public void setIsMemberPrice(Short isMemberPrice) {
        this.isMemberPrice = isMemberPrice;
    }

    public Short getIsRatioDiscount() {
        return isRatioDiscount;
    }

    public void setIsRatioDiscount(Short isRatioDiscount) {
        this.isRatioDiscount = isRatioDiscount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrign_Id() {
        return orign_Id;
    }

    public void setOrign_Id(String orign_Id) {
        this.orign_Id = orign_Id;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Integer getSortCode() {
        return sortCode;
    }

    public void setSortCode(Integer sortCode) {
        this.sortCode = sortCode;
    }
}
