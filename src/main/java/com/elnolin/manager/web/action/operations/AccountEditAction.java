/*
 * Struts action behind a restaurant account screen: init and list load, for one day held in
 * currDate, the payment kinds, account rows and per-kind fees from IOperatorService, scoped to
 * Platform.getEntityId(). initAdd prepares a payment form for one TotalPay by loading members,
 * payment kinds, the existing pays and the amount still owed. getKindPayDetail supplies the detail
 * inputs for a chosen payment kind. savePay, remove, updateHideStatus and updateCurrDate pass
 * request-bound fields straight to IOperatorService. Request parameters reach the action through
 * its setters before the chosen method runs, and results go back to the view through its getters.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.operations.vo.AccountInfo;
import com.elnolin.eatery.operations.vo.AccountPayDetailVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.manager.platform.service.IMemberService;
import com.elnolin.manager.service.IKindPayService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AccountEditAction extends ActionSupport {
    private static final long serialVersionUID = 8181586922723818820L;
    private IOperatorService operatorService;
    private IKindPayService kindPayService;
    /**
     * The other services are set through setters, but this one is field-injected by Spring;
     * required = true makes context startup fail if no IMemberService bean exists.
     */
    @Autowired(required = true)
    private IMemberService memberService;
    private IBaseService baseService;
    private List<Member> members;
    private List<KindPay> allKindPays;

    /**
     * Day whose account data is shown; init, list or updateCurrDate sets it and loadAccountData
     * reads it.
     */
    private Date currDate;

    private String findDate;
    private List<AccountInfo> accountInfos;
    private List<KindPay> kindPays;
    private List<AccountPayDetailVO> accountPayDetailVOs;

    /**
     * Has a setter but no getter, so it is accepted from the request and passed only into savePay.
     */
    private String cardPass;

    private Short isHide;
    private String[] orderIds;
    private String[] totalPayIds;
    private String totalPayId;

    private TotalPay totalPay;
    private List<Pay> pays;
    /**
     * initAdd computes paySum, chargeSum and diffSum from the TotalPay and its pays.
     */
    private Double paySum;
    private Double chargeSum;
    private Double diffSum;

    private String payId;
    private Pay pay;

    private String kindPayId;
    private List<KindPayDetail> details;

    private List<PayDetail> payDetails;

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setOperatorService(IOperatorService operatorService) {
        this.operatorService = operatorService;
    }

    /**
     * Defaults the view to two days before now, keeping the current time of day; a request on the
     * 10th shows the 8th.
     */
    public String init() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -2);
        currDate = calendar.getTime();

        this.loadAccountData();
        return SUCCESS;
    }

    public String list() {
        // findDate must be in yyyy-MM-dd form; the parsed date replaces currDate before loading.
        this.currDate = DateUtils.parse(findDate, "yyyy-MM-dd");
        this.loadAccountData();
        return SUCCESS;
    }

    /**
     * All three queries use the same entity and the same currDate formatted with
     * DateUtils.DATE_FORMAT, so currDate must be set before this runs.
     */
    private void loadAccountData() {

        //获得当前餐厅帐户状况
        kindPays = operatorService.queryAccountKindPays(Platform.getEntityId(), DateUtils.DATE_FORMAT.format(currDate)); //获得所支持的付款方式
        accountInfos = operatorService.queryAccountInfo(Platform.getEntityId(), DateUtils.DATE_FORMAT.format(currDate));
        accountPayDetailVOs = operatorService.queryAccountKindPayFees(Platform.getEntityId(), DateUtils.DATE_FORMAT.format(currDate));
    }

    public String initAdd() {
        members = memberService.getMembers();
        allKindPays = kindPayService.findKindPaysWithDetail(Platform.getEntityId());
        // totalPayId must name an existing TotalPay, because its result amount seeds diffSum
        // below.
        totalPay = baseService.get(TotalPay.class, totalPayId);
        pays = operatorService.queryPayList(totalPayId);
        paySum = 0d;
        chargeSum = 0d;
        // When no pays are recorded, the whole result amount is still outstanding.
        diffSum = totalPay.getResultAmount();
        if (pays != null && pays.size() > 0) {
            for (Pay p : pays) {
                paySum += p.getPay();
                chargeSum += p.getCharge();
            }
            // The outstanding amount is the result minus the paid amounts minus the charges: a
            // result of 100 with pays (30, charge 2) and (50, charge 0) gives paySum 80, chargeSum
            // 2 and diffSum 18.
            diffSum = NumberUtils.add(totalPay.getResultAmount(), -1.0d * paySum);
            diffSum = NumberUtils.add(diffSum, -1.0d * chargeSum);
        }
        return SUCCESS;
    }

    public String getKindPayDetail() {
        // Loads only the active details of the payment kind in kindPayId; a null or empty result
        // is returned as is.
        details = kindPayService.findActiveKindPayDetails(kindPayId);
        if (details == null || details.isEmpty()) {
            return SUCCESS;
        }
        for (KindPayDetail detail : details) {
            // Only details whose input mode is SELECT_MODE get their option list attached, at one
            // extra query per such detail.
            if (detail.getInputMode().equals(KindPayDetail.SELECT_MODE)) {
                detail.setOptions(kindPayService.findKindPayDetailOptions(detail.getId()));
            }
        }
        return SUCCESS;
    }

    public String remove() {
        operatorService.clearWaitOrder(payId);
        return SUCCESS;
    }

    public String savePay() {
        PayDetail[] s = null;
        // A null or empty detail list is passed as a null array, not a zero-length one.
        if (payDetails != null && payDetails.size() > 0) {
            s = payDetails.toArray(new PayDetail[payDetails.size()]);
        }
        operatorService.savePay(pay, cardPass, s);
        return SUCCESS;
    }

    public String updateHideStatus() {
        // The same isHide value is applied to every id in both orderIds and totalPayIds.
        operatorService.batchUpdateSignBillStatus(orderIds, totalPayIds, isHide);
        return SUCCESS;
    }

    public String updateCurrDate() {
        // Reuses findDate (yyyy-MM-dd) as the new time for the selected orders and total pays, and
        // leaves currDate set to that date.
        this.currDate = DateUtils.parse(findDate, "yyyy-MM-dd");
        operatorService.batchUpdateSignBillTime(orderIds, totalPayIds, currDate);
        return SUCCESS;
    }

    public List<AccountInfo> getAccountInfos() {
        return accountInfos;
    }

    public void setAccountInfos(List<AccountInfo> accountInfos) {
        this.accountInfos = accountInfos;
    }

    public List<KindPay> getKindPays() {
        return kindPays;
    }

    public void setKindPays(List<KindPay> kindPays) {
        this.kindPays = kindPays;
    }

    public List<AccountPayDetailVO> getAccountPayDetailVOs() {
        return accountPayDetailVOs;
    }

    public void setAccountPayDetailVOs(
            List<AccountPayDetailVO> accountPayDetailVOs) {
        this.accountPayDetailVOs = accountPayDetailVOs;
    }

    public Date getCurrDate() {
        return currDate;
    }

    public void setCurrDate(Date currDate) {
        this.currDate = currDate;
    }

    public Short getIsHide() {
        return isHide;
    }

    public void setIsHide(Short isHide) {
        this.isHide = isHide;
    }

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }

    public String[] getTotalPayIds() {
        return totalPayIds;
    }

    public void setTotalPayIds(String[] totalPayIds) {
        this.totalPayIds = totalPayIds;
    }

    public List<KindPay> getAllKindPays() {
        return allKindPays;
    }

    public void setAllKindPays(List<KindPay> allKindPays) {
        this.allKindPays = allKindPays;
    }

    public void setKindPayService(IKindPayService kindPayService) {
        this.kindPayService = kindPayService;
    }

    public String getTotalPayId() {
        return totalPayId;
    }

    public void setTotalPayId(String totalPayId) {
        this.totalPayId = totalPayId;
    }

    public void setBaseService(IBaseService baseService) {
        this.baseService = baseService;
    }

    public TotalPay getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(TotalPay totalPay) {
        this.totalPay = totalPay;
    }

    public List<Pay> getPays() {
        return pays;
    }

    public void setPays(List<Pay> pays) {
        this.pays = pays;
    }

    public Double getPaySum() {
        return paySum;
    }

    public void setPaySum(Double paySum) {
        this.paySum = paySum;
    }

    public Double getChargeSum() {
        return chargeSum;
    }

    public void setChargeSum(Double chargeSum) {
        this.chargeSum = chargeSum;
    }

    public Double getDiffSum() {
        return diffSum;
    }

    public void setDiffSum(Double diffSum) {
        this.diffSum = diffSum;
    }

    public String getFindDate() {
        return findDate;
    }

    public void setFindDate(String findDate) {
        this.findDate = findDate;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }

    public void setCardPass(String cardPass) {
        this.cardPass = cardPass;
    }

    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    public List<KindPayDetail> getDetails() {
        return details;
    }

    public void setDetails(List<KindPayDetail> details) {
        this.details = details;
    }

    public List<PayDetail> getPayDetails() {
        return payDetails;
    }

    public void setPayDetails(List<PayDetail> payDetails) {
        this.payDetails = payDetails;
    }
}
