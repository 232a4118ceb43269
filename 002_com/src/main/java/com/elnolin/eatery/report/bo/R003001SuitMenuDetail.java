package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.getR003001SuitMenuDetailList.
 */
public class R003001SuitMenuDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
