/*
 * Serializable data holder for a customer bill printout. It carries ordered items, the service-fee
 * ratio and flag, the service terminal bill, the reprint count and the shop details, all through
 * plain accessors.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.vo.ServiceBillVO;

import java.io.Serializable;
import java.util.Date;

public class CustomerBillVO extends ShopPrintVO implements Serializable {
	private static final long serialVersionUID = 5823201066727021609L;
	/**
	 * Defaults to the time the object was created, so it has a value even if setOperateDate is
	 * never called.
	 */
	private Date operateDate = new Date();
	private OrderVO[] orders;// 点菜单列表
	private Double ratio;// 服务费比率
	// 服务终端
	private ServiceBillVO serviceBill;
	private int printTimes;
	private boolean hasRatio;//标识是否允许服务费
	private ShopDetail shopDetail3;//店铺信息
	
	public Date getOperateDate() {
		return operateDate;
	}

	public OrderVO[] getOrders() {
		return orders;
	}

	public int getPrintTimes() {
		return printTimes;
	}

	public Double getRatio() {
		return ratio;
	}

	public ServiceBillVO getServiceBill() {
		return serviceBill;
	}

	public boolean isHasRatio() {
		return hasRatio;
	}

	public void setHasRatio(boolean hasRatio) {
		this.hasRatio = hasRatio;
	}

	public void setOperateDate(Date operateDate) {
		this.operateDate = operateDate;
	}

	public void setOrders(OrderVO[] orders) {
		this.orders = orders;
	}

	public void setPrintTimes(int printTimes) {
		this.printTimes = printTimes;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public void setServiceBill(ServiceBillVO serviceBill) {
		this.serviceBill = serviceBill;
	}

	/**
	 * Overrides the inherited shop detail accessors so the value lives in this class's own field,
	 * and both methods here read and write that same field.
	 */
	@Override
	public ShopDetail getShopDetail() {
		return shopDetail3;
	}

	@Override
	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail3 = shopDetail;
	}

	

}
