package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100Card.queryOpList.
 */
public class R100CardOp implements Serializable {

    private static final long serialVersionUID = 1L;
}
