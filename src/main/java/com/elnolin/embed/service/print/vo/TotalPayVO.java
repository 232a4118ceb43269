/*
 * Assembles a printable bill for one TotalPay. It copies the amount and discount fields, fetches
 * the service-charge bill through the account service, and loads the orders sorted by OPENTIME.
 * When isLoadPay is true it also loads each Pay sorted by OPTIME, together with that payment's
 * PayDetail rows sorted by CREATETIME, into PayVOs. The services come from the platform bean
 * factory inside the constructor, so building one needs a running platform and costs two list
 * queries plus one detail query per payment.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.service.IAccountService;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.vo.ServiceBillVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TotalPayVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int printTimes; // 总账单打印次数

	private List<OrderVO> orders; // 点菜信息

	private ServiceBillVO serviceBill; // 服务费账单

	private Double sourceAmount; // 原单金额

	private Double discountAmount; // 优惠金额

	private Double resultAmount; // 应收金额

	private Double recieveAmount; // 实收金额

	private String casher; // 收银员（结账时）

	private Date operateDate; // 操作时间(结账时)

	private Short isRatio; // 是否全单折扣（结账时）

	private Double ratio; // 折扣率

	private Double invoice; // 开票

	private List<PayVO> pays; // 结账方式

	public TotalPayVO() {

	}

	/**
	 * getOperateDate() holds epoch milliseconds; it is null until the bill is settled, and so is
	 * the operate date then. printTimes and casher are not set here and keep 0 and null.
	 */
	public TotalPayVO(TotalPay totalPay, boolean isLoadPay) {
		this.sourceAmount = totalPay.getSourceAmount();
		this.discountAmount = totalPay.getDiscountAmount();
		this.invoice = totalPay.getInvoice();
		this.isRatio = totalPay.getIsFullRatio();
		this.operateDate = totalPay.getOperateDate() == null ? null : new Date(totalPay.getOperateDate().longValue());
		this.ratio = totalPay.getRatio();
		this.recieveAmount = totalPay.getRecieveAmount();
		this.resultAmount = totalPay.getResultAmount();
		IAccountService accountService = Platform.getBeanFactory().getBean(IAccountService.class);
		// The service bill is looked up by the TotalPay id and stored as returned, null included.
		this.serviceBill = accountService.getServiceBillVO(totalPay.getId());

		IBaseService baseService = Platform.getBeanFactory().getBean(IBaseService.class);
		// 查找点菜信息
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("TOTALPAYID", totalPay.getId());
		qb.orderByAsc("OPENTIME");
		List<Order> orderList = baseService.query(Order.class, qb);
		// orders is always a fresh list after this constructor, even when no order rows match;
		// each Order is wrapped without loading extras (the false flag).
		orders = new ArrayList<OrderVO>();
		for (Order order : orderList) {
			orders.add(new OrderVO(order, false));
		}
		// Without isLoadPay the constructor stops here and pays stays null.
		if (!isLoadPay) {
			return;
		}

		// 查找结账方式
		qb = QueryBuilder.newInstance();
		qb.eq("TOTALPAYID", totalPay.getId());
		qb.orderByAsc("OPTIME");
		List<Pay> payList = baseService.query(Pay.class, qb);
		// No payments also leaves pays null rather than empty, so readers of getPays must check
		// for null.
		if (payList == null || payList.isEmpty()) {
			return;
		} else {
			pays = new ArrayList<PayVO>();
		}
		for (Pay pay : payList) {
			// A new builder is made for each payment because the filter changes; three payments
			// mean three detail queries.
			qb = QueryBuilder.newInstance();
			qb.eq("PAYID", pay.getId());
			qb.orderByAsc("CREATETIME");
			List<PayDetail> payDetailList = baseService.query(PayDetail.class, qb);
			// Each PayVO resolves its payment kind and joins the detail memos itself.
			pays.add(new PayVO(pay, payDetailList));
		}
	}

	public int getPrintTimes() {
		return printTimes;
	}

	public void setPrintTimes(int printTimes) {
		this.printTimes = printTimes;
	}

	public List<OrderVO> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderVO> orders) {
		this.orders = orders;
	}

	public ServiceBillVO getServiceBill() {
		return serviceBill;
	}

	public void setServiceBill(ServiceBillVO serviceBill) {
		this.serviceBill = serviceBill;
	}

	public Double getSourceAmount() {
		return sourceAmount;
	}

	public void setSourceAmount(Double sourceAmount) {
		this.sourceAmount = sourceAmount;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Double getResultAmount() {
		return resultAmount;
	}

	public void setResultAmount(Double resultAmount) {
		this.resultAmount = resultAmount;
	}

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}

	public String getCasher() {
		return casher;
	}

	public void setCasher(String casher) {
		this.casher = casher;
	}

	public Date getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(Date operateDate) {
		this.operateDate = operateDate;
	}

	public Short getIsRatio() {
		return isRatio;
	}

	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	public Double getRatio() {
		return ratio;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public Double getInvoice() {
		return invoice;
	}

	public void setInvoice(Double invoice) {
		this.invoice = invoice;
	}

	public List<PayVO> getPays() {
		return pays;
	}

	public void setPays(List<PayVO> pays) {
		this.pays = pays;
	}

}
