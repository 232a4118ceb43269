package com.elnolin.manager.business.service;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.vo.BusinessDayVO;
import com.elnolin.eatery.work.vo.BusinessSummaryVO;
import com.elnolin.eatery.work.vo.CategorySummaryVO;
import com.elnolin.eatery.work.vo.CountNoBillOrderInfoVo;
import com.elnolin.eatery.work.vo.HaveBillTotalPayVo;
import com.elnolin.eatery.work.vo.KindMenuSummaryVO;
import com.elnolin.eatery.work.vo.OrderBillShowVO;
import com.elnolin.eatery.work.vo.SumKindPayVO;
import com.elnolin.eatery.work.vo.SumSpecialFeeVO;
import com.elnolin.eatery.work.vo.SumTotalPayVO;
import com.elnolin.eatery.work.vo.SummaryOfDayVO;
import com.elnolin.eatery.work.vo.SummaryOfMonthVO;
import com.elnolin.eatery.work.vo.TodayMenuSortVO;
import com.elnolin.eatery.work.vo.TodayWarnVO;

import java.util.Date;
import java.util.List;

/**
 * <p>营业相关接口</p>
 */

public interface IBusinessService {

    /**
     * 获取一段时间内的营业统计结果
     *
     * @param startTime
     * @param endTime
     * @param shopId
     * @return
     */
    List<String> getSummaryLinesForRange(Date startTime, Date endTime, String shopId);

    /**
     * 获取营业统计结果
     * @param numerator
     * @param parentId
     * @return
     */
    List<String> getSummaryLines(Date numerator, Date parentId);

    /**
     * 获取一段时间内的账单流水信息
     * @param selectStartTime 开始时间
     * @param endTime          结束时间
     * @param accountSign
     * @return
     */
    List<OrderBillShowVO> getOrderBillShows(Date selectStartTime, Date endTime, String accountSign);

    /**
     * 根据实体id批量获得实体
     * @param ids 实体id列表
     * @return
     */
    List<Instance> getInstancesByIds(String[] ids);

    /**
     * 获得一段时间内的菜品分类统计结果
     * @param selectStartTime  开始时间
     * @param endTime       结束时间
     * @param qrySqlStr     查询条件
     * @return
     */
    List<TodayMenuSortVO> getTodayMenuSorts(Date selectStartTime, Date endTime, String qrySqlStr);

    /**
     * 获取时间段内的菜类
     * @param selectStartTime  开始时间
     * @param endTime      结束时间
     * @return
     */
    List<KindMenu> getKindMenusForRange(Date selectStartTime, Date endTime);

    /**
     * 按处理状态获取告警
     * @param processStatus    处理状态
     * @param selectStartTime  开始时间
     * @param endTime           结束时间
     * @return
     */
    List<TodayWarnVO> getTodayWarnsByStatus(Short processStatus, Date selectStartTime, Date endTime);

    /**
     * 获取告警列表
     * @param selectStartTime  开始日期
     * @param endTime           结束日期
     * @return
     */
    List<TodayWarnVO> getTodayWarnsForRange(Date selectStartTime, Date endTime);

    /**
     * 获取 时间段内 的告警列表
     *
     * @param selectStartTime
     * @param endTime
     * @return
     */
    List<TodayWarnVO> getTodayWarnsByPeriod(Date selectStartTime, Date endTime);

    /**
     * 查询每张已结账账单的付款情况
     * @param instanceId
     * @return
     */
    List<HaveBillTotalPayVo> getBillTotalPays(String instanceId);
    /**
     * 统计未结账订单信息
     * @param instanceId
     * @return
     */
    CountNoBillOrderInfoVo countNoBillOrders(String instanceId);

    /**
     * 获得账单流水信息
     * @param sqlFilter
     * @return
     */
    List<OrderBillShowVO> getOrderBillShowsByShop(String sqlFilter);
    /**
     * 获取营业统计
     * @param shopId
     * @return
     */
    BusinessSummaryVO getBusinessSummary(Integer shopId);

    /**
     * 查询昨天的营业统计
     *
     * @return
     */
    BusinessSummaryVO getBusinessSummaryYesterday();
    /**
     * 查询今天的营业统计
     *
     * @return
     */
    BusinessSummaryVO getBusinessSummaryToday();

    /**
     * 获取这个月各区域的营业数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByAreaMonth();
    /**
     * 获取昨天各区域的营业数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByAreaYesterday();
    /**
     * 获取今天各区域的营业数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByAreaToday();
    /**
     * 获取这个月的各类支付数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByKindPayMonth();
    /**
     * 获取昨天的各类支付数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByKindPayYesterday();
    /**
     * 获取今天的各类支付数据
     *
     * @return
     */
    List<CategorySummaryVO> getCategorySummaryByKindPayToday();
    /**
     * 获取今天的各菜类数据
     * @return
     */
    List<KindMenuSummaryVO> getCategorySummaryByKindMenuToday();
    /**
     * 获取昨天的各菜类数据
     *
     * @return
     */
    List<KindMenuSummaryVO> getCategorySummaryByKindMenuYesterday();
    /**
     * 获取这个月的各菜类数据
     *
     * @return
     */
    List<KindMenuSummaryVO> getCategorySummaryByKindMenuMonth();

    /**
     * 获取营业数据
     * @param startTime
     * @param endTime
     * @return
     */
    BusinessSummaryVO getBusinessSummaryBetween(Integer startTime, Integer endTime);
    /**
     * 获取营业统计
     * @param naturedays
     * @param outwardDays
     * @return
     */
    List<BusinessDayVO> getBusinessDays(int naturedays, int outwardDays);
    /**
     * 统计每张账单总付款的SUM
     * @param instanceId
     * @param startTime
     * @param endTime
     * @return
     */
    List<SumTotalPayVO> getSumTotalPays(String instanceId, Date startTime, Date endTime);
    /**
     * 统计付款中的特殊款项的汇总
     * @param shopId
     * @param startTime
     * @param endTime
     * @return
     */
    List<SumSpecialFeeVO> getSumSpecialFees(String shopId, Date startTime, Date endTime);
    /**
     * 统计付款中的各种类支付的汇总
     * @param shopId
     * @param selectStartTime
     * @return
     */
    List<SumKindPayVO> getSumKindPays(String shopId, Date selectStartTime);
    /**
     * 获取营业数据
     * @param shopId
     * @return
     */
    List<SummaryOfDayVO> getSummaryOfDays(String shopId);
    /**
     * 获得用餐信息
     * @param accountSign
     * @return
     */
    List<Instance> getInstancesByShop(String accountSign);
    /**
     * 获取营业统计
     * @param sqlFilter
     * @return
     */
    BusinessSummaryVO getBusinessSummaryByShop(String sqlFilter);
    /**
     * 获取营业统计
     * @param shopId
     * @param naturedays
     * @param outwardDays
     * @return
     */
    List<SummaryOfMonthVO> getSummaryOfMonths(String shopId, String naturedays, Integer outwardDays);




}
