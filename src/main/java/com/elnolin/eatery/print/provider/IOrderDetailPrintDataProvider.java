/*
 * Provides OrderDetailVO print data for a shop, taking a service bill and an OrderVO array.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.OrderDetailVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.vo.ServiceBillVO;

/**
 * 
 * 
 * @description 账单打印提供者
 *
 */
public interface IOrderDetailPrintDataProvider extends IShopPrintDataProvider<OrderDetailVO> {
	
	void setServiceBill(ServiceBillVO serviceBill);
	
	void setOrders(OrderVO[] orders);
}
