package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100009.queryList.
 */
public class R100009 implements Serializable {

    private static final long serialVersionUID = 1L;
}
