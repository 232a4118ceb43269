package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryOtherFeeList.
 */
public class R001001OtherFee implements Serializable {

    private static final long serialVersionUID = 1L;
}
