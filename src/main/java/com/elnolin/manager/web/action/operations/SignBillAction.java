/*
 * Struts action for sign bills of the current entity. It lists unpaid pay records and paid bills
 * over a date range, pays, updates and deletes bills, and loads pay kinds and their details for
 * the selection lists. initNoPay and initPay query from the first of the current month at 00:00:00
 * up to now. listNoPay and listPay take yyyy-MM-dd strings bound to startDate and endDate and
 * stretch the end to 23:59:59. Paid bills get a readable pay-mode name from the SIGNBILL_PAYMODE
 * dictionary, and the query criteria are echoed in params, which is kept out of JSON output.
 */
package com.elnolin.manager.web.action.operations;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.SignBill;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.service.IKindPayService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.json.annotations.JSON;
import org.springframework.beans.factory.annotation.Autowired;

public class SignBillAction extends ActionSupport {
    private static final long serialVersionUID = 6994939756819407926L;
    @Autowired(required = true)
    private IOperatorService operatorService;
    @Autowired(required = true)
    private IKindPayService kindPayService;
    @Autowired(required = true)
    private IBaseService baseService;
    @Autowired(required = true)
    private IDicService dicService;
    private String signBillId;
    /**
     * Ids of the pay records settled by save, bound from the request.
     */
    private String[] payIds;
    private String[] signBillIds;
    private SignBill signBill;
    private String startDate;
    private String endDate;
    private String kindPayId;
    private String memo;
    private String kindPayName;
    private List<SignBillPayVO> signBillPayVOs;
    private List<KindPay> kindPays;
    private List<SignBill> signBills;
    private List<SignBillPayDetailVO> signBillPayDetailVOs;
    private List<KindPayDetail> kindPayDetails;
    private List<KindPayDetailOption> kindPayDetailOptions;
    private Map<String, Object> params;

    private List<DicSysItem> payModels;

    private String cardEntityId;
    private String cardId;
    private String password;


    /**
     * Start and end example: called on day 15 at 14:30, the calendar is set back to day 1. The
     * string "yyyy-MM-dd 00:00:00" of that day becomes the start, and the moment of the call
     * becomes the end.
     */
    public String initNoPay() {
        Calendar calendar = Calendar.getInstance();
        Date last = calendar.getTime();
        calendar.set(Calendar.DATE, 1);
        String first = DateUtil.convertDate2String(calendar.getTime(), "yyyy-MM-dd");
        kindPays = kindPayService.findAllKindPays();
        // A leading entry with an empty id and a fixed name key is inserted at index 0, so the
        // list the service returned must accept add(0, ...).
        KindPay fullPay = new KindPay();
        fullPay.setId("");
        fullPay.setName("MULTI_000277");

        if (kindPays == null) {
            kindPays = new ArrayList<KindPay>();
        }
        kindPays.add(0, fullPay);
        // Both filters are cleared, so the first query always passes null for them whatever the
        // request bound.
        kindPayId = null;
        memo = null;
        signBillPayVOs = operatorService.querySignBillNoPay(
                DateUtil.convertString2Date(first + " 00:00:00", "yyyy-MM-dd HH:mm:ss"),
                last, kindPayId, memo, Platform.getEntityId());

        payModels = dicService.getDicSysItems("SIGNBILL_PAYMODE", Platform.getSystemTypeId());
        return SUCCESS;
    }

    public String initPay() {
        Calendar calendar = Calendar.getInstance();

        Date last = calendar.getTime();
        calendar.set(Calendar.DATE, 1);
        String first = DateUtil.convertDate2String(calendar.getTime(), "yyyy-MM-dd");
        memo = null;
        signBills = operatorService.querySignBillPay(
                DateUtil.convertString2Date(first + " 00:00:00", "yyyy-MM-dd HH:mm:ss"),
                last, memo, Platform.getEntityId());

        // The dictionary is loaded only when there are bills, so payModels stays unset on an empty
        // result. Each bill with a non-empty payModeId takes the name of the first item whose val
        // equals it. Bills with no match keep their current payName.
        if (signBills != null && signBills.size() > 0) {
            payModels = dicService.getDicSysItems("SIGNBILL_PAYMODE", Platform.getSystemTypeId());
            for (SignBill bill : signBills) {
                if (!StringUtil.isEmpty(bill.getPayModeId())) {
                    for (DicSysItem item : payModels) {
                        if (item.getVal().equals(bill.getPayModeId())) {
                            bill.setPayName(item.getName());
                            break;
                        }
                    }
                }
            }
        }
        return SUCCESS;
    }

