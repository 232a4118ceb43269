package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001001.queryKindMenuList.
 */
public class R001001KindMenu implements Serializable {

    private static final long serialVersionUID = 1L;
}
