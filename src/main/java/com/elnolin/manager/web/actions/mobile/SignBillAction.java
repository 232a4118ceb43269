/*
 * Serves sign-bill screens: it lists unpaid and paid bills over a date range, pays, edits and
 * deletes bills, and shows pay kinds, details and orders. The init methods default the range to
 * the start of the current month through now. The list methods take the range from the request and
 * stretch its end to 23:59:59. Request values arrive through the setters and results are kept in
 * fields read by the getters. The unpaid list and the list and save paths are limited to the
 * current entity. listNoPay sets kindPayName through loadKindPayName, and getKindPayName falls
 * back to a default key when that name is missing.
 */
package com.elnolin.manager.web.actions.mobile;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.operations.vo.SignBillPayDetailVO;
import com.elnolin.eatery.operations.vo.SignBillPayVO;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.KindPayDetail;
import com.elnolin.eatery.pay.bo.KindPayDetailOption;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.setting.vo.SignBillRecordVO;
import com.elnolin.eatery.setting.vo.SignBillVO;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SignBill;
import com.elnolin.manager.operations.service.IOperatorService;
import com.elnolin.manager.service.IKindPayService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SignBillAction extends ActionSupport {

	private static final long serialVersionUID = 6994939756819407926L;

	private IOperatorService operatorService;

	private IKindPayService kindPayService;

	private IBaseService baseService;

	private List<Order> orders;

	private String signBillId;

	private String[] payIds;

	private String[] signBillIds;

	private SignBill signBill;

	private Date startDate;

	private Date endDate;

	private String kindPayId;

	private String memo;

	private String kindPayName;

	private String totalPayId;

	private List<SignBillPayVO> signBillPayVOs;

	private List<KindPay> kindPays;

	private List<SignBill> signBills;
	
	private List<SignBillVO> signBillVOs;
	
	private SignBillRecordVO signBillRecord;

	private List<SignBillPayDetailVO> signBillPayDetailVOs;

	private List<KindPayDetail> kindPayDetails;

	private List<KindPayDetailOption> kindPayDetailOptions;

	private Map<String, String> params;

	private String startDateStr;

	private String endDateStr;

	private String payId;

	/**
	 * 签单未付款
	 * 
	 * @return 签单未付款
	 */
	public String initNoPay() {
		// endDate is taken before the day is changed. Setting DATE to 1 keeps the time of day, so
		// a call on the 20th at 15:30 gives an endDate of the 20th at 15:30 and a startDate of the
		// 1st at 15:30.
		Calendar cal = Calendar.getInstance();
		endDate = cal.getTime();
		cal.set(Calendar.DATE, 1);
		startDate = cal.getTime();
		// Formatting to a date alone and parsing it again with 00:00:00 drops that time of day, so
		// the query starts at midnight on the 1st. startDate itself still holds the time.
		String start = DateUtil.convertDate2String(startDate, "yyyy-MM-dd");
		kindPays = kindPayService.findAllKindPays();
		// A placeholder pay kind with an empty id is put first, labelled by a resource key. A null
		// service result is first replaced by an empty list so the insert can run.
		KindPay kindPay = new KindPay();
		kindPay.setId("");
		kindPay.setName("MULTI_000277");
		if (kindPays == null) {
			kindPays = new ArrayList<KindPay>();
		}
		kindPays.add(0, kindPay);
		// kindPayId and memo are cleared so the first load uses no pay-kind or memo filter, even
		// when the request set them.
		kindPayId = null;
		memo = null;
		signBillPayVOs = operatorService.querySignBillNoPay(DateUtil.convertString2Date(start
				+ " 00:00:00", "yyyy-MM-dd HH:mm:ss"), endDate, kindPayId, memo, Platform
				.getEntityId());
		return SUCCESS;
	}

	/**
	 * 签单已付款
	 * 
	 * @return 签单已付款
	 */
	public String initPay() {
		// Same month-to-now range as initNoPay, with the start parsed again to midnight, but with
		// no pay-kind filter.
		Calendar cal = Calendar.getInstance();
		endDate = cal.getTime();
		cal.set(Calendar.DATE, 1);
		startDate = cal.getTime();
		String start = DateUtil.convertDate2String(startDate, "yyyy-MM-dd");
		memo = null;
		signBills = operatorService.querySignBillPay(DateUtil.convertString2Date(start
				+ " 00:00:00", "yyyy-MM-dd HH:mm:ss"), endDate, memo, Platform.getEntityId());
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

	public String update() {
		// The bill is reloaded from storage and checked against the current entity before any
		// change. A bill of another entity returns ERROR and nothing is saved.
		SignBill bill = baseService.get(SignBill.class, signBill.getId());
		if (!Platform.getEntityId().equals(bill.getEntityId())) {
			return ERROR;
		}
		// Operator and entity come from the current session. Company, fees and memo come from the
		// submitted bill, and the other stored fields stay as they were.
		bill.setOperator(Platform.getCurrentUser());
		bill.setEntityId(Platform.getEntityId());
		bill.setCompany(signBill.getCompany());
		bill.setFee(signBill.getFee());
		bill.setRealFee(signBill.getRealFee());
		bill.setMemo(signBill.getMemo());
		operatorService.saveSignBill(bill);
		return SUCCESS;
	}

	public String queryKindPayOfSignBill() {
		kindPays = kindPayService.findAllKindPays();
		return SUCCESS;
	}

	public String querySignBills() {
		signBillVOs = kindPayService.findSignBills(kindPayId, startDate, endDate);
		return SUCCESS;
	}
	
	/**
	 * signBillId is looked up as a pay. When none is found, signBillRecord keeps whatever it held
	 * and the method still returns SUCCESS.
	 */
	public String getSignBillRecordVO() {
		Pay pay = kindPayService.findPay(signBillId);
		if(pay != null) {
			signBillRecord = this.kindPayService.findSignBillRecord(pay.getId());
		}
		return SUCCESS;
	}

	/**
	 * Builds a new bill from the submitted fields, stamped with the current user and the current
	 * time in milliseconds. It is then paid against the ids in payIds, with the last three
	 * arguments passed as null.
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
		operatorService.paySignBill(bill, payIds, null, null, null);
		return SUCCESS;
	}

	/**
	 * 根据条件查询不同付款方式的签单
	 */
	public String listNoPay() {
		// The end is moved to 23:59:59 of its day, so an end on the 15th takes in bills up to the
		// 15th at 23:59:59. startDate is used as sent. The pay-kind name is loaded for display
		// afterwards.
		String end = DateUtil.convertDate2String(endDate, "yyyy-MM-dd");
		signBillPayVOs = operatorService.querySignBillNoPay(startDate, DateUtil.convertString2Date(
				end + " 23:59:59", "yyyy-MM-dd HH:mm:ss"), kindPayId, memo, Platform.getEntityId());
		loadKindPayName();
		return SUCCESS;
	}

	private void loadKindPayName() {
		// A null or blank kindPayId skips the lookup, and so does an id with no stored pay kind.
		// kindPayName is then left as it was and the getter supplies its default.
		if (kindPayId != null && kindPayId.trim().length() > 0) {
			KindPay kindPay = baseService.get(KindPay.class, kindPayId);
			if (kindPay != null) {
				kindPayName = kindPay.getName();
			}
		}
	}

	/**
	 * 根据日期和备注查询已付款的签单
	 */
	public String listPay() {
		// Both strings must be in yyyy-MM-dd form. They are padded to 00:00:00 and 23:59:59 so
		// both end days are covered in full.
		signBills = operatorService.querySignBillPay(DateUtil.convertString2Date(startDateStr
				+ " 00:00:00", "yyyy-MM-dd HH:mm:ss"), DateUtil.convertString2Date(endDateStr
				+ " 23:59:59", "yyyy-MM-dd HH:mm:ss"), memo, Platform.getEntityId());
		return SUCCESS;
	}

	public String queryOrder() {
		// With no totalPayId, orders keeps its earlier value.
		if (totalPayId != null) {
			orders = kindPayService.findKindPayOrders(totalPayId);
		}
		return SUCCESS;
	}
	
	/**
	 * 选择一个付款方式之后查询付款详情
	 */
	public String changeKindPay() {
		// A placeholder detail with id "0" is put first, labelled by a resource key. A null
		// service result is replaced by an empty list beforehand so the insert can run.
		kindPayDetails = kindPayService.findKindPayDetails(kindPayId);
		KindPayDetail kindPayDetail = new KindPayDetail();
		kindPayDetail.setId("0");
		kindPayDetail.setName("MULTI_000277");
		if (kindPayDetails == null) {
			kindPayDetails = new ArrayList<KindPayDetail>();
		}
		kindPayDetails.add(0, kindPayDetail);
		return SUCCESS;
	}

	public void setOperatorService(IOperatorService operatorService) {
		this.operatorService = operatorService;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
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

	public void setKindPayService(IKindPayService kindPayService) {
		this.kindPayService = kindPayService;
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

	public void setKindPayDetailOptions(List<KindPayDetailOption> kindPayDetailOptions) {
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

	public void setSignBillPayDetailVOs(List<SignBillPayDetailVO> signBillPayDetailVOs) {
		this.signBillPayDetailVOs = signBillPayDetailVOs;
	}

	public String getSignBillId() {
		return signBillId;
	}

	public void setSignBillId(String signBillId) {
		this.signBillId = signBillId;
	}

	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getTotalPayId() {
		return totalPayId;
	}

	public void setTotalPayId(String totalPayId) {
		this.totalPayId = totalPayId;
	}

	public String getKindPayName() {
		// A null or blank name is replaced by a resource key and stored back in the field, so
		// later reads return that key too.
		if (kindPayName == null || kindPayName.trim().length() == 0) {
			kindPayName = "MULTI_000293";
		}
		return kindPayName;
	}

	public void setKindPayName(String kindPayName) {
		this.kindPayName = kindPayName;
	}

	public List<SignBillVO> getSignBillVOs() {
		return signBillVOs;
	}

	public void setSignBillVOs(List<SignBillVO> signBillVOs) {
		this.signBillVOs = signBillVOs;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public String getStartDateStr() {
		return startDateStr;
	}

	public void setStartDateStr(String startDateStr) {
		this.startDateStr = startDateStr;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public SignBillRecordVO getSignBillRecord() {
		return signBillRecord;
	}

	public void setSignBillRecord(SignBillRecordVO signBillRecord) {
		this.signBillRecord = signBillRecord;
	}

}
