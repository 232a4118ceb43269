package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R004009.queryList.
 */
public class R004009 implements Serializable {

    private static final long serialVersionUID = 1L;
}
