package com.elnolin.eatery.report.bo;

/**
 * Row of statement R004008.queryList: a dish sold in a month (ratioFee stays empty), with what its recipe's raws cost.
 */
public class R004008 extends R003006 {

    private static final long serialVersionUID = 1L;

    private Double cost;

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }
}
