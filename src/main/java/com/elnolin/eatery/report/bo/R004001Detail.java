/*
 * Holds one detail line with a paper code, a day as text, a raw name, a quantity, a unit price and
 * an amount. The bean does no arithmetic, so amount is not computed from num and price; the three
 * are stored as given and may disagree or be null.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004001.queryDetailList.
 */
public class R004001Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String paperCode;

    /**
     * Text, not a Date, so ordering or comparing these values works on the strings unless a caller
     * parses them.
     */
    private String opDate;

    private String rawName;

    private Double num;

    private Double price;

    private Double amount;

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getOpDate() {
        return opDate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public String getRawName() {
        return rawName;
    }

    public void setRawName(String rawName) {
        this.rawName = rawName;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
