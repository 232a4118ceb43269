/*
 * Holds one record of user id, user name, num, fee and ratio fee; the getters return exactly what
 * the setters stored.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003002.queryList.
 */
public class R003002 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id and name are separate, so rows can be matched on userId while userName is shown.
     */
    private String userId;

    private String userName;

    /**
     * The three figures are boxed Doubles, and any of them may be null.
     */
    private Double num;

    private Double fee;

    private Double ratioFee;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getRatioFee() {
        return ratioFee;
    }

    public void setRatioFee(Double ratioFee) {
        this.ratioFee = ratioFee;
    }
}
