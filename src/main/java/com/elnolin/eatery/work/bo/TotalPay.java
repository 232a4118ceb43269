/*
 * Holds one bill's amounts, discount ratio, invoice data, print counters and two status codes as
 * nullable boxed fields, with the Short constants declared below as the status values. initDefault
 * puts a fresh bill into a fixed start state, and isChanged compares the bill field by field
 * against an earlier snapshot to tell whether anything differs. Both rely on inherited members
 * (super.initDefault, getIsValid, FALSE), so they cover only this class's own fields plus the
 * valid flag.
 */
package com.elnolin.eatery.work.bo;

import com.elnolin.bo.BaseDiff;
import com.elnolin.bo.IChangeObject;

import java.util.Date;

/**
 * 账单: 一张或多张点菜单的结账信息。
 */
public class TotalPay extends BaseDiff implements IChangeObject {

	private static final long serialVersionUID = 1L;

	/** 未结账 */
	public static final Short STATUS_COMMON = Short.valueOf((short) 1);
	/** 已结账 */
	public static final Short STATUS_END = Short.valueOf((short) 2);
	/** 已作废 */
	public static final Short STATUS_CANCELED = Short.valueOf((short) 3);
	/** 未交班 */
	public static final Short SHIFT_STATUS_COMMON = Short.valueOf((short) 1);
	/** 已交班 */
	public static final Short SHIFT_STATUS_SHIFTTED = Short.valueOf((short) 2);
	/** 不打折的折扣率(%) */
	public static final Double DEFAULT_AGIO_RATE = Double.valueOf(100d);

	private String card;
	private String cardEntityId;
	private String cardId;
	private Double discountAmount;
	private Double invoice;
	private String invoiceCode;
	private String invoiceMemo;
	private Short isFullRatio;
	/**
	 * Left null by initDefault, unlike isFullRatio, so a new bill compared with a snapshot where
	 * this field (or isServiceFeeRatio) is FALSE counts as changed.
	 */
	private Short isMinConsumeRatio;
	private Short isServiceFeeRatio;
	/**
	 * Held as a Long with no unit fixed here, unlike currDate, which is a Date.
	 */
	private Long operateDate;
	private String operator;
	/**
	 * Takes the SHIFT_STATUS_* values; initDefault starts it at SHIFT_STATUS_COMMON.
	 */
	private Short overStatus;
	private Integer printnum1;
	private Integer printnum2;
	private Double ratio;
	private Double recieveAmount;
	private Double resultAmount;
	private Double sourceAmount;
	/**
	 * Takes the STATUS_* values. Because it is a boxed Short, compare it with equals, as same()
	 * does. == is true only when both sides are the same instance, and a deserialized value need
	 * not be.
	 */
	private Short status;
	/**
	 * A mutable Date stored by reference through the setter; isChanged compares it with
	 * Date.equals, that is, by its millisecond value.
	 */
	private Date currDate;
	private String discountPlanId;
	private Short isHide;
	private String opUserId;

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardEntityId() {
		return cardEntityId;
	}

