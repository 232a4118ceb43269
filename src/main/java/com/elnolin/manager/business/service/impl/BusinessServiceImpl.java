/*
 * Serves business reporting for the manager side: most methods work out a time window and pass it,
 * with any filter arguments, straight to IBusinessDAO, returning its rows unchanged. Window
 * builders use "today" (midnight to now), "yesterday" (00:00:00 to 23:59:59 of the previous day),
 * "month to date" (day 1 at midnight to now) or a whole given calendar month. The day summaries go
 * through buildSummary, then computeSummary, then fillDefaultAmounts, which fold per-day rows into
 * one BusinessSummaryVO and add the desk rate. getInstancesByIds instead builds a criteria query
 * and runs it through the generic baseDAO.
 */
package com.elnolin.manager.business.service.impl;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.TimeUtil;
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
import com.elnolin.main.aop.ServiceDescription;
import com.elnolin.manager.business.service.IBusinessService;
import com.elnolin.manager.business.service.dao.IBusinessDAO;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level read-only transaction covers every public method unless one overrides it; five
 * do, with readOnly = false: the yesterday, today and by-shop summaries, getSummaryOfDays and
 * getSummaryOfMonths. All three collaborators come in through the required setters below, so each
 * must be injected before any query method runs.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
@ServiceDescription("MULTI_002371")
public class BusinessServiceImpl implements IBusinessService {

	/**
	 * Used only by buildSummary, to log at debug level the day string it queries.
	 */
	private static final Logger log = LoggerFactory.getLogger(BusinessServiceImpl.class);

	/* baseDAO which should use the method of query */
	private IBaseDAO baseDAO;

	/**
	 * Supplies the QueryBuilder that getInstancesByIds fills with criteria before handing it to
	 * baseDAO.
	 */
	private IQueryBuilderFactory queryBuilderFactory;

	/* business dao which operate the database for the business */
	private IBusinessDAO businessDAO;

