package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statements R002011.queryDetailList, R002011.queryList.
 */
public class R002011 implements Serializable {

    private static final long serialVersionUID = 1L;
}
