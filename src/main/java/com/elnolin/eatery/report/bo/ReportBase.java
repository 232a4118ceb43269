package com.elnolin.eatery.report.bo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Report row with amounts split by named items (e.g. by kind of payment).
 */
public abstract class ReportBase implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Format of the amounts put into items.
     */
    public static final DecimalFormat NUMBER_FORMAT = new DecimalFormat("0.00");

    /**
     * Formatted amounts by item name (pay kinds, periods), in the order they were put.
     */
    private Map<String, String> items = new LinkedHashMap<String, String>();

    public Map<String, String> getItems() {
        return items;
    }

    public void setItems(Map<String, String> items) {
        this.items = items;
    }
}
