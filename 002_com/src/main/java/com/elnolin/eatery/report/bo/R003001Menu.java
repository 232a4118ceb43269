package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.queryR003001MenuList.
 */
public class R003001Menu implements Serializable {

    private static final long serialVersionUID = 1L;
}
