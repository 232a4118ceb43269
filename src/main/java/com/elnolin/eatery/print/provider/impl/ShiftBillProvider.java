/*
 * Collects shift data through setters (bill details, shift details, two statistics arrays, a bill
 * total, a user, a kind of pay and a shift status) and turns it into a ShiftBillVO in populate.
 * Paid and unpaid counts and amounts and the business date come from the BillTotal, while the
 * consume amount, ratio total, per-customer amount, payment total, people count and begin and end
 * times are computed by walking the bill details twice. Labels with no value fall back to the
 * localized text under key MULTI_000880, looked up through mapService with the language, shop kind
 * and entity from Platform. billTotal and billDetails must be set before populate, since both are
 * read without null checks.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.print.provider.IShiftBillPrintDataProvider;
import com.elnolin.eatery.print.vo.BillDetailVO;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.print.vo.ShiftBillVO;
import com.elnolin.eatery.print.vo.ShiftDetailVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.print.vo.Statistics;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.view.bo.BillTotal;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShiftBillProvider extends AbstractShopPrintDataProvider<ShiftBillVO>
        implements IShiftBillPrintDataProvider {

    private BillDetailVO[]               billDetails;

    private String                       begin;

    private Date                         businessDate       = new Date();

    private String                       cashier;

    /**
     * populate does not read consumeAmount, consumePerCustomer, paymentTotal or ratioTotal; it
     * computes its own values for them from billDetails and writes those to the VO.
     */
    private Double                       consumeAmount      = 0D;

    private Double                       consumePerCustomer = 0D;

    private String                       dateRange;

    private String                       end;

    private String                       kindPay;

    private Double                       nonPaymentAmount;

    private int                          nonPaymentOrderCount;

    private int                          orderCount;

    private Double                       paymentAmount;

    private int                          paymentOrderCount;

    private Double                       paymentTotal       = 0D;

    private Double                       ratioTotal         = 0D;

    private Date                         shiftTime          = new Date();

    private String                       status;

    /**
     * total is the one amount field populate reads; it starts at zero and is rounded to two
     * decimals on its way to the VO.
     */
    private Double                       total              = 0D;

    private ShiftDetailVO[]              shiftDetails;

    private Statistics[]                 backStatisticses;

    private Statistics[]                 statisticses;

    private BillTotal                    billTotal;

    private User                         user;

    public BillDetailVO[] getBillDetails() {
        return billDetails;
    }

    @Override
    public void setBillDetails(BillDetailVO[] billDetails) {
        this.billDetails = billDetails;
    }

    public BillTotal getBillTotal() {
        return billTotal;
    }

    public User getUser() {
        return user;
    }

    public Statistics[] getBackStatisticses() {
        return backStatisticses;
    }

    public String getBegin() {
        return begin;
    }

    public Date getBusinessDate() {
        return businessDate;
    }

    public String getCashier() {
        return cashier;
    }

    public Double getConsumeAmount() {
        return consumeAmount;
    }

    public Double getConsumePerCustomer() {
        return consumePerCustomer;
    }

    public String getDateRange() {
        return dateRange;
    }

    public String getEnd() {
        return end;
    }

    public String getKindPay() {
        return kindPay;
    }

    public Double getNonPaymentAmount() {
        return nonPaymentAmount;
    }

    public int getNonPaymentOrderCount() {
        return nonPaymentOrderCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public int getPaymentOrderCount() {
        return paymentOrderCount;
    }

    public Double getPaymentTotal() {
        return paymentTotal;
    }

    public Double getRatioTotal() {
        return ratioTotal;
    }

    public ShiftDetailVO[] getShiftDetails() {
        return shiftDetails;
    }

    public Date getShiftTime() {
        return shiftTime;
    }

    public Statistics[] getStatisticses() {
        return statisticses;
    }

    public String getStatus() {
        return status;
    }

    public Double getTotal() {
        return total;
    }

    @Override
    public void setBackStatisticses(Statistics[] backStatisticses) {
        this.backStatisticses = backStatisticses;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    @Override
    public void setBeginTime(String beginTime) {
    }

    @Override
    public void setBillTotal(BillTotal billTotal) {
        this.billTotal = billTotal;
    }

    public void setBusinessDate(Date businessDate) {
        this.businessDate = businessDate;
    }

    public void setCashier(String cashier) {
        this.cashier = cashier;
    }

    public void setConsumeAmount(Double consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setConsumePerCustomer(Double consumePerCustomer) {
        this.consumePerCustomer = consumePerCustomer;
    }

    public void setDateRange(String dateRange) {
        this.dateRange = dateRange;
    }

    @Override
    public void setDateType(int dateType) {
    }

    public void setEnd(String end) {
        this.end = end;
    }

    @Override
    public void setEndTime(String endTime) {
    }

    /**
     * A null KindPay leaves the stored name as it was; if no name is ever set, populate prints the
     * MULTI_000880 fallback.
     */
    @Override
    public void setKindPay(KindPay pay) {
        if (pay != null) {
            kindPay = pay.getName();
        }
    }


    /**
     * Stores the name directly, null included, with no fallback applied here.
     */
    public void setKindPay(String kindPay) {
        this.kindPay = kindPay;
    }


    public void setNonPaymentAmount(Double nonPaymentAmount) {
        this.nonPaymentAmount = nonPaymentAmount;
    }

    public void setNonPaymentOrderCount(int nonPaymentOrderCount) {
        this.nonPaymentOrderCount = nonPaymentOrderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setPaymentOrderCount(int paymentOrderCount) {
        this.paymentOrderCount = paymentOrderCount;
    }

    public void setPaymentTotal(Double paymentTotal) {
        this.paymentTotal = paymentTotal;
    }

    public void setRatioTotal(Double ratioTotal) {
        this.ratioTotal = ratioTotal;
    }

    @Override
    public void setShiftDetails(ShiftDetailVO[] shiftDetails) {
        this.shiftDetails = shiftDetails;
    }

    @Override
    public void setShiftStatus(Short shiftStatus) {
        // A null status gets the same text as code 0.
        if (shiftStatus == null) {
            status = new String(mapService.getSourceValue(
                    "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
            return;
        }
        // maps the shift status code to its localized text
        switch (shiftStatus.intValue()) {
            case 0:
                status = new String(mapService.getSourceValue(
                        "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                break;
            case 1:
                status = new String(mapService.getSourceValue(
                        "MULTI_000929", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                break;
            case 2:
                status = new String(mapService.getSourceValue(
                        "MULTI_000962", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                break;
            // Any code other than 1 or 2 also falls back to the MULTI_000880 text; for example,
            // code 5 prints the same status as code 0.
            default:
                status = new String(mapService.getSourceValue(
                        "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                break;
        }
    }

    @Override
    public void setShiftTime(Date shiftTime) {
        this.shiftTime = shiftTime;
    }

    @Override
    public void setStatisticses(Statistics[] statisticses) {
        this.statisticses = statisticses;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    protected final void populate(ShiftBillVO vo) {
        ShiftBillVO vo1 = (ShiftBillVO) vo;
        ShiftBillProvider dp = this;
        // The parent fills the shared shop data first; after that, each value is either copied as
        // set or derived from billTotal and billDetails.
        super.populate(vo1);
        vo1.setBackStatisticses(dp.backStatisticses);
        vo1.setStatisticses(dp.statisticses);
        vo1.setShiftDetails(dp.shiftDetails);
        vo1.setShiftTime(dp.getShiftTime());
        // Active figures become the non-payment amount and count, and end figures become the
        // payment ones.
        vo1.setNonPaymentAmount(dp.billTotal.getActiveAmount());
        vo1.setNonPaymentOrderCount(dp.billTotal.getActiveCount());
        // Order count is active plus end count: 3 active and 12 ended give 15. Both counts must be
        // non-null because intValue is called on them.
        vo1.setOrderCount(dp.billTotal.getActiveCount().intValue()+dp.billTotal.getEndCount().intValue());
        vo1.setPaymentAmount(dp.billTotal.getEndAmount());
        vo1.setPaymentOrderCount(dp.billTotal.getEndCount());
        vo1.setBusinessDate(dp.billTotal.getBizDate());
        // Without a user, the cashier prints the MULTI_000880 text, the same fallback used for
        // kind of pay and area below.
        if (dp.getUser() != null) {
            vo1.setCashier(dp.getUser().getName());
        } else {
            vo1.setCashier(new String(dp.mapService.getSourceValue(
                    "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
        }
        // getOperator() must be non-null, as its name is read without a check.
        vo1.setPrintBy(dp.getOperator().getName());
        vo1.setKindPay(dp.kindPay != null ? dp.kindPay : new String(dp.mapService.getSourceValue(
                "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
        if (dp.getArea() != null) {
            vo1.setArea(dp.getArea().getName());
        } else {
            vo1.setArea(new String(dp.mapService.getSourceValue(
                    "MULTI_000880", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())));
        }
        // The first pass sums receivable, original and ratio amounts, counting null amounts as 0,
        // and adds up people counts across every bill.
        double all_price = 0.0;
        double all_ratio = 0.0;
        double all_should_price = 0.0;
        int peapole_count = 0;
        for (BillDetailVO bill : dp.billDetails) {
            all_should_price += bill.getRecieveAmount() == null ? 0.0
                    : bill.getRecieveAmount().doubleValue();
            all_price += bill.getOriginAmount() == null ? 0.0
                    : bill.getOriginAmount().doubleValue();
            peapole_count += bill.getPeapoleCount();
            all_ratio += bill.getRatioAmount() == null ? 0.0
                    : bill.getRatioAmount().doubleValue();
        }
        // BigDecimal.valueOf takes the double as printed, so 2.675 rounds HALF_UP to 2.68.
        vo1.setConsumeAmount(BigDecimal.valueOf(all_price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        vo1.setTotal(BigDecimal.valueOf(dp.total.doubleValue()).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue());
        vo1.setRatioTotal(BigDecimal.valueOf(all_ratio).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue());
        // With no people the per-customer value is 0; dividing by zero would give Infinity or NaN,
        // which BigDecimal.valueOf rejects with NumberFormatException.
        if (peapole_count == 0) {
            vo1.setConsumePerCustomer(0D);
        } else {
            // This runs before the second loop deducts excluded payments, so it divides the full
            // receivable: 250.00 over 3 people is 83.333…, which rounds to 83.33.
            vo1.setConsumePerCustomer(BigDecimal.valueOf(all_should_price
                    / peapole_count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }

        // Both bounds start at the current time, so begin is never later than now and end never
        // earlier; with no bills, both print as now.
        long beginTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        for (BillDetailVO bill : dp.billDetails) {
            // payments not included in the income are deducted from the receivable amount
            for (PayVO pay : bill.getPays()) {
                // Only a pay whose isInclude equals Short 1 is kept; null or any other value is
                // deducted. A receivable of 100 with an excluded pay of 20 leaves 80.
                if (!Short.valueOf((short) 1).equals(pay.getIsInclude())) {
                    all_should_price -= (pay.getRealPay() == null ? 0D
                            : pay.getRealPay().doubleValue());
                }
            }
            // Each bill must have a non-null end time; the minimum and maximum across bills set
            // the printed range.
            beginTime = Math.min(beginTime, bill.getEndTime().longValue());
            endTime = Math.max(endTime, bill.getEndTime().longValue());
        }
        // A fresh SimpleDateFormat, in the JVM default time zone, turns each millisecond value
        // into yyyy-MM-dd HH:mm:ss text.
        vo1.setBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(beginTime)));
        vo1.setEnd(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(endTime)));
        // Rounded to two places only after every excluded payment has been deducted.
        vo1.setPaymentTotal(BigDecimal.valueOf(all_should_price).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue());
        vo1.setPeopleCount(peapole_count);
        // status holds what setShiftStatus or setStatus last stored and stays null if neither was
        // called.
        vo1.setStatus(dp.getStatus());
    }
}
