/*
 * Holds one bill's amounts in origin and agio pairs (amount, service charge, least amount,
 * receivables) plus out fees, order fees and the settings for rounding the final amount. The
 * totals and receivables are computed on each call from the stored fields. A stored receivables
 * value replaces the computed one only when it is positive. getFinalAmount runs the agio
 * receivables through the decimal strategy chosen by tailType and then through the mantissa chain.
 * addBill merges another bill into this one, and convertVO copies both the stored and the computed
 * values into a ServiceBillVO.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.amount.DecimalEmpty;
import com.elnolin.eatery.amount.DecimalRound;
import com.elnolin.eatery.amount.DecimalWipes;
import com.elnolin.eatery.amount.IDecimal;
import com.elnolin.eatery.amount.MantissaChain;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.view.internal.bo.OrderFee;
import com.elnolin.eatery.vo.ServiceBillVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
  * 类名称: ServiceBill 
  */
public class ServiceBill implements IKeepClassMember,Serializable {
    private static final long serialVersionUID = 2560303538581131255L;

    /**
     * The origin and agio fields are read in pairs: each total adds the amount and the service
     * charge, and the least amount acts as a floor in the receivables getters.
     */
    private Double originAmount;
    private Double originServiceCharge;
    private Double originLeastAmount;
    private Double agioAmount;
    private Double agioServiceCharge;
    private Double agioLeastAmount;
    /**
     * A value of 0.0 means "not set", because only a positive value replaces the computed
     * receivables. The getters unbox these fields when they compare them, so they are expected to
     * stay non-null.
     */
    private Double originReceivablesAmount = 0.0D;
    private Double agioReceivablesAmount = 0.0D;

    /**
     * Stays null until addOrderFee, setOrderFees or addBill supplies a list.
     */
    private List<OrderFee> orderFees = null;

    private MantissaChain mantissaChain;

    /**
     * Added after rounding in both totals. init does not reset it.
     */
    private Double outFees = 0.0D;

    /**
     * Zeroes all eight amount fields, which also clears any receivables override. outFees,
     * orderFees, tailType, precise and the mantissa chain keep their values.
     */
    public void init() {
        setAgioAmount(0.0D);
        setAgioLeastAmount(0.0D);
        setAgioReceivablesAmount(0.0D);
        setAgioServiceCharge(0.0D);
        setOriginAmount(0.0D);
        setOriginLeastAmount(0.0D);
        setOriginReceivablesAmount(0.0D);
        setOriginServiceCharge(0.0D);
    }

    /** 
     * @return the originAmount 
     */
    public Double getOriginAmount() {
        return originAmount;
    }

    /** 
     * @param originAmount the originAmount to set 
     */
    public void setOriginAmount(Double originAmount) {
        this.originAmount = originAmount;
    }

    /** 
     * @return the originServiceCharge 
     */
    public Double getOriginServiceCharge() {
        return originServiceCharge;
    }

    /** 
     * @param originServiceCharge the originServiceCharge to set 
     */
    public void setOriginServiceCharge(Double originServiceCharge) {
        this.originServiceCharge = originServiceCharge;
    }

    /** 
     * @return the agioAmount 
     */
    public Double getAgioAmount() {
        // Null reads as zero here, while the origin getters return the raw field, which may be
        // null.
        return NumberUtils.nullToZero(agioAmount);
    }

    /** 
     * @param agioAmount the agioAmount to set 
     */
    public void setAgioAmount(Double agioAmount) {
        this.agioAmount = agioAmount;
    }

    /** 
     * @return the agioServiceCharge 
     */
    public Double getAgioServiceCharge() {
        return NumberUtils.nullToZero(agioServiceCharge);
    }

    /** 
     * @param agioServiceCharge the agioServiceCharge to set 
     */
    public void setAgioServiceCharge(Double agioServiceCharge) {
        this.agioServiceCharge = agioServiceCharge;
    }

