/*
 * One step in a pickup bill's operation log: an action code, the bill it refers to, a card id, a
 * quantity and the user. reduceOpNum is the only method with logic, lowering the quantity of this
 * step.
 */
package com.elnolin.kitchen.bo;

import com.elnolin.bo.BaseDiff;

/**
 * 领取单的操作流水。
 */
public class InstanceGetOp extends BaseDiff {

	private static final long serialVersionUID = 1L;

	/** 绑定传菜卡 */
	public static final Short ACTION_RELATIVE = Short.valueOf((short) 5);
	/** 出品完成 */
	public static final Short ACTION_END = Short.valueOf((short) 3);

	private Short action;
	private String instanceGetBillId;
	private String kitchenPalmId;
	private Double opNum;
	private String opUserId;

	public Short getAction() {
		return action;
	}

	public void setAction(Short action) {
		this.action = action;
	}

	public String getInstanceGetBillId() {
		return instanceGetBillId;
	}

	public void setInstanceGetBillId(String instanceGetBillId) {
		this.instanceGetBillId = instanceGetBillId;
	}

	public String getKitchenPalmId() {
		return kitchenPalmId;
	}

	public void setKitchenPalmId(String kitchenPalmId) {
		this.kitchenPalmId = kitchenPalmId;
	}

	public Double getOpNum() {
		return opNum;
	}

	public void setOpNum(Double opNum) {
		this.opNum = opNum;
	}

	public String getOpUserId() {
		return opUserId;
	}

	public void setOpUserId(String opUserId) {
		this.opUserId = opUserId;
	}

	/**
	 * Takes the given quantity off this step (never below zero).
	 */
	public void reduceOpNum(Double number) {
		double current = this.opNum == null ? 0d : this.opNum.doubleValue();
		double value = current - (number == null ? 0d : number.doubleValue());
		// A result below zero is stored as 0; any other result is rounded to five decimals. For
		// example, opNum 2 with number 2.5 gives 0, and a null opNum with number -1 gives 1.
		this.opNum = value < 0d ? 0d : Math.round(value * 100000d) / 100000d;
	}
}
