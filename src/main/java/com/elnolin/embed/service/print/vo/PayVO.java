/*
 * Builds a printable summary of one payment: it resolves the payment kind through the cache
 * service, copies the amounts from the Pay with null charge and pay turned to zero, and joins the
 * non-blank detail memos with "/". The no-argument constructor and setters let other code, such as
 * ShiftDetail, fill in only a name and a fee. Blank or unresolvable kind ids fall back to shared
 * placeholder KindPay instances that the static block builds once.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PayVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared placeholders returned by getKindPay, so the same instance backs many PayVOs and
	 * changing one would change them all; each is set to non-charge, so hasCharge comes out false
	 * for them.
	 */
	private static final KindPay RESERVE_KINDPAY = new KindPay();
	
	private static final KindPay UNKNOW_KINDPAY = new KindPay();

	private static final KindPay INTERNET_KINDPAY = new KindPay();
	
	static {
		RESERVE_KINDPAY.setName("定金");
		RESERVE_KINDPAY.setIsCharge(KindPay.FALSE);
		
		INTERNET_KINDPAY.setName("网络支付");
		INTERNET_KINDPAY.setIsCharge(KindPay.FALSE);
		
		UNKNOW_KINDPAY.setName("未知");
		UNKNOW_KINDPAY.setIsCharge(KindPay.FALSE);
	}

	private String name;

	private String memo;

	private boolean hasCharge;

	private double fee;

	private double charge;

	private double realPay;

	public PayVO() {
	}

	public PayVO(Pay pay, List<PayDetail> payDetails) {
		ICacheService cacheService = Platform.getBeanFactory().getBean(
				ICacheService.class);
		KindPay kindPay = getKindPay(cacheService, pay.getKindPayId());
		// Only Base.TRUE counts as charged; a null or any other value gives false.
		this.hasCharge = Base.TRUE.equals(kindPay.getIsCharge());
		this.name = kindPay.getName();
		// realPay is taken from getFee while fee below is taken from getPay; only charge and fee
		// pass through nullToZero.
		this.realPay = pay.getFee();
		this.charge = NumberUtils.nullToZero(pay.getCharge());
		this.fee = NumberUtils.nullToZero(pay.getPay());

		// With null or empty details memo stays null; with details whose memos are all blank it
		// becomes an empty string.
		if (payDetails != null && !payDetails.isEmpty()) {
			StringBuilder memos = new StringBuilder();
			for (PayDetail payDetail : payDetails) {
				if (payDetail.getMemo() != null && payDetail.getMemo().trim().length() > 0) {
					// The separator goes only between kept memos, so memos " a ", "" and "b" give
					// "a/b" with no leading or trailing slash.
					if (memos.length() > 0) {
						memos.append("/");
					}
					memos.append(payDetail.getMemo().trim());
				}
			}
			this.memo = memos.toString();
		} 
	}

	/**
	 * A blank id returns the unknown placeholder without touching the cache, and a cache hit wins
	 * even for "1" or "2"; the reserved mapping applies only when the cache has no entry.
	 */
	private KindPay getKindPay(ICacheService cacheService, String kindPayId) {
		if (StringUtils.isBlank(kindPayId)) {
			return UNKNOW_KINDPAY;
		}
		
		KindPay kindPay = cacheService.getKindPayById(kindPayId);
		if (kindPay != null) {
			return kindPay;
		}
		
		//当结账方式id是系统预留时应返回特定结账方式
		if ("1".equals(kindPayId)) {
			return RESERVE_KINDPAY;
		} else if ("2".equals(kindPayId)) {
			return INTERNET_KINDPAY;
		}
		
		return UNKNOW_KINDPAY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public boolean isHasCharge() {
		return hasCharge;
	}

	public void setHasCharge(boolean hasCharge) {
		this.hasCharge = hasCharge;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getCharge() {
		return charge;
	}

	public void setCharge(double charge) {
		this.charge = charge;
	}

	public double getRealPay() {
		return realPay;
	}

	public void setRealPay(double realPay) {
		this.realPay = realPay;
	}

}
