/*
 * Declares bill queries in two groups. Sum queries take TotalParams and return a single
 * TotalAmount. List queries all take BillParams, so one BillParams object can drive the detail,
 * summary, statistics, kind-total and total-pay lists.
 */
package com.elnolin.eatery.server.dao;

import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.KindPayUserStat;
import com.elnolin.eatery.view.internal.bo.BillParams;
import com.elnolin.eatery.view.internal.bo.TotalAmount;
import com.elnolin.eatery.view.internal.bo.TotalParams;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.List;

/**
 * 账单相关查询DAO
 * 
 * 
 */
public interface IBillDAO {
    /**
     * 查找账单/单品总金额，即含菜金、服务费的总金
     * 
     * @param params
     * @return
     */
    TotalAmount sumTotalAmount(TotalParams params);

    /**
     * 查找实付总金额，即减优惠的纯菜品、服务费金额
     * 
     * @param params
     * @return
     */
    TotalAmount sumPayTotalAmount(TotalParams params);

    /**
     * 查找当前餐台及外卖在单数
     * 
     * @return
     */
    TotalAmount getActiveTotalAmount();

    /**
     * Shares BillParams with queryBillDetailSummary, which returns the same BillDetail type.
     */
    List<BillDetail> queryBillDetails(BillParams params);

    List<BillDetail> queryBillDetailSummary(BillParams params);

    /**
     * Has a Detail variant below that takes the same BillParams and returns the same
     * KindPayUserStat type.
     */
    List<KindPayUserStat> queryKindPayUserStats(BillParams params);

    List<KindPayUserStat> queryKindPayUserStatsDetail(BillParams params);

    List<KindTotal> queryKindTotals(BillParams params);

    /**
     * Returns TotalPay records, unlike the other BillParams queries, which return view objects.
     */
    List<TotalPay> queryTotalPays(BillParams params);
}
