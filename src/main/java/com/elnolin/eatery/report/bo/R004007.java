package com.elnolin.eatery.report.bo;

/**
 * Row of statement R004007.queryList: a raw that the sold dishes used by the recipe lines of a make.
 */
public class R004007 extends R004006 {

    private static final long serialVersionUID = 1L;

    private String makeName;

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }
}
