package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100002.queryDetailList: a card money operation of an operator on a day.
 */
public class R100002Detail extends R100003Detail {

    private static final long serialVersionUID = 1L;
}
