package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004008.queryList.
 */
public class R004008 implements Serializable {

    private static final long serialVersionUID = 1L;
}
