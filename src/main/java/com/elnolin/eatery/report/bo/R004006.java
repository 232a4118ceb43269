package com.elnolin.eatery.report.bo;

/**
 * Row of statement R004006.queryList: a raw that the sold dishes used by their recipes (supplyName stays empty).
 */
public class R004006 extends R004001 {

    private static final long serialVersionUID = 1L;
}
