/*
 * Extends R100003Detail with a card kind name, an operator name and a degree value, and
 * R100007Detail in turn extends this class.
 */
package com.elnolin.eatery.report.bo;

/**
 * Row of statements R100008.queryDetailList and R100009.queryDetailList: a card point operation (pay and fee left empty).
 */
public class R100008Detail extends R100003Detail {

    private static final long serialVersionUID = 1L;

    private String kindCardName;

    private String operatorName;

    /**
     * Declared only here; the degree fields of R100007 and R100Card are separate and not linked to
     * this one by inheritance.
     */
    private Double degree;

    public String getKindCardName() {
        return kindCardName;
    }

    public void setKindCardName(String kindCardName) {
        this.kindCardName = kindCardName;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public Double getDegree() {
        return degree;
    }

    public void setDegree(Double degree) {
        this.degree = degree;
    }
}
