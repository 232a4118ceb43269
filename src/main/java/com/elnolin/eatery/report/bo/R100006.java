package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100006.queryList: the card money operations of an operator over the period (day left empty).
 */
public class R100006 extends R100003 {

    private static final long serialVersionUID = 1L;
}
