package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002001.queryList.
 */
public class R002001 implements Serializable {

    private static final long serialVersionUID = 1L;
}
