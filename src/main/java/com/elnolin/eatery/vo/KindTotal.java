/*
 * Accumulator for per-menu-kind totals: it holds counts and amounts for both normal and back
 * entries, merges another instance through add, and gives the combined figures through getSum and
 * getSumTotalAmount.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class KindTotal implements IKeepClassMember, Serializable {
    private static final long serialVersionUID = 7971103966774159715L;

    private String kindMenuId;
    private String kindname;
    /**
     * Primitive doubles start at 0, so a new instance works as the empty starting point of an
     * accumulation.
     */
    private double count;
    private double backCount;
    private double totalAmount;
    private double totalBackAmount;
    private String sortCode;
    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public KindTotal() {
    }

    public String getKindMenuId() {
        return kindMenuId;
    }

    public void setKindMenuId(String kindMenuId) {
        this.kindMenuId = kindMenuId;
    }

    public String getKindname() {
        return kindname;
    }

    public void setKindname(String kindname) {
        this.kindname = kindname;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public double getBackCount() {
        return backCount;
    }

    public void setBackCount(double backCount) {
        this.backCount = backCount;
    }

    /**
     * Adds the four numeric fields of kt onto this instance, while kindMenuId, kindname and
     * sortCode stay unchanged. E.g. count 3 plus a kt count of 2 gives 5. A null kt throws
     * NullPointerException.
     */
    public void add(KindTotal kt) {
        count += kt.getCount();
        backCount += kt.getBackCount();
        totalAmount += kt.getTotalAmount();
        totalBackAmount += kt.getTotalBackAmount();
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalBackAmount() {
        return totalBackAmount;
    }

    public void setTotalBackAmount(double totalBackAmount) {
        this.totalBackAmount = totalBackAmount;
    }

    /**
     * Adds the normal and back counts, e.g. count 5 and backCount 1 give 6.
     */
    public double getSum() {
        return count + backCount;
    }

    public double getSumTotalAmount() {
        return totalAmount + totalBackAmount;
    }

}
