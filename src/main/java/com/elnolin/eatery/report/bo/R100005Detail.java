package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100005.queryDetailList: a card money operation made in a shop.
 */
public class R100005Detail extends R100003Detail {

    private static final long serialVersionUID = 1L;
}
