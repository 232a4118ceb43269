/*
 * Flat, serializable record for one row of a bill view: the seat and order code, the item name
 * with make, spec and taste text, two quantities with their units, status flags, a creation time,
 * and the consume and standard values. It holds no logic, and each field is read and written
 * through a plain getter and setter pair.
 */
package com.elnolin.eatery.vo;

import com.elnolin.core.IKeepClassMember;

import java.io.Serializable;

public class InstanceGetBillVO implements IKeepClassMember, Serializable {
    private static final long serialVersionUID = -6058466608168425391L;
    /**
     * Leaves every wrapper field null and standard at 0; the object is filled only through
     * setters.
     */
    public InstanceGetBillVO() {

    }

    private String seatName;
    private String orderCode;

    private Short kind;
    private String menuName;
    private String makename;
    private String specname;
    private String taste;
    /**
     * realnum and realaccountnum are Double wrappers, so an unset quantity reads as null rather
     * than 0, and callers must check for null before unboxing.
     */
    private Double realnum;
    private Double realaccountnum;
    private String unit;
    private String accountunit;

    private Integer status;

    private Short isPantryCard;


    /**
     * createtime is a Long that stays null until set; the class does no conversion of its own.
     */
    private Long createtime;
    private String consume;
    /**
     * standard is the only primitive numeric field here, so it reads 0 when never set and cannot
     * signal that a value is absent the way the nullable fields can.
     */
    private int standard;

    private Short isOvertime;


    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Short getKind() {
        return kind;
    }

    public void setKind(Short kind) {
        this.kind = kind;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public Double getRealnum() {
        return realnum;
    }

    public void setRealnum(Double realnum) {
        this.realnum = realnum;
    }

    public Double getRealaccountnum() {
        return realaccountnum;
    }

    public void setRealaccountnum(Double realaccountnum) {
        this.realaccountnum = realaccountnum;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAccountunit() {
        return accountunit;
    }

    public void setAccountunit(String accountunit) {
        this.accountunit = accountunit;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Short getIsPantryCard() {
        return isPantryCard;
    }

    public void setIsPantryCard(Short isPantryCard) {
        this.isPantryCard = isPantryCard;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public int getStandard() {
        return standard;
    }

    public void setStandard(int standard) {
        this.standard = standard;
    }

    public Short getIsOvertime() {
        return isOvertime;
    }

    public void setIsOvertime(Short isOvertime) {
        this.isOvertime = isOvertime;
    }




}
