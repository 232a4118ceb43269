/*
 * Builds a fixed shift-handover bill with three shift details and two dish-category lists. It
 * wraps the bill in an AccountBillDataProvider together with a shop detail, print user, shop and
 * title. Every value is hard-coded except the business date and shift time, which take the current
 * time on each call.
 */
package com.elnolin.manager.print.service.test;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;
import com.elnolin.embed.service.print.provider.AccountBillDataProvider;
import com.elnolin.embed.service.print.vo.AccountBill;
import com.elnolin.embed.service.print.vo.KindMenuTotalVO;
import com.elnolin.embed.service.print.vo.PayVO;
import com.elnolin.embed.service.print.vo.ShiftDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountBillDataProviderInstance {

	public AccountBillDataProvider getShiftBill() {
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.setName("交接班打印测试");
		User user = new User();
		user.setName("打印人");
		Shop shop = new Shop();
		shop.setName("1号店");
		AccountBill bill = new AccountBill();
		bill.setAreaName("一区");
		bill.setBusinessDate(new Date());
		bill.setCashier("张三丰");
		// The amounts agree with each other: payment 2200 plus non-payment 1100 gives the 3300
		// total, and 22 paid plus 11 unpaid orders give the order count of 33.
		bill.setConsumeAmount(2200D);
		bill.setConsumePerCustomer(50D);
		bill.setKindPay("所有");
		bill.setNonPaymentAmount(1100D);
		bill.setNonPaymentOrderCount(11);
		bill.setOrderCount(33);
		bill.setPaymentAmount(2200D);
		bill.setPaymentOrderCount(22);
		bill.setPaymentTotal(3300D);
		bill.setPeopleCount(123);
		bill.setRatioTotal(500D);
		bill.setShiftTime(new Date());
		bill.setStatusName("所有");
		List<ShiftDetail> shiftDetails = new ArrayList<ShiftDetail>();
		// Three shifts with operators S-100 to S-102 and totals 22, 44 and 66. Each has two
		// payments whose fee is 110 × (i + 1) + 3 × j, so shift 0 pays 110 and 113 and shift 2
		// pays 330 and 333.
		for (int i = 0; i < 3; i++) {
			ShiftDetail shiftDetail = new ShiftDetail();
			shiftDetail.setOperator("S-10" + i);
			shiftDetail.setTotal(22 * (i + 1));
			List<PayVO> pays = new ArrayList<PayVO>();
			for (int j = 0; j < 2; j++) {
				PayVO payVO = new PayVO();
				payVO.setName("付款" + i + j);
				payVO.setFee(110 * (i + 1) + 3 * j);
				pays.add(payVO);
			}
			shiftDetail.setPays(pays);
			shiftDetails.add(shiftDetail);
		}
		bill.setShiftDetails(shiftDetails);
		List<KindMenuTotalVO> statisticses = new ArrayList<KindMenuTotalVO>();
		for (int i = 0; i < 3; i++) {
			KindMenuTotalVO kindMenuTotal = new KindMenuTotalVO();
			kindMenuTotal.setName("菜类-" + (i + 1));
			kindMenuTotal.setNum(10 + i);
			kindMenuTotal.setAmount(100 * (i + 1));
			statisticses.add(kindMenuTotal);
		}
		bill.setStatisticses(statisticses);
		List<KindMenuTotalVO> statisticsesThird = new ArrayList<KindMenuTotalVO>();
		// Starts at 3 so the back list continues the numbering of the first list: names ending -4
		// to -7, counts 13 to 16 and amounts 400 to 700, with no overlap.
		for (int i = 3; i < 7; i++) {
			KindMenuTotalVO kindMenuTotal = new KindMenuTotalVO();
			kindMenuTotal.setName("菜类-" + (i + 1));
			kindMenuTotal.setNum(10 + i);
			kindMenuTotal.setAmount(100 * (i + 1));
			statisticsesThird.add(kindMenuTotal);
		}
		bill.setBackStatisticses(statisticsesThird);

		AccountBillDataProvider dataProvider = new AccountBillDataProvider(
				bill);
		dataProvider.setShopDetail(shopDetail);
		dataProvider.setPrintUser(user);
		dataProvider.setShop(shop);
		dataProvider.setTitle("测试");
		return dataProvider;
	}
}
