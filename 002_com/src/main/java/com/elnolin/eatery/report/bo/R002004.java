package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002004.queryList.
 */
public class R002004 implements Serializable {

    private static final long serialVersionUID = 1L;
}
