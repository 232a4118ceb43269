package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100004.queryList: a card with the count and sums of its money operations of the period.
 */
public class R100004 extends R100Card {

    private static final long serialVersionUID = 1L;

    private Integer num;

    private Double pay;

    private Double fee;

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Double getPay() {
        return pay;
    }

    public void setPay(Double pay) {
        this.pay = pay;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
