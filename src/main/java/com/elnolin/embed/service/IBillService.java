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
     * @param shift 班次ID
     * @return
     */
    BillTotal getBillTotal(int shift);

    /**
     * 取账目总计数据
     *
     * @return
     */
    BillTotal getLastBillTotal();


    /**
	 * 取请求时间段内以及班次内的账单（查询用实时账单查询）
	 *
	 * @param shopId 店铺id
	 * @param startTime 起始时间
	 * @param endTime 截止时间
	 * @param type 账单详情列表类型
     *            1            默认态
	 *           2             只显示营业收入
     *            3            只显示金条收入
     *            4            实际营业收入
     *            5            优惠总额
	 * @param status 显示未结账单 0     显示已结账单 1    展示全部账单null
	 * @param cashier 收银台
	 * @param userCode 收银员工号
	 * @param billCode 账单号
	 * @return
	 */
	List<BillDetail> getBillDetails(String shopId, String startTime, String endTime, int type, Short status, String cashier, String userCode, String billCode);

	/**
	 * 查询综合统计
	 *
	 * @param shopId 门店id
	 * @param startTime 起始时间
	 * @param endTime 截止时间
	 * @param type   1            默认态
	 *              2             只显示营业收入    12
	 *               3            只显示金条收入    7-11
	 *               4            实际营业收入      1-6,12
	 *               5            优惠总额          1-6
	 * @param status  null表示全部
	 *               0表示未结账
	 *               1表示已结账
	 * @param cashier "CNY"表示现金  其他表示金条
	 * @param userCode   空表示全部用户
	 * @param billCode  空表示全部账单
	 * @return ShiftStat 返回综合统计
	 */
	ShiftStat getBillStat(String shopId, String startTime, String endTime, int type, Short status, String cashier, String userCode, String billCode);

	/**
	 * 统计当前班次
	 *
	 * @param shopId 门店id
	 * @param code 用户工号
	 * @param name 用户工号登录名密码都相同的场合需要以此区分用户
	 * @return ShiftStat 返回综合统计
	 */
	public ShiftStat getShiftStat(String shopId, String code, String name);

    /**
     * 取当前班次账单数据（班次查询用）
     *
     * @param shopId 门店id
     * @param code   用户工号
     * @param name   用户工号登录名密码都相同的场合需要以此区分用户
     * @return
     */
    public List<BillDetail> getShiftBills(String shopId, String code, String name);

    /**
     * Takes the same shopId, code and name arguments as getShiftStat and getShiftBills; pass the
     * same values to act on the shift those methods read. Code alone may not identify a user:
     * where code, login name and password are all the same, name tells users apart. Returns
     * nothing, so callers that need the figures must read them first.
     */
    public void shift(String shopId, String code, String name);

	/**
	 * 取得未交班的所有账户
	 */
	String getAllCurrentCashier();
}
