package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002003.queryList.
 */
public class R002003 implements Serializable {

    private static final long serialVersionUID = 1L;
}
