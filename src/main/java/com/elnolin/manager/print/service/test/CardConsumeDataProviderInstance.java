/*
 * Builds one member-card consumption voucher with a fixed card number, card type, balance and
 * amount and the current time. It wraps the voucher in a CardConsumeDataProvider with shop detail,
 * print user, shop and title.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.CardConsumeDataProvider;
import com.elnolin.embed.service.print.vo.CardConsume;

import java.util.Date;

public class CardConsumeDataProviderInstance {
	public CardConsumeDataProvider getBill() {
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setName("会员消费凭证测试");
		User user = new User();
		user.setName("王建国");
		Shop shop = new Shop();
		shop.setName("1号店");
		CardConsume bill = new CardConsume();
		bill.setBalance(1000D);
		bill.setCardNo("222333444");
		bill.setCardType("金卡");
		bill.setConsume(55D);
		// The consume time is taken at each call, so printed output differs between runs.
		bill.setConsumeTime(new Date());
		bill.setCustomerName("王建国");
		CardConsumeDataProvider dataProvider = new CardConsumeDataProvider(bill);
		dataProvider.setShopDetail(shopDetail);
		dataProvider.setPrintUser(user);
		dataProvider.setShop(shop);
		dataProvider.setTitle("测试");
		return dataProvider;

	}
}
