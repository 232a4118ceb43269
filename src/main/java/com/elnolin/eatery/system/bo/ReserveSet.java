/*
 * A shop's reservation and take-out settings: on/off flags, day and minute limits, a take-out
 * range, and fees for both reservations and take-out, each with a mode code. The constants give
 * the fee mode codes and one take-out order mode. No field is checked or defaulted here, so every
 * boxed value is null until set.
 */
package com.elnolin.eatery.system.bo;

import com.elnolin.bo.BaseDiff;

public class ReserveSet extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed fee.
     */
    public static final Short MOD_FEE_FIX = Short.valueOf((short) 1);

    /**
     * Percent of the ordered amount.
     */
    public static final Short MOD_FEE_PERCENT = Short.valueOf((short) 2);

    /**
     * Take-out orders wait for confirmation.
     */
    public static final Short OUTORDERMODE_AUDIT = Short.valueOf((short) 1);

    /**
     * Boxed Integer like reserveDay; no range check or default here.
     */
    private Integer advanceDay;

    /**
     * isAudit, isOut, isReserve, outOnlinePay and outSendedPay are Short switches; this class
     * defines no values for them.
     */
    private Short isAudit;

    private Short isOut;

    private Short isReserve;

    /**
     * The amount's meaning depends on outFeeMode: a fixed fee under MOD_FEE_FIX or a percent under
     * MOD_FEE_PERCENT; this class does not compute the fee.
     */
    private Double outFee;

    private Short outFeeMode;

    private Short outOnlinePay;

    /**
     * OUTORDERMODE_AUDIT is the only value defined for this field here.
     */
    private Short outOrderMode;

    private Integer outPreMinute;

    /**
     * Boxed Double; this class sets no unit or limit for it.
     */
    private Double outRange;

    private Short outSendedPay;

    private Integer reserveDay;

    /**
     * Read with reserveFeeMode, the same way outFee is read with outFeeMode.
     */
    private Double reserveFee;

    private Short reserveFeeMode;

    public Integer getAdvanceDay() {
        return advanceDay;
    }

    public void setAdvanceDay(Integer advanceDay) {
        this.advanceDay = advanceDay;
    }

    public Short getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(Short isAudit) {
        this.isAudit = isAudit;
    }

    public Short getIsOut() {
        return isOut;
    }

    public void setIsOut(Short isOut) {
        this.isOut = isOut;
    }

    public Short getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(Short isReserve) {
        this.isReserve = isReserve;
    }

    public Double getOutFee() {
        return outFee;
    }

    public void setOutFee(Double outFee) {
        this.outFee = outFee;
    }

    public Short getOutFeeMode() {
        return outFeeMode;
    }

    public void setOutFeeMode(Short outFeeMode) {
        this.outFeeMode = outFeeMode;
    }

    public Short getOutOnlinePay() {
        return outOnlinePay;
    }

    public void setOutOnlinePay(Short outOnlinePay) {
        this.outOnlinePay = outOnlinePay;
    }

    public Short getOutOrderMode() {
        return outOrderMode;
    }

    public void setOutOrderMode(Short outOrderMode) {
        this.outOrderMode = outOrderMode;
    }

    public Integer getOutPreMinute() {
        return outPreMinute;
    }

    public void setOutPreMinute(Integer outPreMinute) {
        this.outPreMinute = outPreMinute;
    }

    public Double getOutRange() {
        return outRange;
    }

    public void setOutRange(Double outRange) {
        this.outRange = outRange;
    }

    public Short getOutSendedPay() {
        return outSendedPay;
    }

    public void setOutSendedPay(Short outSendedPay) {
        this.outSendedPay = outSendedPay;
    }

    public Integer getReserveDay() {
        return reserveDay;
    }

    public void setReserveDay(Integer reserveDay) {
        this.reserveDay = reserveDay;
    }

    public Double getReserveFee() {
        return reserveFee;
    }

    public void setReserveFee(Double reserveFee) {
        this.reserveFee = reserveFee;
    }

    public Short getReserveFeeMode() {
        return reserveFeeMode;
    }

    public void setReserveFeeMode(Short reserveFeeMode) {
        this.reserveFeeMode = reserveFeeMode;
    }
}
