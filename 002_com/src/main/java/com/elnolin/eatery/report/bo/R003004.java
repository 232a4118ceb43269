package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003004.queryList.
 */
public class R003004 implements Serializable {

    private static final long serialVersionUID = 1L;
}
