/*
 * Holds one row per operator and day, with a count and two amounts. R100002, R100005, R100006 and
 * R100007 all extend it, so each field and accessor here belongs to those row types too, and
 * changing one alters all five classes.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R100003.queryList.
 */
public class R100003 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null; nothing in this class or its subclasses requires it to be set.
     */
    private String operateDate;

    private String operatorId;

    private String operatorName;

    private Integer num;

    private Double pay;

    private Double fee;

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Double getPay() {
        return pay;
    }

    public void setPay(Double pay) {
        this.pay = pay;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }
}