	/**
	 * setBaseDAO
	 * 
	 * @param baseDAO
	 */
	@Autowired(required = true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * setQueryBuilderFactory
	 * 
	 * @param queryBuilderFactory
	 */
	@Autowired(required = true)
	public void setQueryBuilderFactory(IQueryBuilderFactory queryBuilderFactory) {
		this.queryBuilderFactory = queryBuilderFactory;
	}

	/**
	 * setBusinessDAO
	 * 
	 * @param businessDAO
	 */
	@Autowired(required = true)
	public void setBusinessDAO(IBusinessDAO businessDAO) {
		this.businessDAO = businessDAO;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSummaryLinesForRange(java.util.Date, java.util.Date, java.lang.String)
	 */
	@Override
	public List<String> getSummaryLinesForRange(Date start ,Date end,String areaId){
		// Passes the range and area through untouched; no filtering or sorting happens here.
		return businessDAO.queryWarnOrderIds(start,end,areaId);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSummaryLines(java.util.Date, java.util.Date)
	 */
	@Override
	public List<String> getSummaryLines(Date start ,Date end){
		return businessDAO.queryWarnSeatIds(start,end);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getOrderBillShows(java.util.Date, java.util.Date, java.lang.String)
	 */
	@Override
	public List<OrderBillShowVO> getOrderBillShows(Date start ,Date end,String areaId){
		return businessDAO.queryValidSeatOrders(start,end,areaId);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getInstancesByIds(java.lang.String[])
	 */
	@Override
	public List<Instance> getInstancesByIds(String ids[]){
		// The builder is typed to Instance so the column names below resolve against that entity.
		QueryBuilder queryBuilder=queryBuilderFactory.createQueryBuilder(Instance.class);
		// Arrays.asList wraps the array without copying and throws NullPointerException when ids
		// is null.
		List<String> kav=Arrays.asList(ids);
		queryBuilder.in("ORDERID",kav);
		// Only rows in the normal status are returned, so ids whose instances all have another
		// status contribute nothing.
		queryBuilder.eq("STATUS", Instance.STATUS_NORMAL);
		return baseDAO.query(Instance.class, queryBuilder);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getKindMenusForRange(java.util.Date, java.util.Date)
	 */
	@Override
	public List<KindMenu> getKindMenusForRange(Date start,Date end){
		return businessDAO.queryTodayKindMenus(start,end);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getTodayMenuSorts(java.util.Date, java.util.Date, java.lang.String)
	 */
	@Override
	public List<TodayMenuSortVO> getTodayMenuSorts(Date beginTime,Date endTime,String kindMenuId){
		return businessDAO.queryTodayMenuSorts(beginTime, endTime,kindMenuId);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getTodayWarnsByPeriod(java.util.Date, java.util.Date)
	 */
	@Override
	public List<TodayWarnVO> getTodayWarnsByPeriod(Date beginTime,Date endTime){
		return businessDAO.queryAccountBackVOs(beginTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getTodayWarnsForRange(java.util.Date, java.util.Date)
	 */
	@Override
	public List<TodayWarnVO> getTodayWarnsForRange(Date beginTime,Date endTime){
		return businessDAO.queryInstanceBackVOs(beginTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getTodayWarnsByStatus(java.lang.Short, java.util.Date, java.util.Date)
	 */
	@Override
	public List<TodayWarnVO> getTodayWarnsByStatus(Short action,Date beginTime,Date endTime){
		return businessDAO.queryInstanceEditVOs(action, beginTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#countNoBillOrders(java.lang.String)
	 */
	@Override
	public CountNoBillOrderInfoVo countNoBillOrders(String areaId){
		return businessDAO.queryCountNoBillOrderInfo(areaId);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBillTotalPays(java.lang.String)
	 */
	@Override
	public List<HaveBillTotalPayVo> getBillTotalPays(String areaId){
		return businessDAO.queryHaveBillTotalPay(areaId);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getOrderBillShowsByShop(java.lang.String)
	 */
	@Override
	public List<OrderBillShowVO> getOrderBillShowsByShop(String areaId){
		return businessDAO.queryAllOrderInfo(areaId);
	}
	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessSummary(java.lang.Integer)
	 */
	@Override
	public BusinessSummaryVO getBusinessSummary(Integer lastdays) {
		// The window runs from day 1 of the current month at 00:00:00 to this instant; called on
		// day 15 at 10:30, it spans day 1 00:00:00 to day 15 10:30.
		Calendar cal = Calendar.getInstance();
		Date endTime = cal.getTime();
		// endTime was read before this line, so moving the calendar to day 1 changes only the
		// start.
		cal.set(Calendar.DATE, 1);

		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);

		// This result comes straight from queryBusinessSummary and does not pass through
		// computeSummary or fillDefaultAmounts.
		return businessDAO.queryBusinessSummary(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessSummaryBetween(java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public BusinessSummaryVO getBusinessSummaryBetween(Integer year,Integer month) {
		// year and month unbox here, so a null argument throws NullPointerException.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		// Calendar months count from 0, so a caller's month 2 becomes field value 1.
		cal.set(Calendar.MONTH, month-1);
		// Setting day 1 before the first getTime keeps today's day number from overflowing the
		// target month; without it, running on day 31 with month 2 would resolve into month 3.
		cal.set(Calendar.DATE, 1);
		Date startTime = cal.getTime();
		// Stepping to day 1 of the next month and back one day lands on the last day of the
		// requested month; for month 2 that is day 28 or 29, depending on the year.
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);

		// The calendar still carries the current time of day, so both bounds are pinned: start to
		// 00:00:00 and end to 23:59:59.
		startTime = TimeUtil.getDateTimeByTime(startTime, 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		return businessDAO.queryBusinessSummary(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessDays(int, int)
	 */
	@Override
	public List<BusinessDayVO> getBusinessDays(final int year, final int month){
		// Builds the same whole-month window as getBusinessSummaryBetween, but takes primitive
		// ints and asks the DAO for per-day details instead of one summary.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.DATE, 1);
		Date startTime = cal.getTime();
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);

		startTime = TimeUtil.getDateTimeByTime(startTime, 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		return businessDAO.queryBusinessDayDetails(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessSummaryYesterday()
	 */
	@Override
	@Transactional(readOnly = false)
	public BusinessSummaryVO getBusinessSummaryYesterday() {
		Calendar cal = Calendar.getInstance();
		// add, unlike set, rolls over month and year, so running on day 1 yields the last day of
		// the previous month.
		cal.add(Calendar.DATE, -1);
		// Both bounds come from the same calendar instant, so they always fall on the same day.
		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		// The window goes through buildSummary, so it is aggregated from per-day rows and null
		// amounts come back as zero.
		return buildSummary(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessSummaryToday()
	 */
	@Override
	@Transactional(readOnly = false)
	public BusinessSummaryVO getBusinessSummaryToday() {

		// The two new Date() calls are separate instants; the end is taken a moment after the
		// start's day is fixed.
		Date startTime = TimeUtil.getDateTimeByTime(new Date(), 0, 0, 0);
		Date endTime = new Date();

		return buildSummary(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByAreaToday()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByAreaToday() {
		Date startTime = TimeUtil.getDateTimeByTime(new Date(), 0, 0, 0);
		Date endTime = new Date();
		// Same today window as getBusinessSummaryToday, grouped by area instead of summed.
		return businessDAO.queryCategorySummaryByArea(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByAreaYesterday()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByAreaYesterday() {
		Calendar cal = Calendar.getInstance();
		// Same previous-day window as getBusinessSummaryYesterday, fed to the area grouping.
		cal.add(Calendar.DATE, -1);
		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		return businessDAO.queryCategorySummaryByArea(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByAreaMonth()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByAreaMonth() {
		Calendar cal = Calendar.getInstance();
		Date endTime = cal.getTime();
		// As in getBusinessSummary, the end is read at the current instant before the calendar
		// moves back to day 1.
		cal.set(Calendar.DATE, 1);

		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);

		return businessDAO.queryCategorySummaryByArea(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindMenuToday()
	 */
	@Override
	public List<KindMenuSummaryVO> getCategorySummaryByKindMenuToday() {
		Date startTime = TimeUtil.getDateTimeByTime(new Date(), 0, 0, 0);
		Date endTime = new Date();
		// The kind-menu variants reuse the today, yesterday and month-to-date windows of the area
		// variants, only calling queryKindMenuSummaries.
		return businessDAO.queryKindMenuSummaries(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindMenuYesterday()
	 */
	@Override
	public List<KindMenuSummaryVO> getCategorySummaryByKindMenuYesterday() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		return businessDAO.queryKindMenuSummaries(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindMenuMonth()
	 */
	@Override
	public List<KindMenuSummaryVO> getCategorySummaryByKindMenuMonth() {
		Calendar cal = Calendar.getInstance();
		Date endTime = cal.getTime();
		cal.set(Calendar.DATE, 1);

		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);

		return businessDAO.queryKindMenuSummaries(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindPayToday()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByKindPayToday() {
		Date startTime = TimeUtil.getDateTimeByTime(new Date(), 0, 0, 0);
		Date endTime = new Date();
		// The kind-pay variants follow the same three windows again, grouping through
		// queryCategorySummaryByKindPay.
		return businessDAO.queryCategorySummaryByKindPay(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindPayYesterday()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByKindPayYesterday() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(cal.getTime(), 23, 59, 59);

		return businessDAO.queryCategorySummaryByKindPay(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getCategorySummaryByKindPayMonth()
	 */
	@Override
	public List<CategorySummaryVO> getCategorySummaryByKindPayMonth() {
		Calendar cal = Calendar.getInstance();
		Date endTime = cal.getTime();
		cal.set(Calendar.DATE, 1);

		Date startTime = TimeUtil.getDateTimeByTime(cal.getTime(), 0, 0, 0);

		return businessDAO.queryCategorySummaryByKindPay(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getBusinessSummaryByShop(java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	public BusinessSummaryVO getBusinessSummaryByShop(String dateStr) {
		// dateStr must match yyyy-MM-dd, for example "2" digit month and day with dashes; the
		// parsed day is then stretched to 00:00:00 through 23:59:59.
		Date date = DateUtil.convertString2Date(dateStr, "yyyy-MM-dd");
		Date startTime = TimeUtil.getDateTimeByTime(date, 0, 0, 0);
		Date endTime = TimeUtil.getDateTimeByTime(date, 23, 59, 59);

		return buildSummary(startTime, endTime);
	}


	/**
	 * Only the start day, formatted as yyyy-MM-dd, selects the per-day rows; endTime reaches the
	 * DAO only through the desk-rate query in computeSummary. A window starting at midnight on
	 * some day therefore summarises that day's rows, whatever the end.
	 */
	private BusinessSummaryVO buildSummary(Date startTime, Date endTime) {
		BusinessSummaryVO businessSummaryVO;// 营业统计
		String queryDate = DateUtil.convertDate2String(startTime, "yyyy-MM-dd");
		log.debug("query date:" + queryDate);
		List<SummaryOfDayVO> summaryOfDays = businessDAO.querySummaryOfDay(queryDate);
		businessSummaryVO = computeSummary(startTime, endTime, summaryOfDays);
		return businessSummaryVO;
	}

	/**
	 * Sums fee, discount, profit and service fee over all rows, adds up people counts and counts
	 * bills. It then derives the average spend per person and fills a new BusinessSummaryVO, so an
	 * empty list gives all zeros plus the desk rate.
	 */
	private BusinessSummaryVO computeSummary(Date startTime, Date endTime,
			List<SummaryOfDayVO> summaryOfDays) {
		Double totalAmount = 0D;// 总营业额
		Integer totalNum = 0;
		Double aveConsume = 0D;
		Integer billingNum = 0;// 开单数
		Double discountAmount = 0D;// 折扣额
		Double profitAmount = 0D;// 利润
		Double serviceAmount = 0D;// 服务费
		for (int i = 0; i < summaryOfDays.size(); i++) {
			totalAmount += summaryOfDays.get(i).getFee();
			// peopleCount holds comma-separated integers, so "2,4,3" adds 9; an empty string
			// splits to one empty token and parseInt throws NumberFormatException.
			String[] peopleArray = summaryOfDays.get(i).getPeopleCount().split(",");
			if (peopleArray != null) {
				for (int j = 0; j < peopleArray.length; j++) {
					totalNum += Integer.parseInt(peopleArray[j]);
				}
			}
			// codeStr holds comma-separated bill codes, and each token counts as one bill, so
			// "A1,A2,A3" adds 3.
			String[] billArray = summaryOfDays.get(i).getCodeStr().split(",");
			if (billArray != null) {
				billingNum += billArray.length;
			}
			discountAmount += summaryOfDays.get(i).getDiscountFee();
			profitAmount += summaryOfDays.get(i).getProfit();
			serviceAmount += summaryOfDays.get(i).getServerFee();
		}

		// Dividing only when the head count is nonzero avoids a zero divisor; 450.0 over 9 people
		// gives 50.0, and zero people leaves the average at 0.
		if (totalNum != null && !totalNum.equals(0)) {
			aveConsume = totalAmount / totalNum;
		}

		BusinessSummaryVO businessSummaryVO = new BusinessSummaryVO();

		businessSummaryVO.setAveConsume(aveConsume);
		businessSummaryVO.setBillingNum(billingNum);
		businessSummaryVO.setDiscountAmount(discountAmount);
		businessSummaryVO.setProfitAmount(profitAmount);
		businessSummaryVO.setTotalAmount(totalAmount);
		businessSummaryVO.setTotalNum(totalNum);
		businessSummaryVO.setServiceAmount(serviceAmount);

		// The desk rate is the one figure computed over the full start-to-end window rather than
		// from the day rows, and it may come back null.
		Double orderDeskRate = businessDAO.queryOrderDeskRate(startTime, endTime);
		businessSummaryVO.setOrderDeskRate(orderDeskRate);
		// set default value than null
		fillDefaultAmounts(businessSummaryVO);
		return businessSummaryVO;
	}

	/**
	 * Replaces each null numeric field with zero so callers can read plain numbers. Of the values
	 * computeSummary passes in, only orderDeskRate can be null, since the others come from locals
	 * that start at zero. A null VO is ignored.
	 */
	private void fillDefaultAmounts(BusinessSummaryVO businessSummaryVO) {
		if (businessSummaryVO != null) {
			if (businessSummaryVO.getDiscountAmount() == null) {
				businessSummaryVO.setDiscountAmount(0d);
			}
			if (businessSummaryVO.getAveConsume() == null) {
				businessSummaryVO.setAveConsume(0d);
			}
			if (businessSummaryVO.getProfitAmount() == null) {
				businessSummaryVO.setProfitAmount(0d);
			}
			if (businessSummaryVO.getTotalAmount() == null) {
				businessSummaryVO.setTotalAmount(0d);
			}
			if (businessSummaryVO.getTotalNum() == null) {
				businessSummaryVO.setTotalNum(0);
			}
			if (businessSummaryVO.getBillingNum() == null) {
				businessSummaryVO.setBillingNum(0);
			}
			if (businessSummaryVO.getServiceAmount() == null) {
				businessSummaryVO.setServiceAmount(0d);
			}
			if (businessSummaryVO.getOrderDeskRate() == null) {
				businessSummaryVO.setOrderDeskRate(0d);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSumTotalPays(java.lang.String, java.util.Date, java.util.Date)
	 */
	@Override
	public List<SumTotalPayVO> getSumTotalPays(String entityId, Date startTime, Date endTime) {

		// entityId and both bounds pass through as given; the caller sets the window here, unlike
		// the summary methods above.
		return businessDAO.sumTotalPay(entityId, startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSumSpecialFees(java.lang.String, java.util.Date, java.util.Date)
	 */
	@Override
	public List<SumSpecialFeeVO> getSumSpecialFees(String entityId, Date startTime, Date endTime) {

		return businessDAO.sumSpecialFee(entityId, startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSumKindPays(java.lang.String, java.util.Date)
	 */
	@Override
	public List<SumKindPayVO> getSumKindPays(String entityId, Date currentDate) {
		// Takes a single date rather than a range; the DAO decides which span around it to sum.
		return businessDAO.sumKindPay(entityId, currentDate);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSummaryOfDays(java.lang.String)
	 */
	@Override
	@Transactional(readOnly = false)
	public List<SummaryOfDayVO> getSummaryOfDays(String usingDate) {

		// Returns the raw per-day rows that buildSummary would aggregate, inside a writable
		// transaction.
		return businessDAO.querySummaryOfDay(usingDate);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getSummaryOfMonths(java.lang.String, java.lang.String, java.lang.Integer)
	 */
	@Override
	@Transactional(readOnly = false)
	public List<SummaryOfMonthVO> getSummaryOfMonths(String startDate, String endDate,
			Integer isHide) {

		// Both dates stay strings and isHide passes through unchanged; no parsing or checking
		// happens here.
		return businessDAO.querySummaryOfMonth(startDate, endDate, isHide);
	}

	/* (non-Javadoc)
	 * @see com.elnolin.manager.business.service.IBusinessService#getInstancesByShop(java.lang.String)
	 */
	@Override
	public List<Instance> getInstancesByShop(String orderIds) {
		// orderIds holds comma-separated ids, and each one is queried with queryInstanceByOrder.
		// Results are concatenated in input order, and a repeated id adds its instances twice. A
		// null orderIds returns null, not an empty list.
		if(orderIds != null) {
			List<Instance> result = new ArrayList<Instance>();
			// String.split keeps empty tokens between commas but drops trailing ones, so "a,,b"
			// sends an empty id to the DAO while "a,b," does not.
			String[] ids = orderIds.split(",");
			for(int i = 0; i<ids.length; i++) {
				result.addAll(businessDAO.queryInstanceByOrder(ids[i]));
			}

			return result;
		}
		return null;
	}

}
