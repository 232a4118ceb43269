/*
 * Holds one seat row of a report: an identifier and a name, a count, a number of people and two
 * amounts. Every field is a nullable wrapper with a plain getter and setter, so nothing is
 * computed or checked here.
 */
package com.elnolin.eatery.report.bo;

import java.io.Serializable;

/**
 * Row of statement R003003.querySeatList.
 */
public class R003003Seat implements Serializable {

    private static final long serialVersionUID = 1L;

    private String seatId;

    private String seatName;

    /**
     * num and peopleCount are separate Integer counts and either may be null, so code that sums
     * them across rows must guard before unboxing.
     */
    private Integer num;

    private Integer peopleCount;

    private Double fee;

    private Double realFee;

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getRealFee() {
        return realFee;
    }

    public void setRealFee(Double realFee) {
        this.realFee = realFee;
    }
}
