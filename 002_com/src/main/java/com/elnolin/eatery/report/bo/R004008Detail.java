package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004008.queryDetailList.
 */
public class R004008Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
