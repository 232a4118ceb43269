package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryKindPayList.
 */
public class R001001KindPay implements Serializable {

    private static final long serialVersionUID = 1L;
}
