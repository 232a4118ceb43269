/*
 * Serves the sign-bill screens that list unpaid signed bills. initNoPay builds the default view
 * for the current month and also loads the kind-pay and pay-mode choices. listNoPay reruns the
 * same unpaid query with the dates, kindPayId and memo supplied through the setters. Both query
 * operatorService.querySignBillNoPay scoped to Platform.getEntityId() and hand their results to
 * the view through the getters.
 */
package com.elnolin.manager.web.actions.android;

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
    private static final long     serialVersionUID = 940630525335743762L;

    @Autowired(required = true)
    private IDicService           dicService;

    @Autowired(required = true)
    private IOperatorService      operatorService;

    @Autowired(required = true)
    private IKindPayService       kindPayService;

    private String                startDate;

    private String                endDate;

    private String                kindPayId;

    private String                memo;

    private List<SignBillPayVO>   signBillPayVOs;

    private List<KindPay>         kindPays;

    private List<DicSysItem>      payModels;

    public String initNoPay() {
        Calendar c = Calendar.getInstance();
        Date curDate = c.getTime();
        // Moves the calendar to day 1 of the current month while curDate keeps the present moment;
        // called on the 17th at 10:05, the range runs from the 1st at 00:00:00 to the 17th at
        // 10:05.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Formatting to yyyy-MM-dd and then reparsing with 00:00:00 drops the time of day, so the
        // range starts at midnight on the first.
        String firDate = DateUtil.convertDate2String(c.getTime(), "yyyy-MM-dd");
        kindPays = this.kindPayService.findAllKindPays();
        // A null service result becomes an empty list, so the view always receives a list of kind
        // pays.
        if (kindPays == null) {
            kindPays = new ArrayList<KindPay>();
        }
        // Clearing both filters makes this first query unfiltered by kind pay and memo, even if
        // request parameters had set them.
        kindPayId = null;
        memo = null;
        signBillPayVOs = this.operatorService.querySignBillNoPay(DateUtil.convertString2Date(firDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss"), curDate, kindPayId,
                memo, Platform.getEntityId());
        // Pay modes are read from the dictionary code SIGNBILL_PAYMODE for the current system
        // type.
        payModels = this.dicService.getDicSysItems("SIGNBILL_PAYMODE", Platform.getSystemTypeId());
        return SUCCESS;
    }

    public String listNoPay() {
        String end = this.endDate;
        // These locals shadow the fields; this.startDate and this.endDate are the raw yyyy-MM-dd
        // strings taken from the request.
        Date startDate = DateUtils.parse(this.startDate, "yyyy-MM-dd");
        // The end day is pushed to 23:59:59 so that bills from anywhere in that whole day fall
        // inside the range.
        Date endDate = DateUtil.convertString2Date(end + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        signBillPayVOs = this.operatorService.querySignBillNoPay(startDate, endDate, kindPayId, memo, Platform.getEntityId());
        // A null result from the service becomes an empty list for the view.
        if (signBillPayVOs == null) {
            signBillPayVOs = new ArrayList<SignBillPayVO>();
        }
        return SUCCESS;
    }

    /**
     * @return the signBillPayVOs
     */
    public List<SignBillPayVO> getSignBillPayVOs() {
        return signBillPayVOs;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param endDate the endDate to set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * @param kindPayId the kindPayId to set
     */
    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    /**
     * @param memo the memo to set
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * @return the kindPays
     */
    public List<KindPay> getKindPays() {
        return kindPays;
    }

    /**
     * @return the payModels
     */
    public List<DicSysItem> getPayModels() {
        return payModels;
    }

}
