/*
 * Builds a fixed bill-detail report of five bills with two payments each, summarised in a
 * BillDetailTotal, and returns it wrapped in a BillDetailDataProvider with shop detail, print
 * user, shop and title.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.BillDetailDataProvider;
import com.elnolin.embed.service.print.vo.BillDetailTotal;
import com.elnolin.embed.service.print.vo.BillDetailVO;
import com.elnolin.embed.service.print.vo.PayVO;

import java.util.ArrayList;
import java.util.List;

public class BillDetailDataProviderInstance {

	public BillDetailDataProvider getBill() {
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setName("账单明细测试");
		User user = new User();
		user.setName("李明远");
		Shop shop = new Shop();
		shop.setName("1号店");
		BillDetailTotal billDetailTotal = new BillDetailTotal();
		billDetailTotal.setAreaName("中华一区");
		billDetailTotal.setBegin("10:00");
		billDetailTotal.setCashier("金卡");
		billDetailTotal.setDateRange("2011-12-01~2011-12-02");
		billDetailTotal.setEnd("20:00");
		billDetailTotal.setCashier("李明远");
		billDetailTotal.setInvoice(100D);
		billDetailTotal.setKindPay("现金");
		billDetailTotal.setOriginAmount(500D);
		billDetailTotal.setRecieveAmount(480D);
		billDetailTotal.setStatusName("所有");
		List<BillDetailVO> billDetails = new ArrayList<BillDetailVO>();
		// Five bills with inner codes 20111211-1 to 20111211-5; apart from the code, every bill
		// carries the same amounts, seat and people count.
		for (int i = 0; i < 5; i++) {
			BillDetailVO bill = new BillDetailVO();
			bill.setAreaSeat("大1");
			bill.setInnerCode("20111211-" + (i + 1));
			bill.setInvoice(0D);
			bill.setLossAmount(1D);
			bill.setOriginAmount(50D);
			bill.setPeapoleCount(5);
			bill.setRatioAmount(20D);
			bill.setRecieveAmount(30D);
			// A new payment list per bill keeps the bills from sharing PayVO objects.
			List<PayVO> payVOs = new ArrayList<PayVO>();

			PayVO pay = new PayVO();
			pay.setFee(100D);
			pay.setName("现金");
			pay.setMemo("不差钱");
			pay.setRealPay(50D);
			pay.setCharge(0D);
			payVOs.add(pay);
			// pay is pointed at a fresh PayVO before the second set of values, so the first
			// payment already in the list is not overwritten.
			pay = new PayVO();
			pay.setFee(200D);
			pay.setName("刷卡");
			pay.setMemo("差钱");
			pay.setRealPay(50D);
			pay.setCharge(0D);
			payVOs.add(pay);
			bill.setPays(payVOs);
			billDetails.add(bill);
		}

		// The detail list is attached once fully built; the header amounts above are set by hand
		// and are not computed from these rows.
		billDetailTotal.setBillDetails(billDetails);

		BillDetailDataProvider dataProvider = new BillDetailDataProvider(
				billDetailTotal);
		dataProvider.setShopDetail(shopDetail);
		dataProvider.setPrintUser(user);
		dataProvider.setShop(shop);
		dataProvider.setTitle("测试");
		return dataProvider;
	}
}
