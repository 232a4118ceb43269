package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.eatery.view.bo.ShiftStat;

import java.util.List;

/**
 * <p>账单模块服务的门面程序</p>
 */
public interface IBillService extends IKeepClass {
    /**
     * 计算商店某日的营业状况
     *
     * @param pastDay 距离当前时间的天数
     * @return 某日的营业状况
     */
    public BillTotal getBillTotal(int pastDay);


    /**
     * 计算商店最后一次的营业状况
     *
     * @return 营业状况
     */
    public BillTotal getLastBillTotal();


    /**
     * 获取某区域的账单列表
     *
     * @param areaId           区域ID
     * @param billName
     * @param phoneNumber
     * @param count
     * @param status           指定状态
     * @param shopId
     * @param publicAreaShopId
     * @param filter
     * @return 根据条件查找到的订单列表
     */
    public List<BillDetail> getBillDetails(String areaId, String billName, String phoneNumber, int count, Short status, String shopId, String publicAreaShopId, String filter);

    /**
     * 获取没有餐位的账单列表
     *
     * @param billName
     * @param phoneNumber
     * @param count
     * @param status
     * @param shopId
     * @param publicAreaShopId
     * @param filter
     * @return
     */
    public List<BillDetail> getSeatlessBillDetails(String billName, String phoneNumber, int count, Short status, String shopId, String publicAreaShopId, String filter);

    /**
     * 统计某区域的账单状况
     *
     * @param areaId           区域ID
     * @param billName
     * @param phoneNumber
     * @param count
     * @param status           订单状态
     * @param shopId
     * @param publicAreaShopId
     * @param filter
     * @return 根据条件查找到的相关账单状况结果
     */
    public ShiftStat getBillStat(String areaId, String billName, String phoneNumber, int count, Short status, String shopId, String publicAreaShopId, String filter);

    /**
     * 统计交班时段内的账单状况
     *
     * @param startTime  开始时间
     * @param endTime    截止时间
     * @param operatorId
     * @return 根据条件查找到的相关账单状况结果
     */
    public ShiftStat getShiftStat(String startTime, String endTime, String operatorId);

    /**
     * @param startTime 开始时间
     * @param endTime   截止时间
     * @param shopId
     * @return
     */
    public List<BillDetail> getShiftBills(String startTime, String endTime, String shopId);

    /**
     * 进行交班操作
     *
     * @param startTime
     * @param endTime
     * @param shopId
     */
    public void shift(String startTime, String endTime, String shopId);


    /**
     * 获取无餐位交班统计
     *
     * @param endTime
     * @param shopId
     * @return
     */
    public List<BillDetail> getSeatlessShiftBills(String endTime, String shopId);


}
