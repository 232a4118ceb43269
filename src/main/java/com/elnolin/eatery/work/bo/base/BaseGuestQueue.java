package com.elnolin.eatery.work.bo.base;

import com.elnolin.bo.BaseDiff;

import java.util.Date;

/**
 * GuestQueue
 */
public abstract class BaseGuestQueue extends BaseDiff {

    private static final long serialVersionUID = 1L;

    /**
     * Name of the table these column constants belong to. The constants below hold column names as
     * strings, so a changed value points at a different column.
     */
    public static final String TABLE_NAME = "GUESTQUEUE";

    public static final String CURRDATE = "CURRDATE";

    public static final String PEOPLENUM = "PEOPLENUM";

    public static final String CODE = "CODE";

    public static final String ORDERID = "ORDERID";

    /**
     * SEATTYLE and the seatTyle field keep this spelling; the constant's value has to stay the
     * same as the column it names.
     */
    public static final String SEATTYLE = "SEATTYLE";

    /**
     * The box flag is stored as a Short, not a boolean, so callers compare numbers and must allow
     * for null when it is unset.
     */
    public static final String ISBOX = "ISBOX";
    /**
     * 状态
     */
    public static final String STATUS = "STATUS";

    /**
     * 当前日期
     */
    private Date currDate;

    /**
     * 就餐人数
     */
    private Integer peopleNum;

    /**
     * 排队序号
     */
    private String code;

    /**
     * 订单id
     */
    private String orderId;

    /**
     * 桌型
     */
    private String seatTyle;

    /**
     * 是否包厢
     */
    private Short isBox;

    /**
     * 状态
     */
    private Short status;


    /**
     * No-arg constructor: every field starts null, including peopleNum, isBox and status, which
     * are boxed types.
     */
    public BaseGuestQueue() {
    }


    /**
     * 得到 当前日期
     */
    public Date getCurrDate() {
        return this.currDate;
    }

    /**
     * 设置 当前日期
     *
     * @param currDate 当前日期
     */
    public void setCurrDate(Date currDate) {
        this.currDate = currDate;
    }

    /**
     * 得到 就餐人数
     */
    public Integer getPeopleNum() {
        return this.peopleNum;
    }

    /**
     * 设置 就餐人数
     *
     * @param peopleNum 就餐人数
     */
    public void setPeopleNum(Integer peopleNum) {
        this.peopleNum = peopleNum;
    }

    /**
     * 得到 排队序号
     */
    public String getCode() {
        return this.code;
    }

    /**
     * 设置 排队序号
     *
     * @param code 排队序号
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 得到 订单id
     */
    public String getOrderId() {
        return this.orderId;
    }

    /**
     * 设置 订单id
     *
     * @param orderId 订单id
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 得到 桌型
     */
    public String getSeatTyle() {
        return this.seatTyle;
    }

    /**
     * 设置 桌型
     *
     * @param seatTyle 桌型
     */
    public void setSeatTyle(String seatTyle) {
        this.seatTyle = seatTyle;
    }

    /**
     * 得到 是否包厢
     */
    public Short getIsBox() {
        return this.isBox;
    }

    /**
     * 设置 是否包厢
     *
     * @param isBox 是否包厢
     */
    public void setIsBox(Short isBox) {
        this.isBox = isBox;
    }

    /**
     * 得到 状态
     */
    public Short getStatus() {
        return this.status;
    }

    /**
     * 设置 状态
     *
     * @param status 状态
     */
    public void setStatus(Short status) {
        this.status = status;
    }


}
