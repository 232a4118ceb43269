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
     * @param start
     * @param end
     * @param areaId
     * @return
     */
    List<String> getSummaryLinesForRange(Date start, Date end, String areaId);

    /**
     * 获取营业统计结果
     * @param start
     * @param end
     * @return
     */
    List<String> getSummaryLines(Date start, Date end);

    /**
     * 获取一段时间内的账单流水信息
     * @param start 开始时间
     * @param end          结束时间
     * @param areaId
     * @return
     */
    List<OrderBillShowVO> getOrderBillShows(Date start, Date end, String areaId);

    /**
     * 根据实体id批量获得实体
     * @param ids 实体id列表
     * @return
     */
    List<Instance> getInstancesByIds(String[] ids);

    /**
     * 获得一段时间内的菜品分类统计结果
     * @param beginTime  开始时间
     * @param endTime       结束时间
     * @param kindMenuId     菜类ID
     * @return
     */
    List<TodayMenuSortVO> getTodayMenuSorts(Date beginTime, Date endTime, String kindMenuId);

    /**
     * 获取时间段内的菜类
     * @param start  开始时间
     * @param end      结束时间
     * @return
     */
    List<KindMenu> getKindMenusForRange(Date start, Date end);

    /**
     * 按处理状态获取告警
     * @param action    操作类型
     * @param beginTime  开始时间
     * @param endTime           结束时间
     * @return
     */
    List<TodayWarnVO> getTodayWarnsByStatus(Short action, Date beginTime, Date endTime);

    /**
     * 获取告警列表
     * @param beginTime  开始日期
     * @param endTime           结束日期
     * @return
     */
    List<TodayWarnVO> getTodayWarnsForRange(Date beginTime, Date endTime);

    /**
     * 获取 时间段内 的告警列表
     *
     * @param beginTime
     * @param endTime
     * @return
     */
    List<TodayWarnVO> getTodayWarnsByPeriod(Date beginTime, Date endTime);

    /**
     * 查询每张已结账账单的付款情况
     * @param areaId
     * @return
     */
    List<HaveBillTotalPayVo> getBillTotalPays(String areaId);
    /**
     * 统计未结账订单信息
     * @param areaId
     * @return
     */
    CountNoBillOrderInfoVo countNoBillOrders(String areaId);

    /**
     * 获得账单流水信息
     * @param areaId
     * @return
     */
    List<OrderBillShowVO> getOrderBillShowsByShop(String areaId);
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
     * @param year
     * @param month
     * @return
     */
    BusinessSummaryVO getBusinessSummaryBetween(Integer year, Integer month);
    /**
     * 获取营业统计
     * @param year
     * @param month
     * @return
     */
    List<BusinessDayVO> getBusinessDays(int year, int month);
    /**
     * 统计每张账单总付款的SUM
     * @param entityId
     * @param startTime
     * @param endTime
     * @return
     */
    List<SumTotalPayVO> getSumTotalPays(String entityId, Date startTime, Date endTime);
    /**
     * 统计付款中的特殊款项的汇总
     * @param entityId
     * @param startTime
     * @param endTime
     * @return
     */
    List<SumSpecialFeeVO> getSumSpecialFees(String entityId, Date startTime, Date endTime);
    /**
     * 统计付款中的各种类支付的汇总
     * @param entityId
     * @param currentDate
     * @return
     */
    List<SumKindPayVO> getSumKindPays(String entityId, Date currentDate);
    /**
     * 获取营业数据
     * @param usingDate
     * @return
     */
    List<SummaryOfDayVO> getSummaryOfDays(String usingDate);
    /**
     * 获得用餐信息
     * @param orderIds
     * @return
     */
    List<Instance> getInstancesByShop(String orderIds);
    /**
     * 获取营业统计
     * @param dateStr
     * @return
     */
    BusinessSummaryVO getBusinessSummaryByShop(String dateStr);
    /**
     * 获取营业统计
     * @param startDate
     * @param endDate
     * @param isHide
     * @return
     */
    List<SummaryOfMonthVO> getSummaryOfMonths(String startDate, String endDate, Integer isHide);




}
