/*
 * A kitchen pickup bill for one order line, with two parallel quantity sets: ordered units
 * (originNum, backNum, realNum) and billing units (originAccountNum, backAccountNum,
 * realAccountNum). Each reduce method moves quantity from real to back, capped at what remains,
 * and returns the amount moved, which a caller can subtract from what it still has to return.
 * refreshRealAccountNum rebuilds the billing remainder from origin and back, and refreshUsedTime
 * derives waiting minutes from getCreateTime. Every quantity these methods store is rounded to
 * five decimals.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 厨房领取单: 一次下单/加菜对应的出品数量。
 */
public class InstanceGetBill extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 已下单 */
	public static final Short STATUS_CONFIRM = Short.valueOf((short) 1);
	/** 已出品 */
	public static final Short STATUS_END = Short.valueOf((short) 3);
	/** 已结账 */
	public static final Short STATUS_END_PAY = Short.valueOf((short) 4);

	private String accountUnit;
	private String areaId;
	/**
	 * The returned quantity in billing units: reduceNumber raises it and refreshRealAccountNum
	 * subtracts it.
	 */
	private Double backAccountNum;
	private Double backNum;
	private String instanceId;
	private Short isWait;
	private Short kind;
	private String makeName;
	private String menuId;
	private String menuName;
	private String orderId;
	private Double originAccountNum;
	private Double originNum;
	private String pantryCard;
	private String pantryPointId;
	private String parentMenuName;
	private String prodPlanId;
	private Double realAccountNum;
	/**
	 * What is left to serve in ordered units: reduceBuyNumber lowers it and raises backNum by the
	 * same amount.
	 */
	private Double realNum;
	private String seatName;
	private String specName;
	private Short status;
	private String tableName;
	private String taste;
	private String unit;
	/**
	 * Whole minutes as a string, or null when no creation time is known; only refreshUsedTime sets
	 * it.
	 */
	private String usedTime;
	private String workerId;
	private String opUserId;

	public String getAccountUnit() {
		return accountUnit;
	}

	public void setAccountUnit(String accountUnit) {
		this.accountUnit = accountUnit;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public Double getBackAccountNum() {
		return backAccountNum;
	}

	public void setBackAccountNum(Double backAccountNum) {
		this.backAccountNum = backAccountNum;
	}

	public Double getBackNum() {
		return backNum;
	}

	public void setBackNum(Double backNum) {
		this.backNum = backNum;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public Short getIsWait() {
		return isWait;
	}

	public void setIsWait(Short isWait) {
		this.isWait = isWait;
	}

	public Short getKind() {
		return kind;
	}

	public void setKind(Short kind) {
		this.kind = kind;
	}

	public String getMakeName() {
		return makeName;
	}

	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public Double getOriginAccountNum() {
		return originAccountNum;
	}

	public void setOriginAccountNum(Double originAccountNum) {
		this.originAccountNum = originAccountNum;
	}

	public Double getOriginNum() {
		return originNum;
	}

	public void setOriginNum(Double originNum) {
		this.originNum = originNum;
	}

	public String getPantryCard() {
		return pantryCard;
	}

	public void setPantryCard(String pantryCard) {
		this.pantryCard = pantryCard;
	}

	public String getPantryPointId() {
		return pantryPointId;
	}

	public void setPantryPointId(String pantryPointId) {
		this.pantryPointId = pantryPointId;
	}

	public String getParentMenuName() {
		return parentMenuName;
	}

	public void setParentMenuName(String parentMenuName) {
		this.parentMenuName = parentMenuName;
	}

	public String getProdPlanId() {
		return prodPlanId;
	}

	public void setProdPlanId(String prodPlanId) {
		this.prodPlanId = prodPlanId;
	}

	public Double getRealAccountNum() {
		return realAccountNum;
	}

	public void setRealAccountNum(Double realAccountNum) {
		this.realAccountNum = realAccountNum;
	}

	public Double getRealNum() {
		return realNum;
	}

	public void setRealNum(Double realNum) {
		this.realNum = realNum;
	}

	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTaste() {
		return taste;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	/**
	 * Takes up to the given ordered quantity off this bill (as returned) and answers how much was
	 * taken.
	 */
	public Double reduceBuyNumber(Double number) {
		// A null remainder counts as 0, so nothing can be taken and the method returns 0.
		double real = this.realNum == null ? 0d : this.realNum.doubleValue();
		// Caps the request at what remains, and a negative request clamps to 0 instead of adding
		// back. For example, realNum 3 with number 5 gives reduce 3, so backNum rises by 3,
		// realNum becomes 0 and the method returns 3.
		double reduce = Math.min(real, number == null ? 0d : number.doubleValue());
		if (reduce < 0d) {
			reduce = 0d;
		}
		// Rounding keeps sums such as 0.1 + 0.2 from storing float tails like 0.30000000000000004.
		this.backNum = round(nz(this.backNum) + reduce);
		this.realNum = round(real - reduce);
		return Double.valueOf(reduce);
	}

	/**
	 * Takes up to the given billed quantity off this bill (as returned) and answers how much was
	 * taken.
	 */
	public Double reduceNumber(Double number) {
		// Runs the same steps as reduceBuyNumber on the billing-unit fields and leaves the
		// ordered-unit fields alone. For example, realAccountNum 2.5 with number 1 raises
		// backAccountNum by 1, leaves realAccountNum at 1.5 and returns 1.
		double real = this.realAccountNum == null ? 0d : this.realAccountNum.doubleValue();
		double reduce = Math.min(real, number == null ? 0d : number.doubleValue());
		if (reduce < 0d) {
			reduce = 0d;
		}
		this.backAccountNum = round(nz(this.backAccountNum) + reduce);
		this.realAccountNum = round(real - reduce);
		return Double.valueOf(reduce);
	}

	/**
	 * The billed quantity still to serve is the ordered one less the returned one.
	 */
	public void refreshRealAccountNum() {
		// Unlike reduceNumber this has no cap: if backAccountNum exceeds originAccountNum the
		// result goes negative, so 2 - 3 gives -1. Call it after setting either input directly to
		// bring realAccountNum back in line.
		this.realAccountNum = round(nz(this.originAccountNum) - nz(this.backAccountNum));
	}

	/**
	 * Minutes this bill has been waiting since it was created.
	 */
	public void refreshUsedTime() {
		Long created = getCreateTime();
		if (created == null) {
			this.usedTime = null;
			return;
		}
		// Treats the creation time as epoch milliseconds, like System.currentTimeMillis. Integer
		// division floors to whole minutes, so 150000 ms gives 2. A creation time in the future
		// gives a negative count, which is clamped to 0.
		long minutes = (System.currentTimeMillis() - created.longValue()) / 60000L;
		this.usedTime = String.valueOf(Math.max(0L, minutes));
	}

	private static double nz(Double value) {
		// Lets unset quantity fields read as 0 in sums.
		return value == null ? 0d : value.doubleValue();
	}

	private static double round(double value) {
		// Five decimal places via Math.round, with halves rounding toward positive infinity; for
		// example, 1.234567 becomes 1.23457.
		return Math.round(value * 100000d) / 100000d;
	}
}
