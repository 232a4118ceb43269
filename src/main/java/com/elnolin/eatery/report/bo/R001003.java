/*
 * Holds one summary record of start and end codes, fee, invoice, pay text, people count, period,
 * profit and source fee, added to whatever ReportBase contributes. Every property is a boxed or
 * String field with a plain getter and setter, so nulls pass straight through and no total is
 * computed here. Profit, for instance, is stored as supplied rather than derived from fee and
 * source fee.
 */
package com.elnolin.eatery.report.bo;

/**
 * Row of statement R001003.queryList.
 */
public class R001003 extends ReportBase {

    /**
     * Pinned for this subclass; Java serialization gives each serializable class in a hierarchy
     * its own identifier.
     */
    private static final long serialVersionUID = 1L;

    private String endCode;

    private Double fee;

    private Double invoice;

    private String payStr;

    /**
     * Integer rather than int, so an unset count reads as null, not 0, and unboxing it then throws
     * NullPointerException.
     */
    private Integer peopleCount;

    private String period;

    private Double profit;

    private Double sourceFee;

    private String startCode;

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getInvoice() {
        return invoice;
    }

    public void setInvoice(Double invoice) {
        this.invoice = invoice;
    }

    public String getPayStr() {
        return payStr;
    }

    public void setPayStr(String payStr) {
        this.payStr = payStr;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Double getProfit() {
        return profit;
    }

    public void setProfit(Double profit) {
        this.profit = profit;
    }

    public Double getSourceFee() {
        return sourceFee;
    }

    public void setSourceFee(Double sourceFee) {
        this.sourceFee = sourceFee;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }
}
