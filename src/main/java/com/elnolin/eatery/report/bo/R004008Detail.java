package com.elnolin.eatery.report.bo;

/**
 * Row of statement R004008.queryDetailList: a raw of a dish's recipe, the quantity a dish and what the month's sales used.
 */
public class R004008Detail extends R004006 {

    private static final long serialVersionUID = 1L;

    private Double quantity;

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
