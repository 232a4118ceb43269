package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003002.queryDetailList.
 */
public class R003002Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
