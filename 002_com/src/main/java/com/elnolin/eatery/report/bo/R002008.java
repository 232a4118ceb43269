package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002008.queryList.
 */
public class R002008 implements Serializable {

    private static final long serialVersionUID = 1L;
}
