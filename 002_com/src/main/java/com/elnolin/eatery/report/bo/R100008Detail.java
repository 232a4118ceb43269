package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statements R100008.queryDetailList, R100009.queryDetailList.
 */
public class R100008Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