    /** 
     * @return the originTotal 
     */
    public Double getOriginTotal() {
        // Amount plus service charge is rounded first, and outFees is added afterwards without
        // rounding. Null parts count as zero.
        return NumberUtils.round(NumberUtils.nullToZero(originAmount) + NumberUtils.nullToZero(originServiceCharge)) + NumberUtils.nullToZero(outFees);
    }

    /** 
     * @return the agioTotal 
     */
    public Double getAgioTotal() {
        return NumberUtils.round(NumberUtils.nullToZero(agioAmount) + NumberUtils.nullToZero(agioServiceCharge)) + NumberUtils.nullToZero(outFees);
    }

    /** 
     * @return the orderFees 
     */
    public List<OrderFee> getOrderFees() {
        return orderFees;
    }

    /** 
     * @param orderFees the orderFees to set 
     */
    public void setOrderFees(List<OrderFee> orderFees) {
        this.orderFees = orderFees;
    }

    public void addOrderFee(OrderFee orderFee) {
        // Creates the list on first use, so adding to a bill with no fees works.
        if (orderFees == null)
            orderFees = new ArrayList<OrderFee>();
        orderFees.add(orderFee);
    }

    /** 
     * @return the originLeastAmount 
     */
    public Double getOriginLeastAmount() {
        return originLeastAmount;
    }

    /** 
     * @param originLeastAmount the originLeastAmount to set 
     */
    public void setOriginLeastAmount(Double originLeastAmount) {
        this.originLeastAmount = originLeastAmount;
    }

    /** 
     * @return the agioLeastAmount 
     */
    public Double getAgioLeastAmount() {
        return agioLeastAmount;
    }

    /** 
     * @param agioLeastAmount the agioLeastAmount to set 
     */
    public void setAgioLeastAmount(Double agioLeastAmount) {
        this.agioLeastAmount = agioLeastAmount;
    }


    /**
     * @return the agio receivables amount, or 0 if it is not positive
     */
    public Double getReceivablesAmount() {
        // Clamps to zero, so a negative computed agio receivables is reported as 0.0.
        final double amount = getAgioReceivablesAmount();
        if (amount > 0)
            return amount;
        return 0.0D;
    }


    /**
     * @return the origin receivables amount
     */
    public Double getOriginReceivablesAmount() {
        if (originReceivablesAmount > 0)
            return originReceivablesAmount;
        // With no positive override, the larger of the least amount and the total is used. For
        // example, least 50 and total 42 give 50, and least 30 and total 42 give 42.
        return Math.max(NumberUtils.nullToZero(originLeastAmount), getOriginTotal().doubleValue());
    }

    /**
     * @return the agio receivables amount
     */
    public Double getAgioReceivablesAmount() {
        if (agioReceivablesAmount > 0)
            return agioReceivablesAmount;
        // Follows the same rule as the origin side, applied to the agio fields.
        return Math.max(NumberUtils.nullToZero(agioLeastAmount), getAgioTotal().doubleValue());
    }


    /**
     * tailType selects an entry in decimalMap. The default 0 has no entry, so no tail handling is
     * done. precise is passed to the chosen strategy.
     */
    private int tailType = 0;
    private double precise = 1.0D;

    /**
     * Shared by all instances and filled once by the static block. Being static, it is not
     * serialized with a bill.
     */
    private static Map<Integer, IDecimal> decimalMap = new HashMap<Integer, IDecimal>();
    static {
        decimalMap.put(1, new DecimalEmpty());
        decimalMap.put(2, new DecimalRound());
        decimalMap.put(3, new DecimalWipes());
    }
    /**
     * Final amount after the tail handling and the mantissa chain are applied.
     *
     * @return
     * @see #getOriginTotal()
     * @see #getAgioTotal()
     */
    public Double getFinalAmount() {
        // Starts from the clamped agio receivables, never from the origin side.
        double amount = getReceivablesAmount();
        IDecimal decimal = decimalMap.get(tailType);
        if (decimal != null) {
            // Keys 1 to 3 have strategies. Any other tailType leaves the amount unchanged.
            amount = decimal.compute(amount, precise);
        }
        if (mantissaChain != null) {
            // Runs after the tail handling, so the chain sees the already adjusted amount.
            amount = mantissaChain.apply(amount);
        }
        return amount;
    }