    public String remove() {
        operatorService.deleteSignBills(signBillIds);
        return SUCCESS;
    }

    public String findDetail() {
        signBillPayDetailVOs = operatorService.querySignBillPayDetails(signBillId);
        return SUCCESS;
    }

    /**
     * The stored bill is loaded by the submitted id, and only company, fee, realFee, payModeId and
     * memo are copied onto it from the form. Operator and entity come from the platform, and every
     * other stored field is left as it was.
     */
    public String update() {
        SignBill bill = baseService.get(SignBill.class,
                signBill.getId());
        bill.setOperator(Platform.getCurrentUser());
        bill.setEntityId(Platform.getEntityId());
        bill.setCompany(signBill.getCompany());
        bill.setFee(signBill.getFee());
        bill.setRealFee(signBill.getRealFee());
        bill.setPayModeId(signBill.getPayModeId());
        bill.setMemo(signBill.getMemo());
        operatorService.saveSignBill(bill);
        return SUCCESS;
    }

    /**
     * Builds a new bill stamped with the current time in milliseconds as payTime. paySignBill
     * receives it together with the selected pay record ids and the card entity, card id and
     * password bound from the request.
     */
    public String save() {
        SignBill bill = new SignBill();
        bill.setOperator(Platform.getCurrentUser());
        bill.setCompany(signBill.getCompany());
        bill.setFee(signBill.getFee());
        bill.setRealFee(signBill.getRealFee());
        bill.setMemo(signBill.getMemo());
        bill.setPayTime(System.currentTimeMillis());
        bill.setPayModeId(signBill.getPayModeId());
        operatorService.paySignBill(bill, payIds, cardEntityId, cardId, password);
        return SUCCESS;
    }

