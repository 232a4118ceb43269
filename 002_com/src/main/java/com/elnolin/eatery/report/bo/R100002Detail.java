package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100002.queryDetailList.
 */
public class R100002Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
