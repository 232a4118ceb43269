/*
 * Builds the printable record of a card payment. Callers set the card detail, pay, operator, shop,
 * title and index through the setters, and getData then copies them into a new ConsumeBillVO.
 * Unlike the shop and instance providers, it fills the VO directly instead of creating it by
 * reflection and filling it in a populate step.
 */
package com.elnolin.eatery.print.provider.impl;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.provider.IConsumePrintDataProvider;
import com.elnolin.eatery.print.vo.ConsumeBillVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;

import java.util.Date;

public class ConsumeBillProvider implements IConsumePrintDataProvider {

	/**
	 * Supplies the card, its card kind and the optional customer that getData reads.
	 */
	private CardDetail cardDetail;
	private User operator;
	private Pay pay;
	private Shop shop;
	private String title;
	private String index;

	public CardDetail getCardDetail() {
		return cardDetail;
	}

	public String getIndex() {
		return index;
	}

	@Override
	public User getOperator() {
		return operator;
	}

	public Pay getPay() {
		return pay;
	}

	public Shop getShop() {
		return shop;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void setCardDetail(CardDetail cardDetail) {
		this.cardDetail = cardDetail;
	}

	@Override
	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * Keeps no reference to the map service, since getData builds no localized text.
	 */
	@Override
	public void setMapService(IMapService mapService) {

	}

	@Override
	public void setOperator(User operator) {
		this.operator = operator;
	}

	@Override
	public void setPay(Pay pay) {
		this.pay = pay;
	}

	@Override
	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Requires cardDetail with its card and card kind, plus pay, operator and shop; only the
	 * customer is optional. The balance is read from the card when this runs.
	 */
	@Override
	public final ConsumeBillVO getData() {
		// A new VO is created on every call, so repeated calls return separate objects that share
		// no state.
		ConsumeBillVO vo = new ConsumeBillVO();
		vo.setCardNo(this.cardDetail.getCard().getCode());
		vo.setCardType(this.cardDetail.getKindCard().getName());
		vo.setConsume(this.pay.getFee());
		// The pay's create time is taken as epoch milliseconds.
		vo.setConsumeTime(new Date(this.pay.getCreateTime()));
		if (this.cardDetail.getCustomer() != null) {
			vo.setCustomerName(this.cardDetail.getCustomer().getName());
		}
		// Index and title are copied exactly as set, so a null one stays null on the VO.
		vo.setIndex(this.index);
		vo.setPrintBy(this.operator.getName());
		vo.setShop(this.shop.getName());
		vo.setTitle(this.title);
		vo.setBalance(this.cardDetail.getCard().getBalance());
		return vo;
	}

}
