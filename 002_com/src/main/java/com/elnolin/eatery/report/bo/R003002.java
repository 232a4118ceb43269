package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003002.queryList.
 */
public class R003002 implements Serializable {

    private static final long serialVersionUID = 1L;
}
