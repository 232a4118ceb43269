package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100001.queryDetailList.
 */
public class R100001Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
