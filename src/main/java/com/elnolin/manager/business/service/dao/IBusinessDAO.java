/*
 * Declares read-only reporting queries for a restaurant business: warning orders and seats, menu
 * sales, abnormal-operation counts, open and pending bills, period summaries, turnover rate and
 * pay breakdowns. Most methods take a start and end Date, and several can be narrowed by an area
 * id. In BusinessDAOImpl, the store scope for most methods comes from Platform.getEntityId(). Only
 * sumTotalPay, sumSpecialFee and sumKindPay take entityId from the caller. The daily and monthly
 * summaries take dates as Strings, which are passed on without parsing.
 */
package com.elnolin.manager.business.service.dao;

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
 * In BusinessDAOImpl, the warning, sales and abnormal-operation queries convert their Dates with
 * getTime(), so a null date fails there. The summary, rate and category queries pass Date objects
 * or Strings through unchanged, so nulls reach the mapped statement.
 */
public interface IBusinessDAO {
	//报警相关
	
	// 查询报警点单id
	public List<String> queryWarnOrderIds(Date start, Date end,
			String areaId);

	// 查询报警座位id
	public List<String> queryWarnSeatIds(Date start, Date end);
	
	//查询有效点单信息
	public List<OrderBillShowVO> queryValidSeatOrders(Date startTime, Date endTime, String areaId);

	// 查询当日菜品销量
	public List<TodayMenuSortVO> queryTodayMenuSorts(Date start, Date end,
			String kindMenuId);

	// 查询菜品类型销量
	public List<KindMenu> queryTodayKindMenus(Date start, Date end);

	//查询消费异常统计
	public List<TodayWarnVO> queryInstanceEditVOs(Short action, Date start, Date end);
	
	//查询点单异常统计 
	public List<TodayWarnVO> queryInstanceBackVOs(Date start, Date end);
	
	//查询结账异常统计 
	public List<TodayWarnVO> queryAccountBackVOs(Date start, Date end);
	
	//查询已结账订单总额/还有订单台数/使用总人数
	public CountNoBillOrderInfoVo queryCountNoBillOrderInfo(String areaId);
	
	//查询待结账订单列表信息
	public List<HaveBillTotalPayVo> queryHaveBillTotalPay(String areaId);
	
	//查询订单结账信息
	public List<OrderBillShowVO> queryAllOrderInfo(String areaId);
	
	//查询营业统计信息
	public BusinessSummaryVO queryBusinessSummary(Date startDate,Date endDate);
	
	//查询营业统计日期详细信息
	public List<BusinessDayVO> queryBusinessDayDetails(Date startDate,Date endDate);
	
	//查询营业统计对象信息
	public List<KindMenuSummaryVO> queryKindMenuSummaries(Date startTime,Date endTime);
	
	//按账单分类的收款分组统计
	public List<CategorySummaryVO> queryCategorySummaryByKindPay(Date startTime,Date endTime);
	
	//翻台率
	public Double queryOrderDeskRate(Date startTime,Date endTime);
	
	//按区域分组的收款方式统计
	public List<CategorySummaryVO> queryCategorySummaryByArea(Date startTime,Date endTime);
	
	// 实收统计
	public List<SumTotalPayVO> sumTotalPay(String entityId, Date beginDate, Date endDate);
	
	// 附加费用统计
	public List<SumSpecialFeeVO> sumSpecialFee(String entityId, Date beginDate, Date endDate);
	
	//按账单分类统计
	public List<SumKindPayVO> sumKindPay(String entityId,Date currDate);
	
	//根据日期查询单日营业统计列表
	public List<SummaryOfDayVO> querySummaryOfDay(String date);
	
	//根据点单查询菜品详情
	public List<Instance> queryInstanceByOrder(String orderId);
	
	//查询月营业统计列表
	public List<SummaryOfMonthVO> querySummaryOfMonth(String startDate,String endDate,Integer isHide);
}
