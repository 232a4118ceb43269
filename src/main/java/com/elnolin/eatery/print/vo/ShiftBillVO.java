/*
 * Data for a printed shift-handover bill: business and shift times, cashier, order, people and
 * payment counts and amounts, per-operator ShiftDetailVO entries and two arrays of Statistics
 * rows. A caller builds it, fills it through setters and passes it on for printing. Nothing is
 * computed here, so every total must arrive already derived. It inherits the PrintVO header fields
 * and the ShopPrintVO shop detail, but keeps the shop name in its own field. Most amount getters
 * turn null into 0, and the counts are primitive ints that default to 0.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>交班单打印VO</p>
 */
public class ShiftBillVO extends ShopPrintVO implements Serializable {

    private static final long serialVersionUID = 5823201066727021609L;

    /**
     * businessDate and shiftTime both default to the moment of construction, so a caller that
     * never sets them prints the creation time. The setters accept null, and the getters then
     * return null.
     */
    private Date businessDate = new Date();
    private Statistics[] backStatisticses;
    private String begin;
    private String cashier;
    private Double consumeAmount = Double.valueOf(0);
    private Double consumePerCustomer = Double.valueOf(0);
    private String dateRange;
    private String end;
    private String kindPay;
    /**
     * nonPaymentAmount and paymentAmount start as null, unlike the other amounts, but their
     * getters still report 0 for null.
     */
    private Double nonPaymentAmount;
    private Double paymentTotal = Double.valueOf(0);
    private int nonPaymentOrderCount;
    private int orderCount;
    private Double paymentAmount;
    private int paymentOrderCount;
    private int peopleCount;
    /**
     * ratioTotal and total start at 0, but their getters return the raw field, so passing null to
     * setRatioTotal or setTotal makes those getters return null.
     */
    private Double ratioTotal = Double.valueOf(0);
    /**
     * The arrays start as null and are stored and returned as given, so a template must handle a
     * null array as well as an empty one.
     */
    private ShiftDetailVO[] shiftDetails;
    private Date shiftTime = new Date();
    private String shopName2;
    private Statistics[] statisticses;
    private String status;
    private Double total = Double.valueOf(0);

    public Statistics[] getBackStatisticses() {
        return this.backStatisticses;
    }

    public String getBegin() {
        return this.begin;
    }


    public Date getBusinessDate() {
        return businessDate;
    }


    public String getCashier() {
        return this.cashier;
    }


    public Double getConsumeAmount() {
        // The ternary unboxes the stored value and the return boxes it again, giving an equal
        // Double; null becomes 0.0. The other null-safe amount getters follow the same pattern.
        return this.consumeAmount == null ? Double.valueOf(0) : this.consumeAmount.doubleValue();
    }


    public Double getConsumePerCustomer() {
        return this.consumePerCustomer == null ? Double.valueOf(0) : this.consumePerCustomer.doubleValue();
    }


    public String getDateRange() {
        return this.dateRange;
    }


    public String getEnd() {
        return this.end;
    }


    public String getKindPay() {
        return this.kindPay;
    }


    public Double getNonPaymentAmount() {
        return this.nonPaymentAmount == null ? Double.valueOf(0) : this.nonPaymentAmount.doubleValue();
    }


    public int getNonPaymentOrderCount() {
        return this.nonPaymentOrderCount;
    }


    public int getOrderCount() {
        return this.orderCount;
    }


    public Double getPaymentAmount() {
        return this.paymentAmount == null ? Double.valueOf(0) : this.paymentAmount.doubleValue();
    }


    public int getPaymentOrderCount() {
        return this.paymentOrderCount;
    }


    public Double getPaymentTotal() {
        return this.paymentTotal == null ? Double.valueOf(0) : this.paymentTotal.doubleValue();
    }


    public int getPeopleCount() {
        return this.peopleCount;
    }


    public Double getRatioTotal() {
        return this.ratioTotal;
    }


    public ShiftDetailVO[] getShiftDetails() {
        return this.shiftDetails;
    }


    public Date getShiftTime() {
        return shiftTime;
    }


    /**
     * This override and setShop both use shopName2 instead of the inherited shopName, so getShop
     * returns what setShop stored here and the parent's field stays untouched.
     */
    @Override
    public String getShop() {
        return this.shopName2;
    }


    public Statistics[] getStatisticses() {
        return this.statisticses;
    }


    public String getStatus() {
        return this.status;
    }


    public Double getTotal() {
        return this.total;
    }


    public void setBackStatisticses(Statistics[] backStatisticses) {
        this.backStatisticses = backStatisticses;
    }


    public void setBegin(String begin) {
        this.begin = begin;
    }


    public void setBusinessDate(Date businessDate) {
        this.businessDate = businessDate;
    }


    public void setCashier(String cashier) {
        this.cashier = cashier;
    }


    public void setConsumeAmount(Double consumeAmount) {
        this.consumeAmount = consumeAmount;
    }


    public void setConsumePerCustomer(Double consumePerCustomer) {
        this.consumePerCustomer = consumePerCustomer;
    }


    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }


    public void setEnd(String end) {
        this.end = end;
    }


    public void setKindPay(String kindPay) {
        this.kindPay = kindPay;
    }


    public void setNonPaymentAmount(Double nonPaymentAmount) {
        this.nonPaymentAmount = nonPaymentAmount;
    }


    public void setNonPaymentOrderCount(int nonPaymentOrderCount) {
        this.nonPaymentOrderCount = nonPaymentOrderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }


    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }


    public void setPaymentOrderCount(int paymentOrderCount) {
        this.paymentOrderCount = paymentOrderCount;
    }


    public void setPaymentTotal(Double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }


    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }


    public void setRatioTotal(Double ratioTotal) {
        this.ratioTotal = ratioTotal;
    }


    public void setShiftDetails(ShiftDetailVO[] shiftDetails) {
        this.shiftDetails = shiftDetails;
    }


    public void setShiftTime(Date shiftTime) {
        this.shiftTime = shiftTime;
    }


    /**
     * Pairs with getShop: the value goes to shopName2 and leaves ShopPrintVO's own field as it
     * was.
     */
    @Override
    public void setShop(String shopName2) {
        this.shopName2 = shopName2;
    }


    public void setStatisticses(Statistics[] statisticses) {
        this.statisticses = statisticses;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public void setTotal(Double total) {
        this.total = total;
    }

}
