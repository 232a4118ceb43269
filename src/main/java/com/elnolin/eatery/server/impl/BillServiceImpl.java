package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBillService;
import com.elnolin.eatery.server.IFreezeTimeService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IBillDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.system.bo.OpenTimePlan;
import com.elnolin.eatery.util.OpenTimeUtils;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.BillDetail;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.eatery.view.bo.KindPayStat;
import com.elnolin.eatery.view.bo.KindPayUserStat;
import com.elnolin.eatery.view.bo.ShiftStat;
import com.elnolin.eatery.view.internal.bo.BillParams;
import com.elnolin.eatery.view.internal.bo.TotalAmount;
import com.elnolin.eatery.view.internal.bo.TotalParams;
import com.elnolin.eatery.vo.KindTotal;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.eatery.work.bo.UserArea;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 账单模块服务 (twin of the cash register's bill service): totals of a business day, bill lists and
 * statistics by pay kind and waiter, and the shift that hands over the frozen bills.
 * <p>
 * The callers pass (pay kind, area, waiter, date type, shift status, from time, to time,
 * operator) where the interface names bill name, phone number and so on; each method notes what
 * it takes. Area "-2" stands for bills without seat.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class BillServiceImpl implements IBillService {

	/** 没有指定区域 (bills without seat) */
	private static final String NO_SEAT_AREA_ID = "-2";

	private static final int TODAY = 1;

	private static final int YESTERDAY = 2;

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IBillDAO billDAO;

	@Autowired(required = true)
	private ISystemDAO systemDAO;

	@Autowired(required = true)
	private IFreezeTimeService freezeTimeService;

	/**
	 * The business day's totals: settled, settled but not shifted, and (for today and later) open
	 * bills. The argument is the day relative to the current business day (0 today, -1 the day
	 * before).
	 */
	@Override
	public BillTotal getBillTotal(int day) {
		OpenTimePlan plan = systemDAO.getOpenTimePlan();
		TotalParams params = new TotalParams(Platform.getEntityId(), OpenTimeUtils.getBusinessDayStart(plan, day),
				OpenTimeUtils.getBusinessDayEnd(plan, day));
		return billTotal(params, OpenTimeUtils.resolveBusinessDateOffset(plan, day), day >= 0);
	}

	/**
	 * The totals of yesterday and today together, titled "yesterday/today".
	 */
	@Override
	public BillTotal getLastBillTotal() {
		OpenTimePlan plan = systemDAO.getOpenTimePlan();
		TotalParams params = new TotalParams(Platform.getEntityId(), OpenTimeUtils.getBusinessDayStart(plan, -1),
				OpenTimeUtils.getBusinessDayEnd(plan, 0));
		Date bizDate = OpenTimeUtils.resolveBusinessDateOffset(plan, 0);
		BillTotal total = billTotal(params, bizDate, true);
		total.setTitle(DateUtils.format(OpenTimeUtils.resolveBusinessDateOffset(plan, -1), "yyyy-MM-dd") + "/"
				+ DateUtils.format(bizDate, "yyyy-MM-dd"));
		return total;
	}

	private BillTotal billTotal(TotalParams params, Date bizDate, boolean withActive) {
		BillTotal total = new BillTotal(bizDate);
		TotalAmount end = billDAO.sumTotalAmount(params);
		total.setEndCount(end == null ? Integer.valueOf(0) : end.getCount());
		total.setEndAmount(end == null ? Double.valueOf(0d) : end.getAmount());
		if (total.getEndCount() != null && total.getEndCount().intValue() > 0) {
			TotalAmount unshift = billDAO.sumPayTotalAmount(params);
			total.setUnshiftCount(unshift == null ? Integer.valueOf(0) : unshift.getCount());
			total.setUnshiftAmount(unshift == null ? Double.valueOf(0d) : unshift.getAmount());
		}
		if (withActive) {
			TotalAmount active = billDAO.getActiveTotalAmount();
			total.setActiveCount(active == null ? Integer.valueOf(0) : active.getCount());
			total.setActiveAmount(active == null ? Double.valueOf(0d) : active.getAmount());
		}
		return total;
	}

	/**
	 * Bills: (pay kind, area or "-2", waiter, date type 1 today / 2 yesterday / else both, shift
	 * status, from time "HH:mm", to time "HH:mm", operator).
	 */
	@Override
	public List<BillDetail> getBillDetails(String kindPayId, String areaId, String userId, int dateType,
			Short shiftStatus, String fromTime, String endTime, String operatorId) {
		return billDAO.queryBillDetails(billParams(kindPayId, areaId, userId, dateType, shiftStatus, fromTime,
				endTime, operatorId));
	}

	/**
	 * Bills without seat: (pay kind, waiter, date type, shift status, from time, to time, operator).
	 */
	@Override
	public List<BillDetail> getSeatlessBillDetails(String kindPayId, String userId, int dateType, Short shiftStatus,
			String fromTime, String endTime, String operatorId) {
		return billDAO.queryBillDetailSummary(billParams(kindPayId, NO_SEAT_AREA_ID, userId, dateType, shiftStatus,
				fromTime, endTime, operatorId));
	}

	/**
	 * Statistics of the bills getBillDetails lists (same arguments).
	 */
	@Override
	public ShiftStat getBillStat(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus,
			String fromTime, String endTime, String operatorId) {
		return businessStat(billParams(kindPayId, areaId, userId, dateType, shiftStatus, fromTime, endTime,
				operatorId));
	}

	private BillParams billParams(String kindPayId, String areaId, String userId, int dateType, Short shiftStatus,
			String fromTime, String endTime, String operatorId) {
		OpenTimePlan plan = systemDAO.getOpenTimePlan();
		Date begin;
		Date end;
		if (dateType == TODAY) {
			begin = OpenTimeUtils.getBusinessDayStart(plan, 0);
			end = OpenTimeUtils.getBusinessDayEnd(plan, 0);
		} else if (dateType == YESTERDAY) {
			begin = OpenTimeUtils.getBusinessDayStart(plan, -1);
			end = OpenTimeUtils.getBusinessDayEnd(plan, -1);
		} else {
			begin = OpenTimeUtils.getBusinessDayStart(plan, -1);
			end = OpenTimeUtils.getBusinessDayEnd(plan, 0);
		}
		BillParams params = new BillParams(Platform.getEntityId(), OpenTimeUtils.nextTimeOfDay(begin, end, fromTime),
				OpenTimeUtils.previousTimeOfDay(begin, end, endTime));
		if (!StringUtil.isEmpty(kindPayId)) {
			params.setKindPayId(kindPayId);
		}
		limitArea(params, areaId, userId, operatorId);
		params.setShiftStatus(shiftStatus);
		return params;
	}

	/**
	 * Area "-2" means bills without seat, another area those of its seats, none those with a seat
	 * in the areas of the operator (when areas are assigned to him).
	 */
	private void limitArea(BillParams params, String areaId, String userId, String operatorId) {
		if (!NO_SEAT_AREA_ID.equals(areaId)) {
			params.setHasSeat(Base.TRUE);
			if (!StringUtil.isEmpty(areaId)) {
				params.setAreaId(areaId);
			}
		}
		if (!StringUtil.isEmpty(userId)) {
			params.setUserId(userId);
		}
		if (StringUtil.isEmpty(areaId) && !StringUtil.isEmpty(operatorId)) {
			QueryBuilder<UserArea> qb = queryBuilderFactory.createQueryBuilder(UserArea.class);
			qb.eq("USERID", operatorId);
			qb.eq("ISVALID", Base.TRUE);
			params.setLimitOperator(baseDAO.count(UserArea.class, qb) > 0 ? operatorId : null);
		}
	}

	/**
	 * Statistics of the shift (the bills settled up to the freeze time and not yet shifted): (area,
	 * waiter, operator).
	 */
	@Override
	public ShiftStat getShiftStat(String areaId, String userId, String operatorId) {
		return businessStat(shiftParams(areaId, userId, operatorId));
	}

	/**
	 * Bills of the shift: (area, waiter, operator).
	 */
	@Override
	public List<BillDetail> getShiftBills(String areaId, String userId, String operatorId) {
		return billDAO.queryBillDetails(shiftParams(areaId, userId, operatorId));
	}

	/**
	 * Hands the shift over: (area, waiter, operator). Its bills are marked shifted and the
	 * accounts unfrozen.
	 */
	@Override
	@Transactional(readOnly = false)
	public void shift(String areaId, String userId, String operatorId) {
		for (TotalPay totalPay : billDAO.queryTotalPays(shiftParams(areaId, userId, operatorId))) {
			totalPay.setOverStatus(TotalPay.SHIFT_STATUS_SHIFTTED);
			if (baseDAO.update(totalPay) == 0) {
				throw new BizException("账单已经被其他人修改,请重新交班!");
			}
		}
		freezeTimeService.unfreeze();
	}

	/**
	 * Bills of the shift without seat: (waiter, operator).
	 */
	@Override
	public List<BillDetail> getSeatlessShiftBills(String userId, String operatorId) {
		return billDAO.queryBillDetailSummary(shiftParams(NO_SEAT_AREA_ID, userId, operatorId));
	}

	private BillParams shiftParams(String areaId, String userId, String operatorId) {
		Date freezeTime = freezeTimeService.getFreezeTime();
		if (freezeTime == null) {
			throw new BizException("尚未冻结账目");
		}
		BillParams params = new BillParams(Platform.getEntityId());
		limitArea(params, areaId, userId, operatorId);
		params.setShiftStatus(TotalPay.SHIFT_STATUS_COMMON);
		params.setEndTime(Long.valueOf(freezeTime.getTime()));
		return params;
	}

	/**
	 * Amounts by pay kind (columns, in order of appearance, and a total column) and waiter (rows
	 * and a total row), with the discounts by dish kind. Deposits ("1") and Alipay ("2") show in
	 * their columns but not in the waiters' totals.
	 */
	private ShiftStat businessStat(BillParams params) {
		List<KindPayUserStat> kindPayUserStats = billDAO.queryKindPayUserStats(params);
		List<KindPayUserStat> userStats = billDAO.queryKindPayUserStatsDetail(params);
		List<KindTotal> kindTotals = billDAO.queryKindTotals(params);
		if (kindTotals != null && !kindTotals.isEmpty()) {
			KindTotal sum = new KindTotal();
			sum.setKindname("总计");
			for (KindTotal kindTotal : kindTotals) {
				sum.add(kindTotal);
			}
			kindTotals.add(sum);
		}

		KindPay totalKind = new KindPay();
		totalKind.setId(KindPayUserStat.KIND_PAY_TOTAL);
		totalKind.setName("总计");
		totalKind.setIsInclude(Base.TRUE);
		KindPayStat totalColumn = new KindPayStat(totalKind);
		Map<String, KindPayUserStat> userRows = new HashMap<String, KindPayUserStat>();
		if (userStats != null) {
			for (KindPayUserStat userStat : userStats) {
				userRows.put(userStat.getUserId(), userStat);
				totalColumn.addKindPayStat(userStat);
			}
		}

		Map<String, KindPayStat> columns = new LinkedHashMap<String, KindPayStat>();
		Map<String, User> users = new LinkedHashMap<String, User>();
		if (kindPayUserStats != null) {
			for (KindPayUserStat stat : kindPayUserStats) {
				KindPayStat column = columns.get(stat.getKindPayId());
				if (column == null) {
					column = new KindPayStat(kindPay(stat.getKindPayId()));
					columns.put(stat.getKindPayId(), column);
				}
				if (!users.containsKey(stat.getUserId())) {
					User user = StringUtil.isEmpty(stat.getUserId()) ? null : baseDAO.get(User.class, stat.getUserId());
					if (user == null) {
						user = new User();
						user.setId(stat.getUserId());
					}
					users.put(stat.getUserId(), user);
				}
				column.addKindPayStat(stat);
				KindPayUserStat userRow = userRows.get(stat.getUserId());
				if (userRow != null && Base.TRUE.equals(column.getKindPay().getIsInclude())) {
					userRow.add(stat);
				}
			}
		}
		List<KindPayStat> kindPayStats = new ArrayList<KindPayStat>(columns.values());
		kindPayStats.add(totalColumn);
		List<User> userList = new ArrayList<User>(users.values());
		User totalUser = new User();
		totalUser.setId(KindPayUserStat.USER_TOTAL);
		totalUser.setName("合计");
		userList.add(totalUser);
		for (KindPayStat kindPayStat : kindPayStats) {
			kindPayStat.calculateAll();
		}
		return new ShiftStat(userList, kindPayStats, kindTotals);
	}

	private KindPay kindPay(String kindPayId) {
		if ("1".equals(kindPayId) || "2".equals(kindPayId)) {
			KindPay kindPay = new KindPay();
			kindPay.setId(kindPayId);
			kindPay.setName("1".equals(kindPayId) ? "定金" : "支付宝");
			kindPay.setIsInclude(Base.FALSE);
			return kindPay;
		}
		KindPay kindPay = StringUtil.isEmpty(kindPayId) ? null : baseDAO.get(KindPay.class, kindPayId);
		if (kindPay == null) {
			kindPay = new KindPay();
			kindPay.setId(kindPayId);
			kindPay.setIsInclude(Base.TRUE);
		}
		return kindPay;
	}
}
