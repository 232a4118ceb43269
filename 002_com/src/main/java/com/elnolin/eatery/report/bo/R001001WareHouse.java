package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryWareHouseList.
 */
public class R001001WareHouse implements Serializable {

    private static final long serialVersionUID = 1L;
}
