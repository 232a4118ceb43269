/*
 * Describes a pay kind as a BaseDiff bean and forms the top of a three-level tree: kindPayDetails
 * lists KindPayDetail entries, each of which names its KindPayDetailOption entries in options.
 * Each level also points back to its parent by id (kindPayId, kindPayDetailId). The flags are
 * Short fields, and kind holds one of the Integer constants below.
 */
package com.elnolin.eatery.pay.bo;

import com.elnolin.bo.BaseDiff;

import java.util.List;

public class KindPay extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 现金 */
	public static final Integer CASH = Integer.valueOf(0);
	/** 刷卡 */
	public static final Integer CARD = Integer.valueOf(1);
	/** 储值卡 */
	public static final Integer SAVING_CARD = Integer.valueOf(2);
	/** 挂账 */
	public static final Integer CREDIT_ACCOUNT = Integer.valueOf(3);
	/** 代金券 */
	public static final Integer VOUCHER = Integer.valueOf(4);
	/** 免单 */
	public static final Integer FREE_BILL = Integer.valueOf(5);
	/** 第三方支付 */
	public static final Integer THIRDPART_PAY = Integer.valueOf(6);
	/** 其它 */
	public static final Integer OTHER = Integer.valueOf(9);

	private String code;
	/**
	 * The is... flags are Short, not Boolean, and this class fixes no yes or no values for them,
	 * so compare them against the codes the rest of the program uses.
	 */
	private Short isCard;
	private Short isCharge;
	private Short isDegree;
	private Short isInclude;
	private Short isSignBill;
	private Short isThirdPart;
	/**
	 * Compare with the constants through equals, as in KindPay.CASH.equals(getKind()), which gives
	 * false instead of throwing when kind is null. The constants skip 7 and 8, and OTHER is 9.
	 */
	private Integer kind;
	private String memo;
	private String name;
	/**
	 * The underscore stays in both the field and the accessors (getOrign_Id), so any mapping by
	 * property name must use exactly this spelling.
	 */
	private String orign_Id;
	private Integer sortCode;
	private Short thirdPartKind;
	private String thirdPartUrl;
	private Short isExtra;
	/**
	 * This is null until set, not an empty list. The setter neither checks nor fills the kindPayId
	 * of the entries it receives.
	 */
	private List<KindPayDetail> kindPayDetails;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Short getIsCard() {
		return isCard;
	}

	public void setIsCard(Short isCard) {
		this.isCard = isCard;
	}

	public Short getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(Short isCharge) {
		this.isCharge = isCharge;
	}

	public Short getIsDegree() {
		return isDegree;
	}

	public void setIsDegree(Short isDegree) {
		this.isDegree = isDegree;
	}

	public Short getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Short isInclude) {
		this.isInclude = isInclude;
	}

	public Short getIsSignBill() {
		return isSignBill;
	}

	public void setIsSignBill(Short isSignBill) {
		this.isSignBill = isSignBill;
	}

	public Short getIsThirdPart() {
		return isThirdPart;
	}

	public void setIsThirdPart(Short isThirdPart) {
		this.isThirdPart = isThirdPart;
	}

	public Integer getKind() {
		return kind;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrign_Id() {
		return orign_Id;
	}

	public void setOrign_Id(String orign_Id) {
		this.orign_Id = orign_Id;
	}

	public Integer getSortCode() {
		return sortCode;
	}

	public void setSortCode(Integer sortCode) {
		this.sortCode = sortCode;
	}

	public Short getThirdPartKind() {
		return thirdPartKind;
	}

	public void setThirdPartKind(Short thirdPartKind) {
		this.thirdPartKind = thirdPartKind;
	}

	public String getThirdPartUrl() {
		return thirdPartUrl;
	}

	public void setThirdPartUrl(String thirdPartUrl) {
		this.thirdPartUrl = thirdPartUrl;
	}

	public Short getIsExtra() {
		return isExtra;
	}

	public void setIsExtra(Short isExtra) {
		this.isExtra = isExtra;
	}

	public List<KindPayDetail> getKindPayDetails() {
		return kindPayDetails;
	}

	public void setKindPayDetails(List<KindPayDetail> kindPayDetails) {
		this.kindPayDetails = kindPayDetails;
	}
}
