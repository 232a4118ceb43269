package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100007.queryDetailList: a card point operation of an operator.
 */
public class R100007Detail extends R100008Detail {

    private static final long serialVersionUID = 1L;
}
