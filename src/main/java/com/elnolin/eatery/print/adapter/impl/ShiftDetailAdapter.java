/*
 * Builds one ShiftDetailVO per operator from a ShiftStat. Each VO lists that user's
 * per-payment-kind totals as PayVO rows and holds the sum of their fee totals rounded to two
 * decimals. Each matching user/kind total is copied into a view PayDetail and converted by an
 * IPayAdapter that is obtained lazily from the adapter factory. Any source that is not a ShiftStat
 * yields an empty array.
 */
package com.elnolin.eatery.print.adapter.impl;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.print.adapter.IPayAdapter;
import com.elnolin.eatery.print.adapter.IShiftDetailAdapter;
import com.elnolin.eatery.print.vo.PayVO;
import com.elnolin.eatery.print.vo.ShiftDetailVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.view.bo.KindPayStat;
import com.elnolin.eatery.view.bo.KindPayUserStat;
import com.elnolin.eatery.view.bo.PayDetail;
import com.elnolin.eatery.view.bo.ShiftStat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShiftDetailAdapter extends
		AbstractAdapter<ShiftDetailVO[]> implements IShiftDetailAdapter {
	private IPayAdapter payAdapter;

	/**
	 * Created on first use through the adapter factory with this adapter's base service, then
	 * reused.
	 */
	public IPayAdapter getPayAdapter() {
		if (payAdapter == null) {
			payAdapter = this.getAdapterFactory().createAdapter(this.getBaseService(),
					IPayAdapter.class);
		}
		return payAdapter;
	}

	@Override
	public final ShiftDetailVO[] adapt(Object source) {

		List<ShiftDetailVO> r = new ArrayList<>();

		if (source instanceof ShiftStat) {
			ShiftStat shiftStat = (ShiftStat) source;

			List<User> users = shiftStat.getUsers();
			List<KindPayStat> kindPayStats = shiftStat.getKindPayStats();
			for (User user : users) {
				// Users and kind pays whose id is "-1" are left out of the output.
				if (!user.getId().equals("-1")) {
					ShiftDetailVO sdv = new ShiftDetailVO();
					List<PayVO> pvs = new ArrayList<>();
					Double dayRealFeeSum = 0d;
					for (KindPayStat stat : kindPayStats) {
						KindPay kindPay = stat.getKindPay();
						if (!kindPay.getId().equals("-1")) {
							List<KindPayUserStat> kindPayUserStats = stat
									.getKindPayUserStats();
							// A stat row is used only when both its user id and its kind-pay id
							// match the current pair. A user with no matching rows still gets a
							// VO, with no pays and a total of 0.00.
							for (KindPayUserStat kindPayUserStat : kindPayUserStats) {
								if (kindPayUserStat.getUserId().equals(
										user.getId())
										&& kindPay.getId().equals(
												kindPayUserStat.getKindPayId())) {
									PayDetail payDetail = new PayDetail();
									payDetail.setCharge(kindPayUserStat
											.getChargeSum());
									payDetail.setFee(kindPayUserStat
											.getFeeSum());
									payDetail.setKindPayId(kindPay.getId());
									payDetail.setKindPayName(kindPay.getName());
									payDetail.setPay(kindPayUserStat
											.getPaySum());
									dayRealFeeSum += kindPayUserStat.getFeeSum();
									// Passing a single PayDetail makes PayAdapter return a
									// one-element array. Its realPay comes from paySum, its fee
									// from feeSum, and its kind and include flag from a KindPay
									// lookup by id.
									PayVO[] pv = (PayVO[]) this.getPayAdapter().adapt(
											payDetail);
									pvs.add(pv[0]);
								}
							}
						}
					}
					sdv.setPays(pvs.toArray(new PayVO[0]));
					// Rounds half-up to two places from the double's decimal string; for example,
					// 12.345 becomes 12.35.
					sdv.setTotal(BigDecimal.valueOf(dayRealFeeSum).setScale(2,
							BigDecimal.ROUND_HALF_UP).doubleValue());
					sdv.setOperator(user.getName());
					r.add(sdv);
				}
			}
		}
		return r.toArray(new ShiftDetailVO[0]);
	}

}
