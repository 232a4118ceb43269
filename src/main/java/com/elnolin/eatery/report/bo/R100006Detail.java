package com.elnolin.eatery.report.bo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Row of statement R100006.queryDetailList: a card money operation of an operator; the last row is the
 * total.
 */
public class R100006Detail extends R100003Detail {

    private static final long serialVersionUID = 1L;

    /**
     * Pay mode of rows without one.
     */
    public static final Short CASH = Short.valueOf((short) 1);

    /**
     * Amounts by pay mode (filled on the totals row).
     */
    private Map<String, Double> items = new LinkedHashMap<String, Double>();

    private Short payMode;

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
