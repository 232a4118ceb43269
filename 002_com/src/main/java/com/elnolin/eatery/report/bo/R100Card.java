package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100Card.queryList.
 */
public class R100Card implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
