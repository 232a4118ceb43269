/*
 * Builds a printable shift and account summary from a bill total, a list of bill details and
 * per-user shift statistics. The constructor first turns the area, payment kind, shift status and
 * cashier filters into display labels through the cache service. It then copies the order counts
 * and amounts from BillTotal and feeds every BillDetail through addBillDetail to total the amounts
 * and head count. After that it derives the average spend per customer. Last, it builds one row
 * per operator and lists of sold and returned kind totals from ShiftStat.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.embed.vo.KindPayStat;
import com.elnolin.embed.vo.KindPayUserStat;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.embed.vo.ShiftStat;
import com.elnolin.embed.vo.SimpleOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AccountBill implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date businessDate;

    /**
     * Holds the freeze time service's value, or the moment of construction when that service
     * returns null.
     */
    private Date shiftTime;

    private String areaName;

    private String statusName;

    private String kindPay;

    private String cashier;

    /**
     * Sum of the active and ended counts from BillTotal; for example 3 active plus 5 ended gives
     * 8.
     */
    private int orderCount;

    private int paymentOrderCount;

    private double paymentAmount;

    private int nonPaymentOrderCount;

    private double nonPaymentAmount;

    /**
     * Summed by addBillDetail over every SimpleOrder of every BillDetail; while it is zero,
     * consumePerCustomer keeps its default of 0.
     */
    private int peopleCount;

    private double consumePerCustomer;

    /**
     * Each operator's row gathers that user's KindPayUserStat entries, matched on user id.
     */
    private List<ShiftDetail> shiftDetails;

    private double consumeAmount;

    /**
     * Summed per bill as source amount minus received amount; a bill with source 120 and received
     * 100 adds 20.
     */
    private double ratioTotal;

    private double paymentTotal;

    /**
     * Kinds whose sold count is non-zero, with their count and total amount.
     */
    private List<KindMenuTotalVO> statisticses;

    /**
     * Kinds whose back count is non-zero, with their back count and back amount.
     */
    private List<KindMenuTotalVO> backStatisticses;

    public AccountBill() {
    }

    /**
     * shiftStat, billDetails and billTotal are dereferenced without null checks, so each must be
     * non-null. A blank id means the report is not filtered on that field. Both services are
     * looked up from the platform bean factory on each construction.
     */
    public AccountBill(ShiftStat shiftStat, List<BillDetail> billDetails, String areaId, String kindPayId, Short shiftStatus, String userId, BillTotal billTotal) {
        ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
        IFreezeTimeService freezeTimeService = Platform.getBeanFactory().getBean(IFreezeTimeService.class);
        // A blank id gives the label for all, and an id the cache cannot resolve gives the label
        // for unknown; the payment kind and cashier blocks below follow the same pattern.
        if (StringUtils.isNotBlank(areaId)) {
            Area area = cacheService.getAreaById(areaId);
            if (area != null) {
                this.areaName = area.getName();
            } else {
                this.areaName = "未知";
            }
        } else {
            this.areaName = "所有";
        }
        if (StringUtils.isNotBlank(kindPayId)) {
            KindPay kp = cacheService.getKindPayById(kindPayId);
            if (kp != null) {
                this.kindPay = kp.getName();
            } else {
                this.kindPay = "未知";
            }
        } else {
            this.kindPay = "所有";
        }
        // equals is called on the constants, so a null shiftStatus falls through to the label for
        // all instead of throwing.
        if (TotalPay.SHIFT_STATUS_COMMON.equals(shiftStatus)) {
            this.statusName = "未交班";
        } else if (TotalPay.SHIFT_STATUS_SHIFTTED.equals(shiftStatus)) {
            this.statusName = "已交班";
        } else {
            this.statusName = "所有";
        }
        if (StringUtils.isNotBlank(userId)) {
            User user = cacheService.getUserById(userId);
            if (user != null) {
                this.cashier = user.getName();
            } else {
                this.cashier = "未知";
            }
        } else {
            this.cashier = "所有";
        }
        this.nonPaymentAmount = billTotal.getActiveAmount();
        this.nonPaymentOrderCount = billTotal.getActiveCount();
        this.orderCount = billTotal.getActiveCount() + billTotal.getEndCount();
        this.paymentAmount = billTotal.getEndAmount();
        this.paymentOrderCount = billTotal.getEndCount();
        this.businessDate = billTotal.getBizDate();
        Date freezeTime = freezeTimeService.getFreezeTime();
        this.shiftTime = freezeTime != null ? freezeTime : new Date();
        // This loop must run before the division below, because addBillDetail is what fills
        // consumeAmount and peopleCount.
        for (BillDetail billDetail : billDetails) {
            this.addBillDetail(billDetail);
        }
        // The guard prevents division by zero; for example consumeAmount 250 over 4 people gives
        // 62.5 before NumberUtils.round.
        if (peopleCount > 0) {
            this.consumePerCustomer = NumberUtils.round(consumeAmount / peopleCount);
        }
        List<User> users = shiftStat.getUsers();
        List<KindPayStat> kindPayStats = shiftStat.getKindPayStats();
        List<KindTotal> kindTotals = shiftStat.getKindTotals();
        // The three lists are created before the users check, so the getters return empty lists,
        // not null, when no rows get built.
        this.shiftDetails = new ArrayList<ShiftDetail>();
        statisticses = new ArrayList<KindMenuTotalVO>();
        backStatisticses = new ArrayList<KindMenuTotalVO>();
        // Operator rows and both kind lists are built only when users has at least two entries;
        // the loop creates rows for every user except the last in the list.
        if (users != null && !users.isEmpty() && users.size() != 1) {
            // Each ShiftDetail sits both in this map and in shiftDetails, so adding stats through
            // the map also updates the list that gets printed.
            Map<String, ShiftDetail> shiftDetailMap = new HashMap<String, ShiftDetail>();
            for (int i = 0; i < users.size() - 1; i++) {
                User user = users.get(i);
                ShiftDetail shiftDetail = new ShiftDetail();
                shiftDetail.setOperator(user.getName());
                shiftDetail.setUserId(user.getId());
                shiftDetailMap.put(user.getId(), shiftDetail);
                this.shiftDetails.add(shiftDetail);
            }
            if (kindPayStats != null && !kindPayStats.isEmpty()) {
                for (KindPayStat kindPayStat : kindPayStats) {
                    KindPay kindPay = kindPayStat.getKindPay();
                    List<KindPayUserStat> kindPayUserStats = kindPayStat.getKindPayUserStats();
                    // kindPayUserStats must be non-null here; entries whose user id has no row in
                    // the map are dropped.
                    for (KindPayUserStat kindPayUserStat : kindPayUserStats) {
                        ShiftDetail shiftDetail = shiftDetailMap.get(kindPayUserStat.getUserId());
                        if (shiftDetail != null) {
                            shiftDetail.addKindPayUserStat(kindPay, kindPayUserStat);
                        }
                    }
                }
            }
            if (kindTotals != null && !kindTotals.isEmpty()) {

                // One kind can add a row to each list; for example a count of 5 with a back count
                // of 0 adds a row only to statisticses.
                for (KindTotal kindTotal : kindTotals) {
                    String name = kindTotal.getKindname();
                    if (!NumberUtils.isZero(kindTotal.getCount())) {
                        KindMenuTotalVO kindMenuTotalVO = new KindMenuTotalVO();
                        kindMenuTotalVO.setName(name);
                        kindMenuTotalVO.setNum(kindTotal.getCount());
                        kindMenuTotalVO.setAmount(kindTotal.getTotalAmount());
                        statisticses.add(kindMenuTotalVO);
                    }
                    if (!NumberUtils.isZero(kindTotal.getBackCount())) {
                        KindMenuTotalVO kindMenuTotalVO = new KindMenuTotalVO();
                        kindMenuTotalVO.setName(name);
                        kindMenuTotalVO.setNum(kindTotal.getBackCount());
                        kindMenuTotalVO.setAmount(kindTotal.getTotalBackAmount());
                        backStatisticses.add(kindMenuTotalVO);
                    }
                }
            }
        }
    }

    /**
     * Adds one bill's source, discount and received amounts to the running totals; a bill with
     * null or empty simpleOrders adds no people.
     */
    private void addBillDetail(BillDetail billDetail) {
        consumeAmount = consumeAmount + billDetail.getSourceAmount();
        ratioTotal = ratioTotal + (billDetail.getSourceAmount() - billDetail.getRecieveAmount());
        paymentTotal = paymentTotal + billDetail.getRecieveAmount();
        List<SimpleOrder> simpleOrders = billDetail.getSimpleOrders();
        if (simpleOrders != null && !simpleOrders.isEmpty()) {
            for (SimpleOrder simpleOrder : simpleOrders) {
                peopleCount = peopleCount + simpleOrder.getPeopleCount();
            }
        }
    }

    public Date getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(Date businessDate) {
        this.businessDate = businessDate;
    }

    public Date getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(Date shiftTime) {
        this.shiftTime = shiftTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getKindPay() {
        return kindPay;
    }

    public void setKindPay(String kindPay) {
        this.kindPay = kindPay;
    }

    public String getCashier() {
        return cashier;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getPaymentOrderCount() {
        return paymentOrderCount;
    }

    public void setPaymentOrderCount(int paymentOrderCount) {
        this.paymentOrderCount = paymentOrderCount;
    }

    /**
     * The numeric getters box primitive fields, so they never return null.
     */
    public Double getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * The argument is unboxed into a primitive field, so passing null throws NullPointerException;
     * the other Double setters behave the same way.
     */
    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getNonPaymentOrderCount() {
        return nonPaymentOrderCount;
    }

    public void setNonPaymentOrderCount(int nonPaymentOrderCount) {
        this.nonPaymentOrderCount = nonPaymentOrderCount;
    }

    public Double getNonPaymentAmount() {
        return nonPaymentAmount;
    }

    public void setNonPaymentAmount(Double nonPaymentAmount) {
        this.nonPaymentAmount = nonPaymentAmount;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Double getConsumePerCustomer() {
        return consumePerCustomer;
    }

    public void setConsumePerCustomer(Double consumePerCustomer) {
        this.consumePerCustomer = consumePerCustomer;
    }

    public List<ShiftDetail> getShiftDetails() {
        return shiftDetails;
    }

    public void setShiftDetails(List<ShiftDetail> shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    public Double getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(Double consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public Double getRatioTotal() {
        return ratioTotal;
    }

    public void setRatioTotal(Double ratioTotal) {
        this.ratioTotal = ratioTotal;
    }

    public Double getPaymentTotal() {
        return paymentTotal;
    }

    public void setPaymentTotal(Double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public List<KindMenuTotalVO> getStatisticses() {
        return statisticses;
    }

    public void setStatisticses(List<KindMenuTotalVO> statisticses) {
        this.statisticses = statisticses;
    }

    public List<KindMenuTotalVO> getBackStatisticses() {
        return backStatisticses;
    }

    public void setBackStatisticses(List<KindMenuTotalVO> backStatisticses) {
        this.backStatisticses = backStatisticses;
    }

}
