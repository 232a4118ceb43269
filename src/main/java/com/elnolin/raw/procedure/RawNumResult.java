/*
 * Carries one result row as two nullable Double values, num and weightNum, which are set and read
 * only through the plain accessors; it is Serializable with a fixed serialVersionUID.
 */
package com.elnolin.raw.procedure;

import java.io.Serializable;

/**
 * Row of statements Procedure.getAllRawNum4, Procedure.getIdealStore, Procedure.getRawInOutNum, Procedure.getRawNum4.
 */
public class RawNumResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private Double num;

    private Double weightNum;

    public Double getNum() {
        return num;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public Double getWeightNum() {
        return weightNum;
    }

    public void setWeightNum(Double weightNum) {
        this.weightNum = weightNum;
    }
}
