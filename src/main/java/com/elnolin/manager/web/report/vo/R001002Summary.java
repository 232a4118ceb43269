/*
 * Holds four amount totals for one report summary as plain doubles.
 */
package com.elnolin.manager.web.report.vo;

public class R001002Summary {
    /**
     * Each field defaults to 0.0 until its setter runs, so an unset total reads as zero rather
     * than absent.
     */
    private double totalFee;
    private double receieveAmount;
    private double serviceFee;
    private double totalRatioFee;

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * The getter and setter keep the field's spelling, so the bean property is receieveAmount.
     */
    public double getReceieveAmount() {
        return receieveAmount;
    }

    public void setReceieveAmount(double receieveAmount) {
        this.receieveAmount = receieveAmount;
    }

    public double getTotalRatioFee() {
        return totalRatioFee;
    }

    public void setTotalRatioFee(double totalRatioFee) {
        this.totalRatioFee = totalRatioFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }
}
