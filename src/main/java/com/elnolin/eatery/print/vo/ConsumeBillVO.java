package com.elnolin.eatery.print.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Receipt for a card consumption, showing the card, the amount consumed and the remaining balance.
 */
public class ConsumeBillVO extends PrintVO  implements Serializable {
	private static final long serialVersionUID = 9217960249886913771L;
	/**
	 * The amounts are boxed Doubles and stay null until set, so anything reading them must allow
	 * for null.
	 */
	private Double balance;//余额
	
	private String shop;//shop name which it is a single shop name or it is a branch shop store
	private Date consumeTime;//operate date
	private String cardNo;//operate card no.
	private String customerName;//operate name，if do not have info then is null
	
	private Double consume;//consume money
	private String cardType;//卡类型 

	/**
	 * Primitive counter that is 0 until set. Unlike the amounts, it can never be null.
	 */
	private int printTimes;//print times
	public Double getBalance() {
		return balance;
	}
	
	public String getCardNo() {
		return cardNo;
	}
	public Double getConsume() {
		return consume;
	}
	public String getShop() {
		return shop;
	}
	public Date getConsumeTime() {
		return consumeTime;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setConsume(Double consume) {
		this.consume = consume;
	}
	public void setShop(String shop) {
		this.shop = shop;
	}
	public void setConsumeTime(Date consumeTime) {
		this.consumeTime = consumeTime;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public int getPrintTimes() {
		return printTimes;
	}
	public void setPrintTimes(int printTimes) {
		this.printTimes = printTimes;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