    public String listNoPay() {
        // first holds endDate and last holds startDate. The start is parsed from the date string
        // alone, and the end becomes the end date plus 23:59:59, so the whole last day is
        // included.
        String first = endDate;
        String last = this.startDate;
        Date start = DateUtils.parse(last, "yyyy-MM-dd");
        Date end = DateUtil.convertString2Date(first + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        signBillPayVOs = operatorService.querySignBillNoPay(start, end, kindPayId, memo, Platform.getEntityId());
        // A null result becomes an empty list, so the view always gets a list.
        if (signBillPayVOs == null) {
            signBillPayVOs = new ArrayList<SignBillPayVO>();
        }
        // The pay kind name is resolved before params is filled, so the echoed name matches the
        // kindPayId filter.
        loadKindPayName();
        params = new HashMap<String, Object>();

        params.put("startDate", start);
        params.put("endDate", end);
        params.put("kindPayName", StringUtil.nullCovertEmpty(kindPayName));
        params.put("memo", StringUtil.nullCovertEmpty(memo));
        return SUCCESS;
    }

    /**
     * Only a non-blank kindPayId triggers a lookup. An unknown id leaves kindPayName as bound from
     * the request, or null, and getKindPayName then substitutes its fixed key.
     */
    private void loadKindPayName() {
        if (kindPayId != null && kindPayId.trim().length() > 0) {
            KindPay kindPay = baseService.get(KindPay.class, kindPayId);
            if (kindPay != null) {
                kindPayName = kindPay.getName();
            }
        }
    }

    public String listPay() {
        String first = endDate;
        String last = startDate;
        Date start = DateUtils.parse(last, "yyyy-MM-dd");
        Date end = DateUtil.convertString2Date(first + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        // Unlike listNoPay, the paid query has no pay-kind filter, only the date range, the memo
        // and the entity.
        signBills = operatorService.querySignBillPay(
                start, end, memo, Platform.getEntityId());

        if (signBills != null && signBills.size() > 0) {
            payModels = dicService.getDicSysItems("SIGNBILL_PAYMODE", Platform.getSystemTypeId());
            for (SignBill bill : signBills) {
                if (!StringUtil.isEmpty(bill.getPayModeId())) {
                    for (DicSysItem item : payModels) {
                        if (item.getVal().equals(bill.getPayModeId())) {
                            bill.setPayName(item.getName());
                            break;
                        }
                    }
                }
            }
        } else {
            signBills = new ArrayList<SignBill>();
        }
        params = new HashMap<String, Object>();
        params.put("startDate", start);
        params.put("endDate", end);
        params.put("memo", StringUtil.nullCovertEmpty(memo));
        return SUCCESS;
    }

    public String changeKindPay() {
        kindPayDetails = kindPayService.findKindPayDetails(kindPayId);
        KindPayDetail fullDetail = new KindPayDetail();
        // The leading entry uses id "0" here, while initNoPay's leading pay kind uses an empty id.
        fullDetail.setId("0");
        fullDetail.setName("MULTI_000277");

        if (kindPayDetails == null) {
            kindPayDetails = new ArrayList<KindPayDetail>();
        }
        kindPayDetails.add(0, fullDetail);
        return SUCCESS;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getKindPayId() {
        return kindPayId;
    }

    public void setKindPayId(String kindPayId) {
        this.kindPayId = kindPayId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<SignBillPayVO> getSignBillPayVOs() {
        return signBillPayVOs;
    }

    public void setSignBillPayVOs(List<SignBillPayVO> signBillPayVOs) {
        this.signBillPayVOs = signBillPayVOs;
    }

    public List<KindPay> getKindPays() {
        return kindPays;
    }

    public void setKindPays(List<KindPay> kindPays) {
        this.kindPays = kindPays;
    }

    public List<KindPayDetail> getKindPayDetails() {
        return kindPayDetails;
    }

    public void setKindPayDetails(List<KindPayDetail> kindPayDetails) {
        this.kindPayDetails = kindPayDetails;
    }

    public List<KindPayDetailOption> getKindPayDetailOptions() {
        return kindPayDetailOptions;
    }

    public void setKindPayDetailOptions(
            List<KindPayDetailOption> kindPayDetailOptions) {
        this.kindPayDetailOptions = kindPayDetailOptions;
    }

    public String[] getPayIds() {
        return payIds;
    }

    public void setPayIds(String[] payIds) {
        this.payIds = payIds;
    }

    public SignBill getSignBill() {
        return signBill;
    }

    public void setSignBill(SignBill signBill) {
        this.signBill = signBill;
    }

    public List<SignBill> getSignBills() {
        return signBills;
    }

    public void setSignBills(List<SignBill> signBills) {
        this.signBills = signBills;
    }

    public String[] getSignBillIds() {
        return signBillIds;
    }

    public void setSignBillIds(String[] signBillIds) {
        this.signBillIds = signBillIds;
    }

    public List<SignBillPayDetailVO> getSignBillPayDetailVOs() {
        return signBillPayDetailVOs;
    }

    public void setSignBillPayDetailVOs(
            List<SignBillPayDetailVO> signBillPayDetailVOs) {
        this.signBillPayDetailVOs = signBillPayDetailVOs;
    }

    public String getSignBillId() {
        return signBillId;
    }

    public void setSignBillId(String signBillId) {
        this.signBillId = signBillId;
    }

    /**
     * Keeps the criteria map out of the JSON result; the view reads it by other means.
     */
    @JSON(serialize = false)
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getKindPayName() {
        // A blank name is replaced by a fixed key and also stored in the field, so later reads
        // return that key.
        if (kindPayName == null || kindPayName.trim().length() == 0) {
            kindPayName = "MULTI_000293";
        }
        return kindPayName;
    }

    public void setKindPayName(String kindPayName) {
        this.kindPayName = kindPayName;
    }

    public List<DicSysItem> getPayModels() {
        return payModels;
    }

    public String getCardEntityId() {
        return cardEntityId;
    }

    public void setCardEntityId(String cardEntityId) {
        this.cardEntityId = cardEntityId;
    }

    /**
     * Card id and password have setters only, so they are bound from the request and passed on by
     * save but are never exposed through a getter.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