    /** 
     * @param originReceivablesAmount the originReceivablesAmount to set 
     */
    public void setOriginReceivablesAmount(Double originReceivablesAmount) {
        this.originReceivablesAmount = originReceivablesAmount;
    }

    /** 
     * @param agioReceivablesAmount the agioReceivablesAmount to set 
     */
    public void setAgioReceivablesAmount(Double agioReceivablesAmount) {
        this.agioReceivablesAmount = agioReceivablesAmount;
    }

    /** merge bills together **
     *
     * @param bill
     */
    public void addBill(ServiceBill bill) {
        // The receivables are merged first, through the getters, while this bill's raw fields are
        // still unmerged. Each side's computed value (for example max of least and total) is
        // fixed, and the sum becomes a positive override.
        this.originReceivablesAmount = NumberUtils.add(this.getOriginReceivablesAmount(), bill.getOriginReceivablesAmount());
        this.agioReceivablesAmount = NumberUtils.add(this.getAgioReceivablesAmount(), bill.getAgioReceivablesAmount());
        this.agioAmount = NumberUtils.add(this.agioAmount, bill.agioAmount);
        this.agioLeastAmount = NumberUtils.add(this.agioLeastAmount, bill.agioLeastAmount);
        this.agioServiceCharge = NumberUtils.add(this.agioServiceCharge, bill.agioServiceCharge);
        this.originAmount = NumberUtils.add(this.originAmount, bill.originAmount);
        this.originLeastAmount = NumberUtils.add(this.originLeastAmount, bill.originLeastAmount);
        this.originServiceCharge = NumberUtils.add(this.originServiceCharge, bill.originServiceCharge);
        // If this bill has no list, it takes the other bill's list object itself, so later
        // additions through either bill change the same list.
        if (bill.getOrderFees() != null) {
            if (this.orderFees == null)
                this.orderFees = bill.getOrderFees();
            else
                this.orderFees.addAll(bill.getOrderFees());
        }
        // tailType, precise and the mantissa chain are not merged; this bill keeps its own.
        this.outFees = NumberUtils.add(this.outFees, bill.outFees);
    }

    /** 
     *
     * @param tailType the tailType to set
     */
    public void setTailType(int tailType) {
        this.tailType = tailType;
    }

    public void setMantissaChain(MantissaChain mantissaChain) {
        this.mantissaChain = mantissaChain;
    }

    /**
     * @return ServiceBillVO
     */
    public ServiceBillVO convertVO() {
        ServiceBillVO billVO = new ServiceBillVO();
        billVO.setAgioAmount(getAgioAmount());
        // The least amounts and the origin amount and service charge are copied raw and may be
        // null, unlike the agio amount and charge.
        billVO.setAgioLeastAmount(agioLeastAmount);
        // The VO's agio receivables gets the clamped value from getReceivablesAmount, not the
        // unclamped getter.
        billVO.setAgioReceivablesAmount(getReceivablesAmount());
        billVO.setAgioServiceCharge(getAgioServiceCharge());
        billVO.setOriginAmount(originAmount);
        billVO.setOriginLeastAmount(originLeastAmount);
        billVO.setOriginReceivablesAmount(getOriginReceivablesAmount());
        billVO.setOriginServiceCharge(originServiceCharge);
        billVO.setFinalAmount(getFinalAmount());
        billVO.setAgioTotal(getAgioTotal());
        billVO.setOriginTotal(getOriginTotal());
        billVO.setOutFee(getOutFees());
        return billVO;
    }

    public void setPrecise(double precise) {
        this.precise = precise;
    }

    public Double getOutFees() {
        return outFees;
    }

    public void setOutFees(Double outFees) {
        this.outFees = outFees;
    }
}
