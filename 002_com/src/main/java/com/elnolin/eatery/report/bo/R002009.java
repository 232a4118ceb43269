package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002009.queryList.
 */
public class R002009 implements Serializable {

    private static final long serialVersionUID = 1L;
}
