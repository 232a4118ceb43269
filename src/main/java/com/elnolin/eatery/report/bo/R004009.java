package com.elnolin.eatery.report.bo;

/**
 * Row of statement R004009.queryList: what the audited papers of a month brought into and took out of a warehouse, a raw (num: in less out).
 */
public class R004009 extends R004003 {

    private static final long serialVersionUID = 1L;

    private String kindName;

    private Double inAmount;

    private Double outAmount;

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public Double getInAmount() {
        return inAmount;
    }

    public void setInAmount(Double inAmount) {
        this.inAmount = inAmount;
    }

    public Double getOutAmount() {
        return outAmount;
    }

    public void setOutAmount(Double outAmount) {
        this.outAmount = outAmount;
    }
}
