/*
 * Provides CustomerBillVO print data for a shop, taking an OrderVO array, a service bill, a total
 * payment, an operator and a hasRatio flag. setOperator and setShopDetail repeat inherited
 * setters.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.CustomerBillVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

public interface ICustomerBillPrintDataProvider extends IShopPrintDataProvider<CustomerBillVO>{

	void setOrders(OrderVO[] orders);

	void setServiceBill(ServiceBillVO serviceBill);

	void setOperator(User operator);

	void setHasRatio(boolean hasRatio);

	void setTotalPay(TotalPay totalPay);

	void setShopDetail(ShopDetail shopDetail);
}
