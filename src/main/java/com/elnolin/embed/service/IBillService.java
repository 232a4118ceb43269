package com.elnolin.embed.service;

import com.elnolin.embed.vo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.embed.vo.ShiftStat;

import java.util.List;

/**
 * 账目相关接口
 *
 */
public interface IBillService {
    /**
     * 取账目总计数据
     *
     * @param afterCurrentDay 相对当前营业日的天数，0 为当前营业日，-1 为前一营业日
     * @return
     */
    BillTotal getBillTotal(int afterCurrentDay);

    /**
     * 取账目总计数据
     *
     * @return
     */
    BillTotal getLastBillTotal();


    /**
	 * 取请求时间段内以及班次内的账单（查询用实时账单查询）
	 *
	 * @param kindPayId 付款方式ID，空表示全部
	 * @param areaId 区域ID，"-2"表示无座位的账单，空表示全部
	 * @param userId 服务员ID，空表示全部
	 * @param dateType 1 今日，2 昨日，其他为昨日与今日
	 * @param shiftStatus 交班状态，null表示全部
	 * @param fromTimeStr 起始时间（HH:mm）
	 * @param endTimeStr 截止时间（HH:mm）
	 * @param operatorId 操作人
	 * @return
	 */
	List<BillDetail> getBillDetails(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String operatorId);

	/**
	 * 查询综合统计
	 *
	 * @param kindPayId 付款方式ID，空表示全部
	 * @param areaId 区域ID，"-2"表示无座位的账单，空表示全部
	 * @param userId 服务员ID，空表示全部
	 * @param dateType 1 今日，2 昨日，其他为昨日与今日
	 * @param shiftStatus 交班状态，null表示全部
	 * @param fromTimeStr 起始时间（HH:mm）
	 * @param endTimeStr 截止时间（HH:mm）
	 * @param operatorId 操作人
	 * @return ShiftStat 返回综合统计
	 */
	ShiftStat getBillStat(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus, String fromTimeStr, String endTimeStr, String operatorId);

	/**
	 * 统计当前班次
	 *
	 * @param areaId 区域ID
	 * @param userId 服务员ID
	 * @param operatorId 操作人
	 * @return ShiftStat 返回综合统计
	 */
	public ShiftStat getShiftStat(String areaId, String userId, String operatorId);

    /**
     * 取当前班次账单数据（班次查询用）
     *
     * @param areaId 区域ID
     * @param userId 服务员ID
     * @param operatorId 操作人
     * @return
     */
    public List<BillDetail> getShiftBills(String areaId, String userId, String operatorId);

    /**
     * Takes the same areaId, userId and operatorId arguments as getShiftStat and getShiftBills;
     * pass the same values to act on the shift those methods read. Returns nothing, so callers
     * that need the figures must read them first.
     */
    public void shift(String areaId, String userId, String operatorId);

	/**
	 * 取得未交班的所有账户
	 */
	String getAllCurrentCashier();
}
