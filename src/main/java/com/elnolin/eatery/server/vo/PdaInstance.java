/*
 * Serializable, mutable record of one item line: ids for itself, a service, a relation, a menu and
 * a worker, plus quantity, fee, price, taste, status, make details, account and buy fields, and
 * four int flags. It has no logic; each field has a plain getter and setter. Object-typed fields
 * stay null until set, while type, isConfirm, isWait and isRatio default to 0.
 */
package com.elnolin.eatery.server.vo;

import java.io.Serializable;

public class PdaInstance implements Serializable {

	/**
	 * Fixed serial version id; changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = -2674600877937928776L;

	private String id;

	private String serviceId;

	private String relationId;

	private String menuId;

	/**
	 * Quantity as a Double, so fractional amounts fit; null until set.
	 */
	private Double number;

	private Double fee;

	private String workerId;

	private String taste;

	private Short status;

	private String makeId;

	private String makeName;

	/**
	 * Price attached to the make choice; makePriceMode is stored beside it, but this class applies
	 * no pricing rule to either.
	 */
	private Double makePrice;

	private String name;

	private Double price;

	private String account;

	private String kindName;

	private String buyAccount;

	private Double buyNumber;

	private Short makePriceMode;

	/**
	 * This and the next three flags are primitives, so they cannot be null and read 0 when never
	 * set, unlike the boxed fields above.
	 */
	private int type;

	private int isConfirm;

	private int isWait;

	/**
	 * Held as int here while MenuVO keeps isRatio as a Short, so copying from MenuVO needs a
	 * conversion and a null check to avoid NullPointerException on unboxing.
	 */
	private int isRatio;

	public Short getMakePriceMode() {
		return makePriceMode;
	}

	public void setMakePriceMode(Short makePriceMode) {
		this.makePriceMode = makePriceMode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getRelationId() {
		return relationId;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public Double getNumber() {
		return number;
	}

	public void setNumber(Double number) {
		this.number = number;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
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

	public Double getMakePrice() {
		return makePrice;
	}

	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsConfirm() {
		return isConfirm;
	}

	public void setIsConfirm(int isConfirm) {
		this.isConfirm = isConfirm;
	}

	public int getIsWait() {
		return isWait;
	}

	public void setIsWait(int isWait) {
		this.isWait = isWait;
	}

	public int getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(int isRatio) {
		this.isRatio = isRatio;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getBuyAccount() {
		return buyAccount;
	}

	public void setBuyAccount(String buyAccount) {
		this.buyAccount = buyAccount;
	}

	public Double getBuyNumber() {
		return buyNumber;
	}

	public void setBuyNumber(Double buyNumber) {
		this.buyNumber = buyNumber;
	}

}
