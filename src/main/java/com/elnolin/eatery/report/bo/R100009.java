package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100009.queryList: the points given to the cards of a card kind (giftName).
 */
public class R100009 implements Serializable {

    private static final long serialVersionUID = 1L;

    private String giftName;

    private Integer num;

    private Double degree;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Double getDegree() {
        return degree;
    }

    public void setDegree(Double degree) {
        this.degree = degree;
    }
}
