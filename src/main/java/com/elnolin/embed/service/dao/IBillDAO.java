/*
 * Declares the read queries behind shift handover and bill reporting: amount totals for ending,
 * unshifted and active shifts, plus bill detail lists, per-payment-kind and per-user statistics,
 * kind totals and shift payment records, filtered by TotalParams or BillParams.
 */
package com.elnolin.embed.service.dao;

import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.embed.internal.vo.BillParams;
import com.elnolin.embed.internal.vo.TotalAmount;
import com.elnolin.embed.internal.vo.TotalParams;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.embed.vo.KindPayUserStat;
import com.elnolin.eatery.vo.KindTotal;

import java.util.List;

public interface IBillDAO {

	/**
	 * 获取交班时可计算金额统计
	 * 
	 * @param totalParams
	 * @return
	 */
	TotalAmount getEndTotalAmount(TotalParams totalParams);

	/**
	 * 获取未交班统计，包含了当前班次金额
	 * 
	 * @param params
	 * @return
	 */
	TotalAmount getUnshiftTotalAmount(TotalParams params);

	/**
	 * Takes no filter, unlike the other two total queries.
	 */
	TotalAmount getActiveTotalAmount();

	List<BillDetail> findBillDetails(BillParams billParams);

	List<KindPayUserStat> queryKindPayUserStats(BillParams params);

	List<KindPayUserStat> queryUserStats(BillParams params);

	List<KindTotal> getKindTotal(BillParams params);

	List<TotalPay> queryShiftTotalPays(BillParams params);

}
