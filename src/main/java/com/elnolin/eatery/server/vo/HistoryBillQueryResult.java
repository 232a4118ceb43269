/*
 * Bundles the answer to a historical bill query: an int back code and message alongside lists of
 * areas, seats, orders, instances, menu kinds, payment kinds, payments, payment details and
 * waiters, plus one operator and one total payment. It does no work of its own; a producer fills
 * it through setters and a consumer reads it through getters. Lists are stored by reference, so
 * later changes to a list passed in show up here too. Because it is Serializable, every non-null
 * value it holds must also be serializable when the object is written out.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.List;

public class HistoryBillQueryResult implements IKeepClassMember, Serializable,Cloneable {

    /**
     * Fixed serial version id; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -3238391352666318740L;
    private List<Area> areas;
    /**
     * Primitive, so it reads 0 when never set, whereas every other field stays null until
     * assigned.
     */
    private int backCode;
    private String backMsg;
    private List<Instance> instances;
    private List<KindMenu> kindMenus;
    private List<KindPay> kindPays;
    private User operator;
    private List<Order> orderInfos;
    private List<PayDetail> payDetails;
    private List<Pay> pays;
    private List<Seat> seats;
    /**
     * A single aggregate rather than a list; its accessors spell it getTotalpay and setTotalpay,
     * so bean-based mappers see the property as totalpay.
     */
    private TotalPay totalpay;
    private List<User> waiters;
    /**
     * Leaves every field at its default, so callers must set what they need before anything reads
     * it.
     */
    public HistoryBillQueryResult(){

    }
    public List<Area> getAreas() {
        return areas;
    }
    public int getBackCode() {
        return backCode;
    }

    public String getBackMsg() {
        return backMsg;
    }

    public List<Instance> getInstances() {
        return instances;
    }

    public List<KindMenu> getKindMenus() {
        return kindMenus;
    }

    public List<KindPay> getKindPays() {
        return kindPays;
    }

    public User getOperator() {
        return operator;
    }

    public List<Order> getOrderInfos() {
        return orderInfos;
    }

    public List<PayDetail> getPayDetails() {
        return payDetails;
    }

    public List<Pay> getPays() {
        return pays;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public TotalPay getTotalpay() {
        return totalpay;
    }
    public List<User> getWaiters() {
        return waiters;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }
    public void setBackCode(int backCode) {
        this.backCode = backCode;
    }

    public void setBackMsg(String backMsg) {
        this.backMsg = backMsg;
    }
    public void setInstances(List<Instance> instances) {
        this.instances = instances;
    }

    public void setKindMenus(List<KindMenu> kindMenus) {
        this.kindMenus = kindMenus;
    }

    public void setKindPays(List<KindPay> kindPays) {
        this.kindPays = kindPays;
    }


    public void setOperator(User operator) {
        this.operator = operator;
    }

    public void setOrderInfos(List<Order> orderInfos) {
        this.orderInfos = orderInfos;
    }

    public void setPayDetails(List<PayDetail> payDetails) {
        this.payDetails = payDetails;
    }

    public void setPays(List<Pay> pays) {
        this.pays = pays;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }



    public void setTotalpay(TotalPay totalpay) {
        this.totalpay = totalpay;
    }

    public void setWaiters(List<User> waiters) {
        this.waiters = waiters;
    }

}
