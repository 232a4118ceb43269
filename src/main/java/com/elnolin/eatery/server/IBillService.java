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
     * @param day     距离当前时间的天数
     * @return 某日的营业状况
     */
    public BillTotal getBillTotal(int day);


    /**
     * 计算商店最后一次的营业状况
     *
     * @return 营业状况
     */
    public BillTotal getLastBillTotal();


    /**
     * 获取某区域的账单列表
     *
     * @param kindPayId        付款方式ID
     * @param areaId
     * @param userId
     * @param dateType
     * @param shiftStatus      交班状态
     * @param fromTime
     * @param endTime
     * @param operatorId
     * @return 根据条件查找到的订单列表
     */
    public List<BillDetail> getBillDetails(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus, String fromTime, String endTime, String operatorId);

    /**
     * 获取没有餐位的账单列表
     *
     * @param kindPayId
     * @param userId
     * @param dateType
     * @param shiftStatus
     * @param fromTime
     * @param endTime
     * @param operatorId
     * @return
     */
    public List<BillDetail> getSeatlessBillDetails(String kindPayId, String userId, int dateType, Short shiftStatus, String fromTime, String endTime, String operatorId);

    /**
     * 统计某区域的账单状况
     *
     * @param kindPayId        付款方式ID
     * @param areaId
     * @param userId
     * @param dateType
     * @param shiftStatus      交班状态
     * @param fromTime
     * @param endTime
     * @param operatorId
     * @return 根据条件查找到的相关账单状况结果
     */
    public ShiftStat getBillStat(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus, String fromTime, String endTime, String operatorId);

    /**
     * 统计交班时段内的账单状况
     *
     * @param areaId     区域ID
     * @param userId     用户ID
     * @param operatorId
     * @return 根据条件查找到的相关账单状况结果
     */
    public ShiftStat getShiftStat(String areaId, String userId, String operatorId);

    /**
     * @param areaId    区域ID
     * @param userId    用户ID
     * @param operatorId
     * @return
     */
    public List<BillDetail> getShiftBills(String areaId, String userId, String operatorId);

    /**
     * 进行交班操作
     *
     * @param areaId
     * @param userId
     * @param operatorId
     */
    public void shift(String areaId, String userId, String operatorId);


    /**
     * 获取无餐位交班统计
     *
     * @param userId
     * @param operatorId
     * @return
     */
    public List<BillDetail> getSeatlessShiftBills(String userId, String operatorId);


}
