/*
 * Pay adapter variant that finds kind pays and pay details in a preloaded history query result
 * instead of the inherited lookups.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.server.vo.HistoryBillQueryResult;

import java.util.ArrayList;
import java.util.List;

public class HistoryPayAdapter extends PayAdapter {

	private HistoryBillQueryResult billQueryResult;
	
	public HistoryPayAdapter(HistoryBillQueryResult billQueryResult){
		this.billQueryResult = billQueryResult;
	}
	
	@Override
	protected final KindPay findKindPay(Pay pay) {

		List<KindPay> kindPays = billQueryResult.getKindPays();
		if (kindPays == null || kindPays.isEmpty() || pay == null
				|| pay.getKindPayId() == null) {
			return null;
		}

		for (KindPay kindPay : kindPays) {
			if (kindPay.getId().equals(pay.getKindPayId())) {
				return kindPay;
			}
		}
		return null;
	}

	@Override
	protected final PayDetail[] queryDetails(Pay pay) {
		List<PayDetail> payDetails = billQueryResult.getPayDetails();
		List<PayDetail> list = new ArrayList<>();
		for (PayDetail payDetail : payDetails) {
			if (payDetail.getPayId().equals(pay.getId())) {
				list.add(payDetail);
			}
		}
		return list.toArray(new PayDetail[0]);
	}
	
	
}
