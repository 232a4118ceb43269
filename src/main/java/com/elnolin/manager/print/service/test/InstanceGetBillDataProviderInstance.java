/*
 * Builds one order entry for a single dish with fixed units, counts, seat, taste, cooking and spec
 * values. It returns the entry as a print data provider carrying shop detail, print user, shop and
 * title.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.AbstractPrintDataProvider;
import com.elnolin.embed.service.print.provider.InstanceGetBillDataProvider;
import com.elnolin.embed.service.print.vo.InstanceGetBillVO;

import java.util.Date;

public class InstanceGetBillDataProviderInstance {

	/**
	 * Declared to return AbstractPrintDataProvider, so callers see only the base provider type,
	 * although an InstanceGetBillDataProvider is built.
	 */
	public AbstractPrintDataProvider getInstanceGetBill() {
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setName("小店配菜单测试");
		User user = new User();
		user.setName("赵文斌");
		Shop shop = new Shop();
		shop.setName("1号店");
		InstanceGetBillVO bill = new InstanceGetBillVO();
		bill.setMenuName("草鱼");
		bill.setIsWait(Base.TRUE);
		// The dish carries two quantities: 3 in the accounting unit against 1 in the ordering
		// unit.
		bill.setAccountUnit("斤");
		bill.setRealAccountNum(3D);
		bill.setUnit("份");
		bill.setRealNum(1D);
		bill.setAreaName("一区");
		bill.setSeatName("1001");
		bill.setTaste("加辣");
		bill.setMakeName("红烧");
		bill.setSpecName("大份");
		bill.setCode(112);
		bill.setPeopleCount(10);
		bill.setWaiter("张三");
		// The start time takes the current time on each call.
		bill.setStartTime(new Date());
		bill.setMemo("不要加警讯");
		InstanceGetBillDataProvider dataProvider = new InstanceGetBillDataProvider(
				bill);
		dataProvider.setShopDetail(shopDetail);
		dataProvider.setPrintUser(user);
		dataProvider.setShop(shop);
		dataProvider.setTitle("测试");
		return dataProvider;
	}
}
