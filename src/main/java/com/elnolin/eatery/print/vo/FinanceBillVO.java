/*
 * Serializable data holder for a settlement bill printout, carrying orders, payment lines,
 * amounts, the reprint count and shop details. Beyond its accessors it derives figures from the
 * pays array. getCredit and getFree each total the lines of one pay kind into a new summary PayVO,
 * and getRealTotal subtracts those summaries from recieveAmount. Each call rebuilds its summaries,
 * so a change to pays shows up at once.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.Date;

public class FinanceBillVO extends ShopPrintVO implements Serializable {
	private static final long serialVersionUID = 5823201066727021609L;

	/**
	 * Has no default and stays null until setOperateDate is called.
	 */
	private Date operateDate;// 操作时间
	private OrderVO[] orders;// 点菜单列表
	private Double ratio;// 服务费比率
	private Double recieveAmount;// 总金额
	private PayVO[] pays;// 支付及减免金额列表
	private int printTimes;// 是否是重印
	private boolean hasRatio;//标识是否允许服务费
	private String card;//会员卡
	private TotalPay totalPay;//账单类型翻台率统计
	// 服务终端
	private ServiceBillVO serviceBill;
	private ShopDetail shopDetail4;//店铺信息
	
	public String getCard() {
		return card;
	}

	public Date getOperateDate() {
		return operateDate;
	}

	public OrderVO[] getOrders() {
		return orders;
	}

	public PayVO[] getPays() {
		return pays;
	}

	public int getPrintTimes() {
		return printTimes;
	}

	public Double getRatio() {
		return ratio;
	}

	public Double getRecieveAmount() {
		return recieveAmount;
	}

	public ServiceBillVO getServiceBill() {
		return serviceBill;
	}
	public boolean isHasRatio() {
		return hasRatio;
	}

	public void setCard(String card) {
		this.card = card;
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

	public void setPays(PayVO[] pays) {
		this.pays = pays;
	}

	public void setPrintTimes(int printTimes) {
		this.printTimes = printTimes;
	}

	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}

	public void setServiceBill(ServiceBillVO serviceBill) {
		this.serviceBill = serviceBill;
	}

	/**
	 * recieveAmount minus the credit total and minus the free-bill total, for those that exist.
	 * With neither, it is 0. For recieveAmount 200, credit 50 and free 20, the result is 130.
	 * recieveAmount must be non-null whenever either kind exists.
	 */
	public Double getRealTotal(){
		
		double total = 0d;
		// getCredit and getFree each make their own pass over pays and allocate a fresh summary.
		PayVO credit = getCredit();
		if(credit != null){
			total = recieveAmount - credit.getRealPay();
		}
		PayVO free = getFree();
		if(free != null){
			total = (credit != null ? total : recieveAmount) - free.getRealPay();
		}
		return total;
	}
	
	/**
	 * Sums fee and realPay over every line whose kind equals KindPay.CREDIT_ACCOUNT, so two such
	 * lines with realPay 30 and 20 give a summary with realPay 50. Returns null when pays is null
	 * or empty, or holds no such line.
	 */
	public PayVO getCredit(){
		if(pays==null || pays.length==0)return null;
		boolean flag = false;
		PayVO pay=new PayVO();
		pay.setName("MULTI_100197");
		pay.setFee(0d);
		pay.setRealPay(0d);
		// A null element in pays fails on getKind.
		for(PayVO payvo:pays){
			if(KindPay.CREDIT_ACCOUNT.equals(payvo.getKind())){
				flag = true;
				pay.setFee(NumberUtils.add(pay.getFee(),payvo.getFee()));
				pay.setRealPay(NumberUtils.add(pay.getRealPay(),payvo.getRealPay()));
			}
		}
		if(flag){
			return pay;
		}else{
			return null;
		}
	}
	
	/**
	 * Builds the same totals as getCredit, but over lines of kind KindPay.FREE_BILL and under its
	 * own summary name.
	 */
	public PayVO getFree(){
		if(pays==null || pays.length==0)return null;
		boolean flag = false;
		PayVO pay=new PayVO();
		pay.setName("MULTI_000249");
		pay.setFee(0d);
		pay.setRealPay(0d);
		for(PayVO payvo:pays){
			if(KindPay.FREE_BILL.equals(payvo.getKind())){
				flag = true;
				pay.setFee(NumberUtils.add(pay.getFee(),payvo.getFee()));
				pay.setRealPay(NumberUtils.add(pay.getRealPay(),payvo.getRealPay()));
			}
		}
		if(flag){
			return pay;
		}else{
			return null;
		}
	}

	public TotalPay getTotalPay() {
		return totalPay;
	}

	public void setTotalPay(TotalPay totalPay) {
		this.totalPay = totalPay;
	}

	/**
	 * Overrides the inherited accessor so shop details live in this class's own field.
	 */
	@Override
	public ShopDetail getShopDetail() {
		return shopDetail4;
	}

	@Override
	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail4 = shopDetail;
	}
	
}
