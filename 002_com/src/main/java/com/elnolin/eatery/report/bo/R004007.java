package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004007.queryList.
 */
public class R004007 implements Serializable {

    private static final long serialVersionUID = 1L;
}
