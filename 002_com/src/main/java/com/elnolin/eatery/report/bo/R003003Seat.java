package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003003.querySeatList.
 */
public class R003003Seat implements Serializable {

    private static final long serialVersionUID = 1L;
}
