/*
 * Abstract base for printable value objects, holding the header fields that printed slips share
 * (area, seat, codes, title, waiter, orderer, operator, memo) and stamping the print time when the
 * object is built. Subclasses add their own content, and callers fill the fields through setters
 * before printing. Most string getters turn a null field into an empty string, while index, memo,
 * printBy and operator are returned as stored. getAreaSeat joins area and seat into one display
 * value.
 */
package com.elnolin.eatery.print.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>所有打印{@code VO}的基类</p>
 */
public abstract class PrintVO extends AbstractVO implements Serializable {

    private static final long serialVersionUID = 743432960685802316L;
    private String area;
    private String code;
    private String index;
    private String innerCode;
    private String memo;
    private String orderer;
    private String printBy;
    /**
     * Set once in the constructor and has no setter, so it records when this object was created,
     * not when it was filled or printed.
     */
    private final Date printTime;
    private String seat;
    private String title;
    private String waiter;
    private String operator;

    public PrintVO() {
        this.printTime = new Date();
    }

    public String getArea() {
        if (this.area == null) {
            return "";
        }
        return this.area;
    }

    /**
     * getArea never returns null, so the real test is whether the trimmed area is empty. Area
     * "Hall" with seat "5" gives "Hall-5". Area "Hall" with a blank seat gives the fixed
     * placeholder string. A blank area returns the seat alone, which is "" when seat is null.
     */
    public String getAreaSeat() {
        if (this.getArea() != null && this.getArea().trim().length() != 0) {
            if (this.getSeat() != null && this.getSeat().trim().length() != 0) {
                return String.format("%s-%s", new Object[]{this.getArea(), this.getSeat()});
            } else {
                return "(MULTI_000364)";
            }
        } else {
            return this.getSeat();
        }
    }

    public String getCode() {
        if (this.code == null) {
            return "";
        }
        return this.code;
    }

    public String getIndex() {
        return this.index;
    }


    public String getInnerCode() {
        if (this.innerCode == null) {
            return "";
        }
        return this.innerCode;
    }


    public String getMemo() {
        return this.memo;
    }


    public String getOrderer() {
        if (this.orderer == null) {
            return "";
        }
        return this.orderer;
    }

    public String getPrintBy() {
        return this.printBy;
    }

    public Date getPrintTime() {
        return this.printTime;
    }

    public String getSeat() {
        if (this.seat == null) {
            return "";
        }
        return this.seat;
    }


    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }


    /**
     * Unlike the other null-safe getters, a missing waiter yields the same fixed placeholder
     * string that getAreaSeat uses, not an empty string.
     */
    public String getWaiter() {
        if (this.waiter == null) {
            return "(MULTI_000364)";
        }
        return this.waiter;
    }


    public void setArea(String area) {
        this.area = area;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setIndex(String index) {
        this.index = index;
    }


    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    public void setOrderer(String orderer) {
        this.orderer = orderer;
    }


    public void setPrintBy(String printBy) {
        this.printBy = printBy;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setWaiter(String waiter) {
        this.waiter = waiter;
    }


    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }
}
