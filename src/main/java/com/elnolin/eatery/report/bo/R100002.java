package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100002.queryList: the card money operations of an operator and day; the last row is the total.
 */
public class R100002 extends R100003 {

    private static final long serialVersionUID = 1L;
}
