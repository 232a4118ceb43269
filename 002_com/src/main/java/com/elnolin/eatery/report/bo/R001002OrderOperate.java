package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R001002.queryOrderOperateList.
 */
public class R001002OrderOperate implements Serializable {

    private static final long serialVersionUID = 1L;
}
