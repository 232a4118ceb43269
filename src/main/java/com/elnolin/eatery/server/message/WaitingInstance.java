/*
 * Holds one dish line of a waiting order as plain properties with no logic: each getter returns
 * the field as stored and each setter replaces it. Every property is a String or a boxed number,
 * so any value a message leaves out reads as null rather than zero, and callers must check before
 * unboxing.
 */
package com.elnolin.eatery.server.message;

import com.elnolin.bo.BaseDiff;

/**
 * A dish of a waiting order as the message server sends it (WaitingOrderDetail), copied into the
 * stored docking WaitingInstance.
 */
public class WaitingInstance extends BaseDiff {

	/**
	 * Fixed at 1, so Java serialization still reads streams written before fields were added or
	 * removed; a field missing from the stream comes back null.
	 */
	private static final long serialVersionUID = 1L;

	/** 排队单id */
	private String orderId;

	/** 菜名 */
	private String name;

	/** 菜id */
	private String menuId;

	/** 菜类id */
	private String kindMenuId;

	/** 类型 */
	private Short kind;

	/** 做法id */
	private String makeId;

	/** 做法 */
	private String makeName;

	/** 做法加价 */
	private Double makePrice;

	/** 做法加价方式 */
	private Short makePriceMode;

	/** 规格id */
	private String specDetailId;

	/** 规格 */
	private String specDetailName;

	/** 规格价 */
	private Double specDetailPrice;

	/** 规格价方式 */
	private Short specPriceMode;

	/** 点菜数量 */
	private Double num;

	/** 结账数量 */
	private Double accountNum;

	/** 点菜单位 */
	private String unit;

	/** 结账单位 */
	private String accountUnit;

	/** 单价 */
	private Double price;

	/** 价格方式 */
	private Short priceMode;

	/** 是否打折 */
	private Short isRatio;

	/** 口味 */
	private String taste;

	/** 备注 */
	private String memo;

	/**
	 * Commented as the waiting-order id, like orderId in BaseWaitingMessage;
	 * BaseWaitingOrder.orderId is instead commented as the shop's own order id, so the two are not
	 * interchangeable.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getKindMenuId() {
		return kindMenuId;
	}

	public void setKindMenuId(String kindMenuId) {
		this.kindMenuId = kindMenuId;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getMakeId() {
		return makeId;
	}

	public void setMakeId(String makeId) {
		this.makeId = makeId;
	}

	public String getMakeName() {
		return makeName;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	/**
	 * The surcharge for the chosen make; how it combines with price is given by makePriceMode,
	 * whose codes this class does not interpret.
	 */
	public Double getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public Short getMakePriceMode() {
		return makePriceMode;
	}

	public void setMakePriceMode(Short makePriceMode) {
		this.makePriceMode = makePriceMode;
	}

	public String getSpecDetailId() {
		return specDetailId;
	}

	public void setSpecDetailId(String specDetailId) {
		this.specDetailId = specDetailId;
	}

	public String getSpecDetailName() {
		return specDetailName;
	}

	public void setSpecDetailName(String specDetailName) {
		this.specDetailName = specDetailName;
	}

	/**
	 * Paired with specPriceMode in the same way as makePrice with makePriceMode; nothing here
	 * applies either mode or adds the prices to price.
	 */
	public Double getSpecDetailPrice() {
		return specDetailPrice;
	}

	public void setSpecDetailPrice(Double specDetailPrice) {
		this.specDetailPrice = specDetailPrice;
	}

	public Short getSpecPriceMode() {
		return specPriceMode;
	}

	public void setSpecPriceMode(Short specPriceMode) {
		this.specPriceMode = specPriceMode;
	}

	/**
	 * The ordered quantity, counted in unit; accountNum is the billed quantity in accountUnit. The
	 * two are stored independently and nothing here keeps them equal.
	 */
	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
	}

	public Double getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(Double accountNum) {
		this.accountNum = accountNum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getAccountUnit() {
		return accountUnit;
	}

	public void setAccountUnit(String accountUnit) {
		this.accountUnit = accountUnit;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Short getPriceMode() {
		return priceMode;
	}

	public void setPriceMode(Short priceMode) {
		this.priceMode = priceMode;
	}

	/**
	 * A Short flag rather than a boolean, so null is possible and distinct from both flag values.
	 */
	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
