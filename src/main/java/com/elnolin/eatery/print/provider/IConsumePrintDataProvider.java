/*
 * Provides ConsumeBillVO print data, taking a shop, a card detail, a payment, an operator and an
 * index string.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.card.bo.CardDetail;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.print.vo.ConsumeBillVO;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;

/**
 * 
 * 
 * @description 会员充值消费小票数据提供者
 *
 */
public interface IConsumePrintDataProvider extends IPrintDataProvider<ConsumeBillVO>{

	void setIndex(String index);
	
	void setShop(Shop shop);
	
	void setCardDetail(CardDetail cardDetail);
	
	void setPay(Pay pay);

	/**
	 * This redeclares the setOperator already in IPrintDataProvider, so both are the same method.
	 */
	void setOperator(User operator);
}
