/*
 * Abstract base for PDA bills that carries three string identifiers (bill instance, pda and order)
 * through plain accessors for subclasses; nothing validates or links them.
 */
package com.elnolin.pda.bo.base;

/**
 * pda单据基类
 */
public abstract class BasePdaBill {
	// 单据实例编号
	private String instanceId;
	// 盘点id
	private String pdaId;
	// 订单编号
	private String orderId;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getPdaId() {
		return pdaId;
	}

	public void setPdaId(String pdaId) {
		this.pdaId = pdaId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
