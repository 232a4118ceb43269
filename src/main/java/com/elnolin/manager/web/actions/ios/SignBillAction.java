/*
 * Queries unpaid sign-bill payments for the current entity over a date range. initNoPay prepares
 * the first screen: it clears the filters, loads the payment kinds and the pay-mode dictionary
 * items, and queries from the first day of the current month up to now. listNoPay reruns the query
 * with the startDate, endDate, kindPayId and memo supplied through the setters.
 */
package com.elnolin.manager.web.actions.ios;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.service.IKindPayService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SignBillAction extends ActionSupport {

    private static final long serialVersionUID = 940630525335743762L;

    @Autowired(required = true)
    private IDicService dicService;

    @Autowired(required = true)
    private IOperatorService operatorService;

    @Autowired(required = true)
    private IKindPayService kindPayService;

    private String startDate;

    private String endDate;

    private String kindPayId;

    private String memo;

    private List<SignBillPayVO> signBillPayVOs;

    private List<KindPay> kindPays;

    private List<DicSysItem> payModels;

    public String initNoPay() {
        // now is captured before the calendar moves to day 1, so on the 15th at 10:00 the range
        // runs from the 1st at 00:00:00 to the 15th at 10:00.
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Formatting to yyyy-MM-dd and re-parsing with 00:00:00 appended drops the time of day
        // that the calendar still carries.
        String firstDay = DateUtil.convertDate2String(calendar.getTime(), "yyyy-MM-dd");
        kindPays = kindPayService.findAllKindPays();
        // A null result is replaced by an empty list so the response holds a list of payment
        // kinds.
        if (kindPays == null) {
            kindPays = new ArrayList<>();
        }
        // Clearing both filters means the first query passes null for payment kind and memo.
        kindPayId = null;
        memo = null;
        signBillPayVOs = operatorService.querySignBillNoPay(DateUtil.convertString2Date(firstDay + " 00:00:00", "yyyy-MM-dd HH:mm:ss"), now, kindPayId, memo, Platform.getEntityId());
        payModels = dicService.getDicSysItems("SIGNBILL_PAYMODE", Platform.getSystemTypeId());
        return SUCCESS;
    }

    public String listNoPay() {
        String endDateStr = endDate;
        // startDate is parsed as a bare date at midnight while endDate gets 23:59:59 appended, so
        // a start and end on the same day cover that whole day.
        Date startTime = DateUtils.parse(startDate, "yyyy-MM-dd");
        Date endTime = DateUtil.convertString2Date(endDateStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        signBillPayVOs = operatorService.querySignBillNoPay(startTime, endTime, kindPayId, memo, Platform.getEntityId());
        // A null result becomes an empty list so the response carries a list even when nothing
        // matches.
        if (signBillPayVOs == null) {
            signBillPayVOs = new ArrayList<>();
        }
        return SUCCESS;
    }

    public List<SignBillPayVO> getSignBillPayVOs() {
        return signBillPayVOs;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<KindPay> getKindPays() {
        return kindPays;
    }

    public List<DicSysItem> getPayModels() {
        return payModels;
    }
}
