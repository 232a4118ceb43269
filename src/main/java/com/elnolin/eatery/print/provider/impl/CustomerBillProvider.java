/*
 * Builds a customer bill print object from the shop fields, the orders, a service bill and a total
 * pay record. It then rewrites each ordered instance's menu name with markers for ratio, waiting
 * and a per-item ratio. The ratio flag is sticky: once it is set to true, either directly or by an
 * order reporting a ratio, it stays true. Orders, total pay and operator must be set before
 * getData.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.provider.ICustomerBillPrintDataProvider;
import com.elnolin.eatery.print.vo.CustomerBillVO;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

public class CustomerBillProvider extends AbstractShopPrintDataProvider<CustomerBillVO> implements ICustomerBillPrintDataProvider {

	/**
	 * Hides the parent's protected map service. The setMapService override below writes only this
	 * field, so the parent's field is not set through it.
	 */
	@Autowired
	private IMapService mapService;
	private OrderVO[] orders;
	private boolean hasRatio;

	private ServiceBillVO serviceBill;

	private TotalPay totalPay;
	/**
	 * Hides the parent's shop detail. Because getShopDetail is overridden, the parent's populate
	 * also copies this value.
	 */
	private ShopDetail shopDetail;

	@Override
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;

	}

	@Override
	public ShopDetail getShopDetail() {
		return this.shopDetail;
	}

	public OrderVO[] getOrders() {
		return orders;
	}

	public ServiceBillVO getServiceBill() {
		return serviceBill;
	}

	public TotalPay getTotalPay() {
		return totalPay;
	}

	public boolean isHasRatio() {
		return hasRatio;
	}

	@Override
	public void setHasRatio(boolean hasRatio) {
		// The OR-assignment means passing false never clears a flag that is already true.
		this.hasRatio |= hasRatio;
	}

	/**
	 * Sets the ratio flag if any order reports isRatio, stopping at the first one found. A null
	 * array leaves the flag unchanged, and each entry is dereferenced, so entries must be
	 * non-null.
	 */
	@Override
	public void setOrders(OrderVO[] orders) {
		this.orders = orders;
		if (orders != null)
			for (OrderVO vo : orders) {
				if (vo.isRatio()) {
					setHasRatio(true);
					break;
				}
			}
	}

	@Override
	public void setServiceBill(ServiceBillVO serviceBill) {
		this.serviceBill = serviceBill;
	}

	@Override
	public void setTotalPay(TotalPay totalPay) {
		this.totalPay = totalPay;
	}

	@Override
	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail = shopDetail;
	}

	@Override
	protected final void populate(CustomerBillVO vo) {
		CustomerBillVO customer = (CustomerBillVO) vo;
		super.populate(customer);
		customer.setOrders(orders);
		customer.setServiceBill(serviceBill);
		customer.setHasRatio(hasRatio);
		customer.setRatio(getTotalPay().getRatio());
		customer.setOperateDate(getTotalPay().getOperateDate() == null ? null : new Date(getTotalPay().getOperateDate()));
		customer.setPrintBy(getOperator().getName());
		customer.setOperator(getOperator().getName());
		// The print count is the stored count plus one, with null treated as zero; for example, 2
		// becomes 3.
		customer.setPrintTimes((getTotalPay().getPrintnum1() == null ? 0 : getTotalPay().getPrintnum1()) + 1);
		customer.setShopDetail(this.getShopDetail());
		// Menu names are changed in place on the instance objects held in this provider's orders.
		for (OrderVO ov : this.orders) {
			for (InstanceVO iv : ov.getInstances()) {
				String ratio = " ";
				if (iv.getIsRatio() != null && iv.getIsRatio() == 1) {
					ratio = "%";
				}
				
				String isWait = "";
				if (iv.getIsWait() != null && iv.getIsWait() == 1) {
					isWait = new String(mapService.getSourceValue("MULTI_000584", Platform.getCurrentLanguage(),
							Platform.getCurrentShopKind(), Platform.getEntityId()));
				}

				// A ratio below 100 is appended as "[n]" unless the bill has a ratio and this
				// item's ratio equals the total pay ratio. The value is truncated, so 85.5 gives
				// "[85]".
				if (iv.getRatio() != null && iv.getRatio() < 100d
						&& (!isHasRatio() || !iv.getRatio().equals(totalPay.getRatio()))) {
					isWait = String.format("%s[%d]", isWait, iv.getRatio().intValue());
				}

				// For example, a ratio item that is waiting, with ratio 80 against a total ratio
				// of 90, becomes "%", then the name, then the waiting text, then "[80]". A plain
				// item becomes a space followed by the name.
				iv.setMenuName(String.format("%s%s%s", ratio, iv.getMenuName(), isWait));
			}
		}

	}
}
