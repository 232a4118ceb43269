package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100007.queryDetailList.
 */
public class R100007Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
