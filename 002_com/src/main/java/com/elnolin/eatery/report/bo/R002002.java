package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002002.queryList.
 */
public class R002002 implements Serializable {

    private static final long serialVersionUID = 1L;
}
