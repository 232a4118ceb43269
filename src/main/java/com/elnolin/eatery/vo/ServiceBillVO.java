/*
 * Carries the amounts of a service bill as thirteen independent boxed Double properties with
 * getters and setters and no logic. Nothing here derives one amount from another or keeps them
 * consistent; whoever fills the object must set every total. Because the fields are boxed, an
 * amount that was never set is null rather than 0, and code that unboxes it must check first.
 */
package com.elnolin.eatery.vo;

import java.io.Serializable;

import com.elnolin.core.IKeepClassMember;

/**
 * Service bill of one or more orders as shown and printed: amounts before discount (origin*) and
 * after discount (agio*): dishes, service charge, minimum consumption, receivable amount and
 * total; the out fee, the final amount to receive and the reserve amount already paid.
 */
public class ServiceBillVO implements IKeepClassMember, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The five agio amounts, in order: dishes, service charge, minimum consumption, receivable
     * amount and total. Each mirrors one of the five origin fields below.
     */
    private Double agioAmount;
    private Double agioServiceCharge;
    private Double agioLeastAmount;
    private Double agioReceivablesAmount;
    private Double agioTotal;
    /**
     * The five origin amounts, matching the agio group one for one, so the difference between each
     * pair shows that amount's discount.
     */
    private Double originAmount;
    private Double originServiceCharge;
    private Double originLeastAmount;
    private Double originReceivablesAmount;
    private Double originTotal;
    /**
     * These three stand alone with no before and after pair: the out fee, the final amount to
     * receive and the reserve amount already paid.
     */
    private Double outFee;
    private Double finalAmount;
    private Double reserveAmount;

    public Double getAgioAmount() {
        return agioAmount;
    }

    public void setAgioAmount(Double agioAmount) {
        this.agioAmount = agioAmount;
    }

    public Double getAgioServiceCharge() {
        return agioServiceCharge;
    }

    public void setAgioServiceCharge(Double agioServiceCharge) {
        this.agioServiceCharge = agioServiceCharge;
    }

    public Double getAgioLeastAmount() {
        return agioLeastAmount;
    }

    public void setAgioLeastAmount(Double agioLeastAmount) {
        this.agioLeastAmount = agioLeastAmount;
    }

    public Double getAgioReceivablesAmount() {
        return agioReceivablesAmount;
    }

    public void setAgioReceivablesAmount(Double agioReceivablesAmount) {
        this.agioReceivablesAmount = agioReceivablesAmount;
    }

    public Double getAgioTotal() {
        return agioTotal;
    }

    public void setAgioTotal(Double agioTotal) {
        this.agioTotal = agioTotal;
    }

    public Double getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(Double originAmount) {
        this.originAmount = originAmount;
    }

    public Double getOriginServiceCharge() {
        return originServiceCharge;
    }

    public void setOriginServiceCharge(Double originServiceCharge) {
        this.originServiceCharge = originServiceCharge;
    }

    public Double getOriginLeastAmount() {
        return originLeastAmount;
    }

    public void setOriginLeastAmount(Double originLeastAmount) {
        this.originLeastAmount = originLeastAmount;
    }

    public Double getOriginReceivablesAmount() {
        return originReceivablesAmount;
    }

    public void setOriginReceivablesAmount(Double originReceivablesAmount) {
        this.originReceivablesAmount = originReceivablesAmount;
    }

    public Double getOriginTotal() {
        return originTotal;
    }

    public void setOriginTotal(Double originTotal) {
        this.originTotal = originTotal;
    }

    public Double getOutFee() {
        return outFee;
    }

    public void setOutFee(Double outFee) {
        this.outFee = outFee;
    }

    public Double getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(Double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public Double getReserveAmount() {
        return reserveAmount;
    }

    public void setReserveAmount(Double reserveAmount) {
        this.reserveAmount = reserveAmount;
    }
}
