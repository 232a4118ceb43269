/*
 * Holds the invoice data a caller sets on it (orders, payments, service bill, total payment, card,
 * operators) and, when populate runs, copies it into an InvoiceBillVO together with figures taken
 * from the TotalPay. It also rewrites every ordered item's menu name, adding a ratio marker, a
 * waiting text and the item's ratio in brackets.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.print.provider.IInvoiceBillPrintDataProvider;
import com.elnolin.eatery.print.vo.InstanceVO;
import com.elnolin.eatery.print.vo.InvoiceBillVO;
import com.elnolin.eatery.print.vo.OrderVO;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.print.vo.ShopPrintVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 
 * 发票打印数据提供器
 * 
 */
public class InvoiceBillProvider extends AbstractShopPrintDataProvider<InvoiceBillVO> implements IInvoiceBillPrintDataProvider{
	
	/**
	 * The setter exists alongside autowiring because DynamicDataProviderMonitor sets the map
	 * service by hand on every provider it returns, including instances built by reflection.
	 */
	@Autowired
	private IMapService mapService;
	
	@Override
	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

	private User operator;
	
	//收款人
	private User totalPayOperator;
	
	private TotalPay totalPay;
	
	private String card;
	
	private OrderVO[] orders;
	
	private PayVO[] pays;
	
	private ServiceBillVO serviceBill;	
	
	private boolean hasRatio;
	
	public User getTotalPayOperator() {
		return totalPayOperator;
	}

	
	public String getCard() {
		return card;
	}

	@Override
	public User getOperator() {
		return operator;
	}

	public OrderVO[] getOrders() {
		return orders;
	}

	public PayVO[] getPays() {
		return pays;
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
	public void setCard(String card) {
		this.card = card;
	}

	/**
	 * Logical OR with the current value: a true from setOrders or any caller cannot be cleared by
	 * a later false.
	 */
	@Override
	public void setHasRatio(boolean value) {
		this.hasRatio = this.hasRatio || value;
	}

	@Override
	public void setOperator(User operator) {
		this.operator = operator;
	}

	/**
	 * Marks the bill as having ratio orders as soon as one order reports isRatio(); a null array
	 * is stored without touching the flag.
	 */
	@Override
	public void setOrders(OrderVO[] orders) {
		this.orders = orders;
		if (orders != null) {
			for (OrderVO orderVO : orders) {
				if (orderVO.isRatio()) {
					this.setHasRatio(true);
					break;
				}
			}
		}
	}

	@Override
	public void setPays(PayVO[] pays) {
		this.pays = pays;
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
	public void setTotalPayOperator(User totalPayOperator) {
		this.totalPayOperator = totalPayOperator;
	}

	/**
	 * totalPay, operator and orders must all be set beforehand, since each is dereferenced without
	 * a null check. The print count adds one to printnum2, with null read as zero, so a null
	 * printnum2 prints as 1.
	 */
	@Override
	protected final void populate(InvoiceBillVO printData) {
		InvoiceBillVO invoicePrintVO = (InvoiceBillVO)printData;
		super.populate(invoicePrintVO);
		
		invoicePrintVO.setTotalPay(getTotalPay());
		invoicePrintVO.setOrders(orders);
		invoicePrintVO.setServiceBill(serviceBill);
		invoicePrintVO.setHasRatio(hasRatio);
		invoicePrintVO.setPays(pays);
		invoicePrintVO.setCard(card);
		
		invoicePrintVO.setRatio(getTotalPay().getRatio());
		invoicePrintVO.setOperateDate(new Date(getTotalPay().getOperateDate()));
		invoicePrintVO.setRecieveAmount(getTotalPay().getRecieveAmount());
		invoicePrintVO.setPrintBy(this.getOperator().getName());
		invoicePrintVO.setOperator(getTotalPayOperator()!=null?getTotalPayOperator().getName():"");
		invoicePrintVO.setPrintTimes((getTotalPay().getPrintnum2()!=null?getTotalPay().getPrintnum2():0)+1);
		
		// Builds each name as prefix + name + suffix: "%" as prefix when isRatio is 1, else a
		// space, and the wait text looked up for the current language, shop kind and entity when
		// isWait is 1.
		for (OrderVO orderVO : orders) {
			for(InstanceVO instanceVO : orderVO.getInstances()){
				String waitStr="";
				String percentStr=" ";
				if(instanceVO.getIsRatio()!=null&&instanceVO.getIsRatio()==1){
					percentStr="%";
				}
				if(instanceVO.getIsWait()!=null&&instanceVO.getIsWait()==1){//等位了
					waitStr=new String(mapService.getSourceValue("MULTI_000584", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(),Platform.getEntityId()));
				}
				// Appends the truncated ratio in brackets when it is below 100 and either the bill
				// has no ratio orders or the ratio differs from the total payment's; e.g. a
				// waiting item at 25.0 gets the wait text followed by [25].
				if(instanceVO.getRatio()!=null&&instanceVO.getRatio()<100.0&&(!isHasRatio()||!instanceVO.getRatio().equals(totalPay.getRatio()))){//只有多份付款才会打印比例
					waitStr=String.format("%s[%d]",waitStr,instanceVO.getRatio().intValue());
				}
				
				instanceVO.setMenuName(String.format("%s%s%s", percentStr,instanceVO.getMenuName(),waitStr));
			}
		}
		
	}
}
