package com.elnolin.eatery.report.bo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Report row (its statement is not in the tree).
 */
public class R100006Detail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Pay mode of rows without one.
     */
    public static final Short CASH = Short.valueOf((short) 1);

    private Double fee;

    /**
     * Amounts by pay mode (filled on the totals row).
     */
    private Map<String, Double> items = new LinkedHashMap<String, Double>();

    private Short payMode;

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Map<String, Double> getItems() {
        return items;
    }

    public void setItems(Map<String, Double> items) {
        this.items = items;
    }

    public Short getPayMode() {
        return payMode;
    }

    public void setPayMode(Short payMode) {
        this.payMode = payMode;
    }
}
