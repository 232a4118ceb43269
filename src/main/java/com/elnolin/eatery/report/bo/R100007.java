package com.elnolin.eatery.report.bo;

/**
 * Row of statement R100007.queryList: the card point operations of an operator over the period (day, pay and fee left empty).
 */
public class R100007 extends R100003 {

    private static final long serialVersionUID = 1L;

    private Double degree;

    public Double getDegree() {
        return degree;
    }

    public void setDegree(Double degree) {
        this.degree = degree;
    }
}
