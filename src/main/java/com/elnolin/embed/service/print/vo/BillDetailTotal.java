/*
 * Resolves filter ids to printable names and adds per-bill amounts into the totals of a bill list
 * report. Only the eight-argument constructor fills the object. It looks up area, payment kind and
 * cashier names through the cache service, labels the shift status and copies the date range
 * strings. It then converts each bill and adds its origin, invoice and received amounts into the
 * three totals. The setters only overwrite fields and never recompute those totals.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.BillDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Header and totals for a printed list of bill details. Each bill becomes a BillDetailVO.
 */
public class BillDetailTotal implements Serializable {

    private static final long serialVersionUID = 1L;

    // 日期范围
    private String dateRange;

    // 开始时间
    private String begin;

    // 截至时间
    private String end;

    // 区域名称
    private String areaName;

    // 状态名称
    private String statusName;

    // 支付方式名称
    private String kindPay;

    // 收银员名称
    private String cashier;

    // 应收金额
    private double originAmount;

    // 实收金额
    private double recieveAmount;

    // 实开金额
    private double invoice;

    // 订单详情
    private List<BillDetailVO> billDetails;

    /**
     * Leaves the names and range strings null, billDetails null and the three amounts at 0, so
     * callers using this constructor must set every field themselves.
     */
    public BillDetailTotal() {
    }

    /**
     * bds must not be null. A blank filter id shows "所有". An id missing from the cache shows "未知".
     * shiftStatus is mapped the same way as in AccountBill.
     */
    public BillDetailTotal(String dateRange, String begin, String end, String areaId, String kindPayId, Short shiftStatus, String cashierId, List<BillDetail> bds) {
        // The cache service comes from the platform bean factory and is only called for ids that
        // are not blank.
        ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
        // isNotBlank treats an id made only of whitespace like null or empty, so such an id shows
        // 所有 without a cache lookup.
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
        // Any status other than the two TotalPay constants, null included, is labelled 所有, and
        // null cannot fail here because equals is called on the constant.
        if (TotalPay.SHIFT_STATUS_COMMON.equals(shiftStatus)) {
            this.statusName = "未交班";
        } else if (TotalPay.SHIFT_STATUS_SHIFTTED.equals(shiftStatus)) {
            this.statusName = "已交班";
        } else {
            this.statusName = "所有";
        }
        if (StringUtils.isNotBlank(cashierId)) {
            User user = cacheService.getUserById(cashierId);
            if (user != null) {
                this.cashier = user.getName();
            } else {
                this.cashier = "未知";
            }
        } else {
            this.cashier = "所有";
        }
        // The range strings are stored as given, with no parsing or null check.
        this.dateRange = dateRange;
        this.begin = begin;
        this.end = end;
        // A new list is made even when bds is empty, and then getBillDetails returns an empty list
        // and all three totals stay 0.
        this.billDetails = new ArrayList<BillDetailVO>();
        originAmount = 0;
        recieveAmount = 0;
        invoice = 0;
        // BillDetailVO throws BizException for a bill without orders, and that aborts the whole
        // total.
        for (BillDetail billDetail : bds) {
            BillDetailVO billDetailVO = new BillDetailVO(billDetail);
            // billDetails keeps the order of bds, with one VO per bill.
            billDetails.add(billDetailVO);
            // The VO amounts are boxed and may be null, so they are added as zero.
            originAmount += NumberUtils.nullToZero(billDetailVO.getOriginAmount());
            invoice += NumberUtils.nullToZero(billDetailVO.getInvoice());
            recieveAmount += NumberUtils.nullToZero(billDetailVO.getRecieveAmount());
        }
    }

    public String getDateRange() {
        return dateRange;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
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

    public List<BillDetailVO> getBillDetails() {
        return billDetails;
    }

    /**
     * The new list is not summed again, so originAmount, recieveAmount and invoice keep their
     * earlier values.
     */
    public void setBillDetails(List<BillDetailVO> billDetails) {
        this.billDetails = billDetails;
    }

    public double getOriginAmount() {
        return originAmount;
    }

    /**
     * Unlike AccountBill, the amount accessors here use primitive double, so nothing is unboxed
     * inside these methods.
     */
    public void setOriginAmount(double originAmount) {
        this.originAmount = originAmount;
    }

    public double getRecieveAmount() {
        return recieveAmount;
    }

    public void setRecieveAmount(double recieveAmount) {
        this.recieveAmount = recieveAmount;
    }

    public double getInvoice() {
        return invoice;
    }

    public void setInvoice(double invoice) {
        this.invoice = invoice;
    }

}
