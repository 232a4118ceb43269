package com.elnolin.eatery.print.vo;

/**
 * Report-level filters and totals, plus the per-bill detail rows.
 */
public class BillDetailListVO extends ShopPrintVO {
	private static final long serialVersionUID = 1508764942540658481L;
	private String begin;//开始日期
	private String end;//结束日期
	private String status;//账单状态
	private String kindPay;//现金,银行卡，微信, 账单收款总额,账单折扣总额
	private String cashier;//收银员
	private String dateRange;//交易时间
	/**
	 * Starts as an empty array and is replaced only by addBillDetail, so getBillDetails never
	 * returns null.
	 */
	private BillDetailVO[] billDetails = new BillDetailVO[0];
	private Double invoice;
	private Double originAmount;//账单原价
	private Double recieveAmount;//应收金额
	
	/**
	 * Every call allocates a new array one element longer and copies the old rows into it. Adding
	 * n rows costs about n²/2 element copies. Arrays already handed out by getBillDetails keep
	 * their old length.
	 */
	public final void addBillDetail(BillDetailVO billDetailVO){
		synchronized (this) {
			BillDetailVO[] newDetails = new BillDetailVO[billDetails.length + 1];
			System.arraycopy(billDetails, 0, newDetails, 0, billDetails.length);
			newDetails[billDetails.length] = billDetailVO;
			billDetails = newDetails;
		}
	}
	
	/**
	 * @return the begin
	 */
	public String getBegin() {
		return begin;
	}
	/**
	 * @return the billDetails
	 */
	public BillDetailVO[] getBillDetails() {
		// Returns the internal array itself, so writing to its elements changes this object.
		return billDetails;
	}
	/**
	 * @return the cashier
	 */
	public String getCashier() {
		return cashier;
	}
	/**
	 * @return the dateRange
	 */
	public String getDateRange() {
		return dateRange;
	}
	/**
	 * @return the end
	 */
	public String getEnd() {
		return end;
	}
	/**
	 * @return the invoice
	 */
	public Double getInvoice() {
		return invoice;
	}
	/**
	 * @return the kindPay
	 */
	public String getKindPay() {
		return kindPay;
	}
	/**
	 * @return the originAmount
	 */
	public Double getOriginAmount() {
		return originAmount;
	}
	/**
	 * @return the recieveAmount
	 */
	public Double getRecieveAmount() {
		return recieveAmount;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param begin the begin to set
	 */
	public void setBegin(String begin) {
		this.begin = begin;
	}
	/**
	 * @param cashier the cashier to set
	 */
	public void setCashier(String cashier) {
		this.cashier = cashier;
	}
	/**
	 * @param dateRange the dateRange to set
	 */
	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}
	/**
	 * @param end the end to set
	 */
	public void setEnd(String end) {
		this.end = end;
	}
	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(Double invoice) {
		this.invoice = invoice;
	}
	/**
	 * @param kindPay the kindPay to set
	 */
	public void setKindPay(String kindPay) {
		this.kindPay = kindPay;
	}
	/**
	 * @param originAmount the originAmount to set
	 */
	public void setOriginAmount(Double originAmount) {
		this.originAmount = originAmount;
	}
	/**
	 * @param recieveAmount the recieveAmount to set
	 */
	public void setRecieveAmount(Double recieveAmount) {
		this.recieveAmount = recieveAmount;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	
}
