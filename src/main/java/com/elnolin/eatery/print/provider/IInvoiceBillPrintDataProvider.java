/*
 * Provides InvoiceBillVO print data for a shop through the same set of setters as the finance bill
 * provider: card, orders, payments, service bill, ratio flag, two operators and total payment.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.InvoiceBillVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

public interface IInvoiceBillPrintDataProvider extends IShopPrintDataProvider<InvoiceBillVO>{

	void setCard(String card);

	void setOrders(OrderVO[] orders);

	void setPays(PayVO[] pays);

	void setServiceBill(ServiceBillVO serviceBill);

	void setOperator(User operator);

	void setHasRatio(boolean hasRatio);

	void setTotalPayOperator(User totalPayOperator);

	void setTotalPay(TotalPay totalPay);
}
