package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002007.queryList.
 */
public class R002007 implements Serializable {

    private static final long serialVersionUID = 1L;
}
