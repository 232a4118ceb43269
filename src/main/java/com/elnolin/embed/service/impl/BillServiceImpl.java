/*
 * Builds bill totals, bill detail lists and payment-kind by waiter statistics for business days
 * and for shifts, and closes a shift. Date windows come from the system's open-time plan through
 * OpenTimeUtils. getBillParams and getShiftParams turn the caller's filters into a BillParams that
 * the bill DAO queries, and queryBusinessStat folds the DAO rows into a ShiftStat with total
 * entries appended. Shift queries need a freeze time set through the freeze-time service, and
 * shift clears it again, so each shift must follow a freeze.
 */
package com.elnolin.embed.service.impl;

import android.database.Cursor;

import com.elnolin.bo.Base;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.internal.vo.BillParams;
import com.elnolin.embed.internal.vo.TotalAmount;
import com.elnolin.embed.internal.vo.TotalParams;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.IBillService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IFreezeTimeService;
import com.elnolin.embed.service.ISystemService;
import com.elnolin.embed.service.dao.IBillDAO;
import com.elnolin.embed.support.IExecuteCallback;
import com.elnolin.embed.util.DateUtils;
import com.elnolin.embed.util.OpenTimeUtils;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.embed.vo.KindPayStat;
import com.elnolin.embed.vo.KindPayUserStat;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.embed.vo.ShiftStat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class BillServiceImpl implements IBillService {

	/**
	 * 没有指定区域的区域ID
	 */
	private static final String NO_SEAT_AREA_ID = "-2";

	/**
	 * 今日标识
	 */
	private static final int TODAY = 1;

	/**
	 * 昨日标识
	 */
	private static final int YESTODAY = 2;

	/**
	 * 上一日标识
	 */
	private static final int LASTDAY = 3;

	private IBaseService baseService;

	private ISystemService systemService;

	private ICacheService cacheService;

	private IBillDAO billDAO;

	private IFreezeTimeService freezeTimeService;

	/**
	 * Creates an instance.
	 */
	public BillServiceImpl(IBaseService baseService,
			ISystemService systemService, IBillDAO billDAO,
			IFreezeTimeService freezeTimeService, ICacheService cacheService) {
		this.baseService = baseService;
		this.systemService = systemService;
		this.billDAO = billDAO;
		this.freezeTimeService = freezeTimeService;
		this.cacheService = cacheService;
	}

	/**
	 * 计算用户的管理区域总数
	 * 
	 * @param userId
	 *            用户ID
	 * @return 管理区域总数
	 */
	private Integer countUserAreas(String userId) {
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("USERID", userId);
		// Counts UserArea rows for the user; callers only test whether the count is above zero.
		return baseService.count(UserArea.class, qb);
	}

	/**
	 * afterCurrentDay offsets the business day (0 is the current one, -1 the one before) and gives
	 * both the window and the bizDate; any negative offset leaves out the active bill totals.
	 */
	@Override
	public BillTotal getBillTotal(int afterCurrentDay) {
		OpenTimePlan openTimePlan = systemService.getOpenTimePlan();
		Date beginTime = OpenTimeUtils.getBizDateBeginTime(openTimePlan,
				afterCurrentDay);
		Date endTime = OpenTimeUtils.getBizDateEndTime(openTimePlan,
				afterCurrentDay);
		TotalParams totalParams = new TotalParams(beginTime, endTime);
		Date bizDate = OpenTimeUtils.getBizDate(openTimePlan, afterCurrentDay);

		/* 如果是之前的日期时，不需要返回在台信息 */
		boolean isBeforCurrentDate = afterCurrentDay < 0;
		return getBillTotalByParams(totalParams, bizDate, isBeforCurrentDate);
	}

	private BillTotal getBillTotalByParams(TotalParams totalParams,
			Date bizDate, boolean isBeforCurrentDate) {
		BillTotal billTotal = new BillTotal(bizDate);

		// Finished-bill totals are always filled; the unshifted totals are queried only when at
		// least one finished bill exists, otherwise they keep BillTotal's defaults.
		TotalAmount endTotalAmount = billDAO.getEndTotalAmount(totalParams);
		billTotal.setEndCount(endTotalAmount.getCount());
		billTotal.setEndAmount(endTotalAmount.getAmount());

		if (billTotal.getEndCount() > 0) {
			TotalAmount unshiftTotalAmount = billDAO
					.getUnshiftTotalAmount(totalParams);
			billTotal.setUnshiftCount(unshiftTotalAmount.getCount());
			billTotal.setUnshiftAmount(unshiftTotalAmount.getAmount());
		}
		/* 如果是之前的日期时，不需要返回在台信息 */
		if (!isBeforCurrentDate) {
			// The active query takes no window, so it is added only for the current day or later,
			// where it belongs with the shown date.
			TotalAmount activeTotalAmount = billDAO.getActiveTotalAmount();
			billTotal.setActiveCount(activeTotalAmount.getCount());
			billTotal.setActiveAmount(activeTotalAmount.getAmount());
		}
		return billTotal;
	}

	@Override
	public BillTotal getLastBillTotal() {
		OpenTimePlan openTimePlan = systemService.getOpenTimePlan();
		Date beginTime = OpenTimeUtils.getBizDateBeginTime(openTimePlan, -1);
		// Spans two business days, from the previous day's begin to the current day's end, with
		// active totals included.
		Date endTime = OpenTimeUtils.getBizDateEndTime(openTimePlan, 0);
		TotalParams totalParams = new TotalParams(beginTime, endTime);
		Date bizDate = OpenTimeUtils.getBizDate(openTimePlan, 0);
		BillTotal billTotal = getBillTotalByParams(totalParams, bizDate, false);

		Date yesterday = OpenTimeUtils.getBizDate(openTimePlan, -1);
		StringBuilder title = new StringBuilder();
		// The title is the previous and current business dates joined by "/", both in
		// DateUtils.DATE_FORMAT.
		title.append(DateUtils.DATE_FORMAT.format(yesterday)).append("/")
				.append(DateUtils.DATE_FORMAT.format(bizDate));
		billTotal.setTitle(title.toString());

		return billTotal;
	}

	@Override
	public List<BillDetail> getBillDetails(String kindPayId, String areaId,
			String userId, int dateType, Short shiftStatus,
			String fromTimeStr, String endTimeStr, String operatorId) {
		// getBillStat builds its parameters the same way, so a detail list and its statistics
		// cover the same bills for the same arguments.
		BillParams billParams = getBillParams(kindPayId, areaId, userId,
				dateType, shiftStatus, fromTimeStr, endTimeStr, operatorId);
		return billDAO.findBillDetails(billParams);
	}

	@Override
	public ShiftStat getBillStat(String kindPayId, String areaId,
			String userId, int dateType, Short shiftStatus,
			String fromTimeStr, String endTimeStr, String operatorId) {
		BillParams billParams = getBillParams(kindPayId, areaId, userId,
				dateType, shiftStatus, fromTimeStr, endTimeStr, operatorId);
		return queryBusinessStat(billParams);
	}

	/**
	 * dateType 1 selects the current business day, 2 the previous one, and any other value spans
	 * the previous day's begin through the current day's end; fromTimeStr and endTimeStr are then
	 * resolved by OpenTimeUtils against that window.
	 */
	private BillParams getBillParams(String kindPayId, String areaId,
			String userId, int dateType, Short shiftStatus,
			String fromTimeStr, String endTimeStr, String operatorId) {
		OpenTimePlan openTimePlan = systemService.getOpenTimePlan();

		Date beginTime = null;
		Date endTime = null;
		Date billBeginTime = null;
		Date billEndTime = null;
		if (dateType == TODAY) {
			beginTime = OpenTimeUtils.getBizDateBeginTime(openTimePlan, 0);
			endTime = OpenTimeUtils.getBizDateEndTime(openTimePlan, 0);
		} else if (dateType == YESTODAY) {
			beginTime = OpenTimeUtils.getBizDateBeginTime(openTimePlan, -1);
			endTime = OpenTimeUtils.getBizDateEndTime(openTimePlan, -1);
		} else {
			beginTime = OpenTimeUtils.getBizDateBeginTime(openTimePlan, -1);
			endTime = OpenTimeUtils.getBizDateEndTime(openTimePlan, 0);
		}
		billBeginTime = OpenTimeUtils.getBeginTime(beginTime, endTime, fromTimeStr);
		billEndTime = OpenTimeUtils.getEndTime(beginTime, endTime, endTimeStr);


		BillParams billParams = new BillParams(billBeginTime, billEndTime);

		if (!StringUtils.isBlank(kindPayId)) {
			billParams.setKindPayId(kindPayId);
		}

		if (!NO_SEAT_AREA_ID.equals(areaId)) {
			billParams.setHasSeat(Base.TRUE);
			if (!StringUtils.isBlank(areaId)) {
				billParams.setAreaId(areaId);
			}
		}

		if (!StringUtils.isBlank(userId)) {
			billParams.setUserId(userId);
		}

		// With no area chosen, the operator becomes limitOperator only if they have at least one
		// UserArea row, otherwise limitOperator is null; NO_SEAT_AREA_ID or a real area skips this
		// step.
		if (StringUtils.isBlank(areaId)) {
			Integer count = countUserAreas(operatorId);
			if (count > 0) {
				billParams.setLimitOperator(operatorId);
			} else {
				billParams.setLimitOperator(null);
			}
		}

		// Passed through as given, including null.
		billParams.setShiftStatus(shiftStatus);

		return billParams;
	}

	@Override
	public ShiftStat getShiftStat(String areaId, String userId, String operatorId) {
		BillParams shiftParams = getShiftParams(areaId, userId, operatorId);
		return queryBusinessStat(shiftParams);
	}

	/**
	 * 创建交接班账目查询的参数
	 * 
	 * @param areaId
	 *            区域ID
	 * @param userId
	 *            服务员ID
	 * @param operatorId
	 *            操作人
	 * 
	 * @return 返回交接班账目查询的参数
	 */
	private BillParams getShiftParams(String areaId, String userId,
			String operatorId) {
		Date freeTime = freezeTimeService.getFreezeTime();
		// Without a freeze the call fails before any query, so getShiftStat, getShiftBills and
		// shift all refuse to run.
		if (freeTime == null) {
			throw new BizException("尚未冻结账目");
		}

		// No begin time is set; the freeze time set further down is the only time bound.
		BillParams shiftParams = new BillParams();
		if (!NO_SEAT_AREA_ID.equals(areaId)) {
			shiftParams.setHasSeat(Base.TRUE);
			if (!StringUtils.isBlank(areaId)) {
				shiftParams.setAreaId(areaId);
			}
		}

		if (StringUtils.isNotBlank(userId)) {
			shiftParams.setUserId(userId);
		}

		if (StringUtils.isBlank(areaId)) {
			Integer count = countUserAreas(operatorId);
			if (count > 0) {
				shiftParams.setLimitOperator(operatorId);
			} else {
				shiftParams.setLimitOperator(null);
			}
		}

		// Only bills still in the common shift status qualify, and the freeze time in milliseconds
		// is the end bound, so bills made after the freeze wait for the next shift.
		shiftParams.setShiftStatus(TotalPay.SHIFT_STATUS_COMMON);
		shiftParams.setEndTime(freeTime.getTime());

		return shiftParams;
	}

	@Override
	public List<BillDetail> getShiftBills(String areaId, String userId, String operatorId) {
		BillParams shiftParams = getShiftParams(areaId, userId, operatorId);
		return billDAO.findBillDetails(shiftParams);
	}
	
	@Override
	public void shift(String areaId, String userId, String operatorId) {
		// Each matching bill is marked shifted and saved one at a time; the freeze is cleared only
		// after every save, so a failing save leaves the freeze in place.
		BillParams shiftParams = getShiftParams(areaId, userId, operatorId);
		
		List<TotalPay> totalPays = billDAO.queryShiftTotalPays(shiftParams);
		
		for (TotalPay totalPayInfo: totalPays) {
			totalPayInfo.setOverStatus(TotalPay.SHIFT_STATUS_SHIFTTED);
			totalPayInfo.save();
		}
		
		freezeTimeService.unfreeze();
	}

	/**
	 * 查询业务统计信息
	 * 
	 * @param billParams
	 *            账目查询的参数
	 * @return 返回业务统计信息
	 */
	private ShiftStat queryBusinessStat(BillParams billParams) {
		List<KindPayUserStat> kindPayUserStats = billDAO
				.queryKindPayUserStats(billParams); // 结账方式、服务员统计
		List<KindPayUserStat> userStats = billDAO.queryUserStats(billParams); // 服务员总数
		List<KindTotal> kindTotals = billDAO.getKindTotal(billParams); // 优惠信息统计

		/** 优惠总计 */
		if (kindTotals != null && !kindTotals.isEmpty()) {
			KindTotal kindTotal = new KindTotal();
			kindTotal.setKindname("总计");
			for (KindTotal kindTotal2 : kindTotals) {
				kindTotal.add(kindTotal2);
			}
			kindTotals.add(kindTotal);
		}

		// userStats rows are indexed by user id and also summed into a synthetic "-1" payment
		// kind, marked included, that becomes the total column.
		Map<String, KindPayUserStat> userStatMap = new HashMap<String, KindPayUserStat>();
		KindPay kindPayTotal = new KindPay();
		kindPayTotal.setId("-1");
		kindPayTotal.setName("总计");
		kindPayTotal.setIsInclude(Base.TRUE);
		KindPayStat kindPayStatTotal = new KindPayStat(kindPayTotal);

		for (KindPayUserStat kindPayUserStat : userStats) {
			userStatMap.put(kindPayUserStat.getUserId(), kindPayUserStat);
			kindPayStatTotal.addKindPayStat(kindPayUserStat);
		}

		List<KindPayStat> kindPayStats = new ArrayList<KindPayStat>();
		List<User> users = new ArrayList<User>();
		Map<String, KindPayStat> kindPayStatMap = new HashMap<String, KindPayStat>();
		Set<String> userSet = new HashSet<String>();

		for (KindPayUserStat kindPayUserStat : kindPayUserStats) {
			/**
			 * 按 付款方式进行分组
			 * */
			if (!kindPayStatMap.containsKey(kindPayUserStat.getKindPayId())) {
				KindPay kindPay = null;

				if (kindPayUserStat.getKindPayId().equals("1")) {
					kindPay = new KindPay();
					kindPay.setId("1");
					kindPay.setName("定金");
					kindPay.setIsInclude(Base.FALSE);
				} else if (kindPayUserStat.getKindPayId().equals("2")) {
					kindPay = new KindPay();
					kindPay.setId("2");
					kindPay.setName("支付宝");
					kindPay.setIsInclude(Base.FALSE);
				} else {
					kindPay = cacheService.getKindPayById(kindPayUserStat.getKindPayId());
				}
				KindPayStat kindPayStat = new KindPayStat(kindPay);
				kindPayStatMap.put(kindPayUserStat.getKindPayId(), kindPayStat);
				kindPayStats.add(kindPayStat);
			}
			// userSet keeps each user out of the list after the first time; users appear in the
			// order their first row arrives.
			if (!userSet.contains(kindPayUserStat.getUserId())) {
				User user = cacheService.getUserById(kindPayUserStat.getUserId());
				userSet.add(kindPayUserStat.getUserId());
				users.add(user);
			}
			/* 统计各位服务员的总数和实收之和 */
			KindPayStat kindPayStat = kindPayStatMap.get(kindPayUserStat.getKindPayId());
			kindPayStat.addKindPayStat(kindPayUserStat);

			// A row is added to its user's overall stat only when that user is in userStats and
			// the row's kind is included, so rows of kind "1" or "2" count in their own column but
			// not in the user's sum.
			if (userStatMap.containsKey(kindPayUserStat.getUserId())) {
				if (Base.TRUE.equals(kindPayStat.getKindPay().getIsInclude())) {
					KindPayUserStat userStat = userStatMap.get(kindPayUserStat.getUserId());
					userStat.add(kindPayUserStat);
				}
			}
		}

		// The total column and the "-1" 合计 user are added after all real entries, so they come
		// last in the ShiftStat.
		kindPayStats.add(kindPayStatTotal);

		User user = new User();
		user.setId("-1");
		user.setName("合计");
		users.add(user);

		// calculateAll runs only once every row has been added, the total column included.
		for (KindPayStat kindPayStat : kindPayStats) {
			kindPayStat.calculateAll();
		}

		ShiftStat shiftStat = new ShiftStat(users, kindPayStats, kindTotals);

		return shiftStat;
	}

	@Override
	public String getAllCurrentCashier() {
		// Collects each distinct operator on valid bills with overstatus 1.
		String sql = "select distinct operator from Totalpay where overstatus = 1 and isvalid = 1";
		List<String> operatorIds = baseService.selectList(String.class, sql, null, 
				new IExecuteCallback() {
					public Object execute(Cursor cursor) {
						return cursor.getString(0);
					}
				});
		// Names are comma-joined, e.g. "A,B"; blank ids and ids with no cached user are skipped,
		// an empty string results when none remain, and null comes back only when the query
		// returns null.
		if (operatorIds != null) {
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (String operatorId: operatorIds) {
				if (StringUtils.isNotBlank(operatorId)) {
					User user = cacheService.getUserById(operatorId);
					if (user != null) {
						if (!isFirst) {
							sb.append(",");
						}
						sb.append(user.getName());
						isFirst = false;
					}
				}
			}
			return sb.toString();
		}
		
		return null;
	}
}
