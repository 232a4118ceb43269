package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R002005.queryChangeMenuList.
 */
public class R002005ChangeMenu implements Serializable {

    private static final long serialVersionUID = 1L;
}