	public void setCardEntityId(String cardEntityId) {
		this.cardEntityId = cardEntityId;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getInvoice() {
		return invoice;
	}

	public void setInvoice(Double invoice) {
		this.invoice = invoice;
	}

	public String getInvoiceCode() {
		return invoiceCode;
	}

	public void setInvoiceCode(String invoiceCode) {
		this.invoiceCode = invoiceCode;
	}

	public String getInvoiceMemo() {
		return invoiceMemo;
	}

	public void setInvoiceMemo(String invoiceMemo) {
		this.invoiceMemo = invoiceMemo;
	}

	public Short getIsFullRatio() {
		return isFullRatio;
	}

	public void setIsFullRatio(Short isFullRatio) {
		this.isFullRatio = isFullRatio;
	}

	public Short getIsMinConsumeRatio() {
		return isMinConsumeRatio;
	}

	public void setIsMinConsumeRatio(Short isMinConsumeRatio) {
		this.isMinConsumeRatio = isMinConsumeRatio;
	}

	public Short getIsServiceFeeRatio() {
		return isServiceFeeRatio;
	}

	public void setIsServiceFeeRatio(Short isServiceFeeRatio) {
		this.isServiceFeeRatio = isServiceFeeRatio;
	}

	public Long getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(Long operateDate) {
		this.operateDate = operateDate;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Short getOverStatus() {
		return overStatus;
	}

	public void setOverStatus(Short overStatus) {
		this.overStatus = overStatus;
	}

	public Integer getPrintnum1() {
		return printnum1;
	}

	public void setPrintnum1(Integer printnum1) {
		this.printnum1 = printnum1;
	}

	public Integer getPrintnum2() {
		return printnum2;
	}

	public void setPrintnum2(Integer printnum2) {
		this.printnum2 = printnum2;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
	}

	public Double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(Double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public Date getCurrDate() {
		return currDate;
	}

	public void setCurrDate(Date currDate) {
		this.currDate = currDate;
	}

	public String getDiscountPlanId() {
		return discountPlanId;
	}

	public void setDiscountPlanId(String discountPlanId) {
		this.discountPlanId = discountPlanId;
	}

	public Short getIsHide() {
		return isHide;
	}

	public void setIsHide(Short isHide) {
		this.isHide = isHide;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	/**
	 * A new bill: valid, not settled, not handed over, no discount and zero amounts.
	 */
	@Override
	public void initDefault() {
		super.initDefault();
		// Fields not set below stay null after this call: the card ids, invoice code and memo,
		// operateDate, operator, currDate, discountPlanId, opUserId and the other two ratio flags.
		this.status = STATUS_COMMON;
		this.overStatus = SHIFT_STATUS_COMMON;
		this.ratio = DEFAULT_AGIO_RATE;
		this.isFullRatio = FALSE;
		this.isHide = FALSE;
		// Amounts start at 0d rather than null, so a later set to 0.0 counts as no change in
		// isChanged, while -0.0 counts as a change because Double.equals tells 0.0 and -0.0 apart.
		this.sourceAmount = 0d;
		this.resultAmount = 0d;
		this.recieveAmount = 0d;
		this.discountAmount = 0d;
		this.invoice = 0d;
		this.printnum1 = 0;
		this.printnum2 = 0;
	}

	/**
	 * Changed unless the previous state is the same kind of object with equal values.
	 */
	@Override
	public boolean isChanged(Object before) {
		// instanceof is false for null, so a null or foreign snapshot always reports a change.
		if (!(before instanceof TotalPay)) {
			return true;
		}
		TotalPay last = (TotalPay) before;
		// All 24 instance fields and the inherited valid flag must match for no change; other
		// inherited state is not compared. For example, two bills that differ only in printnum1, 0
		// against 1, give true. Double fields must be exactly equal, so 10.0 against 10.000000001
		// is a change.
		return !(same(getIsValid(), last.getIsValid())
				&& same(card, last.card)
				&& same(cardEntityId, last.cardEntityId)
				&& same(cardId, last.cardId)
				&& same(discountAmount, last.discountAmount)
				&& same(invoice, last.invoice)
				&& same(invoiceCode, last.invoiceCode)
				&& same(invoiceMemo, last.invoiceMemo)
				&& same(isFullRatio, last.isFullRatio)
				&& same(isMinConsumeRatio, last.isMinConsumeRatio)
				&& same(isServiceFeeRatio, last.isServiceFeeRatio)
				&& same(operateDate, last.operateDate)
				&& same(operator, last.operator)
				&& same(overStatus, last.overStatus)
				&& same(printnum1, last.printnum1)
				&& same(printnum2, last.printnum2)
				&& same(ratio, last.ratio)
				&& same(recieveAmount, last.recieveAmount)
				&& same(resultAmount, last.resultAmount)
				&& same(sourceAmount, last.sourceAmount)
				&& same(status, last.status)
				&& same(currDate, last.currDate)
				&& same(discountPlanId, last.discountPlanId)
				&& same(isHide, last.isHide)
				&& same(opUserId, last.opUserId));
	}

	/**
	 * Null-safe equality: both null gives true, one null gives false, otherwise the result is
	 * a.equals(b). So null against 0d counts as different.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
