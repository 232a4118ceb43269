package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.utils.NumberUtils;

import java.io.Serializable;

/**
 * One bill row in a detail listing, with its payments and amounts.
 */
public class BillDetailVO implements Serializable {
    private static final long serialVersionUID = 5014255122337653067L;
    
    private String innerCode;//流水号
    private String seat;//桌位
    private PayVO[] pays;//账单支付类型
    private int peapoleCount;//就餐人数
    private Double invoice;//宾客发票号
    private Double originAmount;//账单原价
    private Double ratioAmount;
    private Double lossAmount;//免单金额
    private Double recieveAmount;//应收金额
    private Long endTime;
	/**
	 * @return the innerCode
	 */
	public String getInnerCode() {
		return innerCode;
	}
	/**
	 * @return the invoice
	 */
	public Double getInvoice() {
		return invoice;
	}
	/**
	 * @return the originAmount
	 */
	public Double getOriginAmount() {
		return originAmount;
	}
	/**
	 * @return the pays
	 */
	public PayVO[] getPays() {
		return pays;
	}
	/**
	 * @return the peapoleCount
	 */
	public int getPeapoleCount() {
		return peapoleCount;
	}
	/**
	 * @return the ratioAmount
	 */
	public Double getRatioAmount() {
		return ratioAmount;
	}
	/**
	 * @return the recieveAmount
	 */
	public Double getRecieveAmount() {
		return recieveAmount;
	}
	/**
	 * @return the seat
	 */
	public String getSeat() {
		return seat;
	}
	/**
	 * @param innerCode the innerCode to set
	 */
	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}
	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(Double invoice) {
		this.invoice = invoice;
	}
	/**
	 * @param originAmount the originAmount to set
	 */
	public void setOriginAmount(Double originAmount) {
		this.originAmount = originAmount;
	}
	/**
	 * @param pays the pays to set
	 */
	public void setPays(PayVO[] pays) {
		this.pays = pays;
	}
	/**
	 * @param peapoleCount the peapoleCount to set
	 */
	public void setPeapoleCount(int peapoleCount) {
		this.peapoleCount = peapoleCount;
	}
	/**
	 * @param ratioAmount the ratioAmount to set
	 */
	public void setRatioAmount(Double ratioAmount) {
		this.ratioAmount = ratioAmount;
	}
	/**
	 * @param recieveAmount the recieveAmount to set
	 */
	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}
	/**
	 * @param seat the seat to set
	 */
	public void setSeat(String seat) {
		this.seat = seat;
	}
	/**
	 * @param lossAmount the lossAmount to set
	 */
	public void setLossAmount(Double lossAmount) {
		this.lossAmount = lossAmount;
	}
	/**
	 * @return the lossAmount
	 */
	public Double getLossAmount() {
		return lossAmount;
	}
	public Long getEndTime() {
		return endTime;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	/**
	 * recieveAmount minus the credit total and minus the free-bill total, for those that exist.
	 * With neither, it is 0. For recieveAmount 100, credit 30 and free 20, the result is 50.
	 * recieveAmount must be non-null whenever either kind exists.
	 */
	public Double getRealTotal() {
		double total = 0d;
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
	 * Sums fee and realPay of all credit-account payments into one new PayVO named by the
	 * MULTI_100197 key. Returns null when pays is null or empty, or when no payment matches.
	 */
	public PayVO getCredit(){
		if(pays==null || pays.length==0)return null;
		boolean flag = false;
		PayVO pay=new PayVO();
		pay.setName("MULTI_100197");
		pay.setFee(0d);
		pay.setRealPay(0d);
		for(PayVO payvo:pays){
			// A payment whose kind is null simply doesn't match.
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
	 * Same as getCredit, but for free-bill payments, named by the MULTI_000249 key.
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
}
