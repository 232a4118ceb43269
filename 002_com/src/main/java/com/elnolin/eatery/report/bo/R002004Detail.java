package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002004.queryDetailList.
 */
public class R002004Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
