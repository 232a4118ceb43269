package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001003.queryDetailList.
 */
public class R001003Detail implements Serializable {

    private static final long serialVersionUID = 1L;
}
