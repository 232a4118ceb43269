/*
 * Data for printing a bill: the orders, payments, received amount, service bill, print count and
 * shop detail. It also works out the real amount received. getCredit and getFree each merge every
 * payment of one kind into a single PayVO, and getRealTotal subtracts those merged amounts from
 * the received amount. The shop detail is kept in this class's own field through the overridden
 * accessors.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.vo.ServiceBillVO;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.Date;

public class InvoiceBillVO extends ShopPrintVO implements Serializable {

	  private static final long serialVersionUID = 5823201066727021609L;

	  private Date operateDate;

	  private Double ratio;

	  private String card;

	private OrderVO[] orders;

	  private ServiceBillVO serviceBill;

	  private Double recieveAmount;

	  private PayVO[] pays;

	  private int printTimes;

	  private boolean hasRatio;

	  private ShopDetail shopDetail5;

	  private TotalPay totalPay;

	public String getCard() {
		return this.card;
	}

	public Date getOperateDate() {
		return this.operateDate;
	}

	public OrderVO[] getOrders() {
		return this.orders;
	}

	public PayVO[] getPays() {
		return this.pays;
	}

	public int getPrintTimes() {
		return this.printTimes;
	}

	public Double getRatio() {
		return this.ratio;
	}

	public Double getRecieveAmount() {
		return this.recieveAmount;
	}

	public ServiceBillVO getServiceBill() {
		return this.serviceBill;
	}

	public boolean isHasRatio() {
		return this.hasRatio;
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
	 * 实收金额计算会扣减挂账、免单金额
	 * @return
	 */
	public Double getRealTotal(){
		// The result stays 0 unless at least one credit or free payment exists. With neither, the
		// method returns 0, not recieveAmount. When either exists, recieveAmount must be non-null.
		// Example: received 100, credit real pay 30 and free real pay 10 gives 100 - 30 = 70, then
		// 70 - 10 = 60.
		double real=0d;
		PayVO credit=getCredit();
		if(credit!=null){
			real=recieveAmount-credit.getRealPay();
		}
		PayVO free=getFree();
		if(free!=null){
			// With no credit payment, the free amount is taken from the full received amount
			// instead of from the running result.
			real=(credit!=null?real:recieveAmount)-free.getRealPay();
		}
		return real;
	}

	/**
	 * 获取挂账付款信息
	 * 目前将所有挂账付款合并成一条
	 * @return
	 */
	public PayVO getCredit(){
		if(pays==null||pays.length==0){
			return null;
		}
		// The flag separates "no credit payments", which returns null, from credit payments that
		// sum to zero, which return a record.
		boolean hasCredit=false;
		PayVO payBO=new PayVO();
		payBO.setName("MULTI_100197");
		payBO.setFee(0d);
		payBO.setRealPay(0d);
		for(PayVO pay:pays){
			// Fee and real pay of each credit-account payment are summed with NumberUtils.add. For
			// example, two credits with real pay 20 and 15 give one record with real pay 35.
			if(KindPay.CREDIT_ACCOUNT.equals(pay.getKind())){
				hasCredit=true;
				payBO.setFee(NumberUtils.add(payBO.getFee(), pay.getFee()));
				payBO.setRealPay(NumberUtils.add(payBO.getRealPay(), pay.getRealPay()));
			}
		}
		if(hasCredit){
			return payBO;
		}else{
			return null;
		}

	}

	/**
	 * 获取免单付款信息
	 * 目前将所有免单付款合并成一条
	 * @return
	 */
	public com.elnolin.eatery.print.vo.PayVO getFree(){
		if(pays==null||pays.length==0){
			return null;
		}
		// Works the same way as getCredit, but collects payments of the free-bill kind.
		boolean hasFree=false;
		PayVO payBO=new PayVO();
		payBO.setName("MULTI_000249");
		payBO.setFee(0d);
		payBO.setRealPay(0d);
		for(PayVO pay:pays){
			if(KindPay.FREE_BILL.equals(pay.getKind())){
				hasFree=true;
				payBO.setFee(NumberUtils.add(payBO.getFee(), pay.getFee()));
				payBO.setRealPay(NumberUtils.add(payBO.getRealPay(), pay.getRealPay()));
			}
		}
		if(hasFree){
			return payBO;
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
	 * This field replaces the parent's storage for the shop detail, so the getter and setter must
	 * be changed together.
	 */
	@Override
	public ShopDetail getShopDetail() {
		return this.shopDetail5;
	}

	@Override
	public void setShopDetail(ShopDetail shopDetail) {
		this.shopDetail5 = shopDetail;
	}

}
