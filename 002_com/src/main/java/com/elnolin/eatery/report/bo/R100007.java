package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100007.queryList.
 */
public class R100007 implements Serializable {

    private static final long serialVersionUID = 1L;
}
