package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003001.queryR003001InstanceList.
 */
public class R003001Instance implements Serializable {

    private static final long serialVersionUID = 1L;
}
