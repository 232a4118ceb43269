package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Report row (its statement is not in the tree).
 */
public class R003006 implements Serializable {

    private static final long serialVersionUID = 1L;
}
