package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002010.queryList.
 */
public class R002010 implements Serializable {

    private static final long serialVersionUID = 1L;
}
