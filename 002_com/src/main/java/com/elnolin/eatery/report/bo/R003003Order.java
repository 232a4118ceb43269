package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003003.queryOrderList.
 */
public class R003003Order implements Serializable {

    private static final long serialVersionUID = 1L;
}
