/*
 * Implements IBusinessDAO on iBATIS through AbstractDAOImpl's getSqlMapClientTemplate(). Each
 * method builds a new HashMap of named parameters and runs one mapped statement in the
 * BusinessService namespace. It calls queryForList for list results, or queryForObject with a cast
 * for single results. Most methods add the store id from Platform.getEntityId(); the three sum
 * methods use the entityId argument instead. No state is kept between calls. The map key names
 * must match the names the mapped statements refer to, or a parameter silently goes missing.
 */
package com.elnolin.manager.business.service.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.server.dao.ibatis.AbstractDAOImpl;
import com.elnolin.eatery.utils.DateUtil;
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
import com.elnolin.manager.business.service.dao.IBusinessDAO;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean; the class declares no fields of its own.
 */
@Repository
public class BusinessDAOImpl extends AbstractDAOImpl implements IBusinessDAO {
	@Override
	public List<String> queryWarnOrderIds(Date start, Date end, String areaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// getTime() sends epoch milliseconds as a Long, so 1970-01-01T00:00:01Z becomes 1000. A
		// null start throws NullPointerException before any query runs.
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		// areaId is put into the map as given, null included; nothing here checks it.
		param.put("areaId", areaId);
		// Here entityId is put unconditionally, even when null, unlike the summary methods below,
		// which leave the key out in that case.
		param.put("entityId", Platform.getEntityId());
		// The raw list from queryForList is returned under the declared element type without a
		// check. A mismatch with the result mapping only shows up when an element is read.
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getWarnOrderIds", param);
	}

	@Override
	public List<String> queryWarnSeatIds(Date start, Date end) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getWarnSeatIds", param);
	}
	
	@Override
	public List<OrderBillShowVO> queryValidSeatOrders(Date startTime,Date endTime,String areaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startTime.getTime());
		param.put("endTime", endTime.getTime());
		param.put("areaId", areaId);
		param.put("entityId", Platform.getEntityId());
		// The statement id getAllValidSeatOrders differs from the method name, so search by the id
		// when changing the mapping.
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getAllValidSeatOrders", param);
	}

	@Override
	public List<TodayMenuSortVO> queryTodayMenuSorts(Date start, Date end, String kindMenuId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		// kindMenuId goes in as given; the millisecond conversion above means a null start or end
		// fails first.
		param.put("kindMenuId", kindMenuId);
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getTodayMenuSorts", param);
	}

	@Override
	public List<KindMenu> queryTodayKindMenus(Date start, Date end) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getTodayKindMenus", param);
	}

	@Override
	public List<TodayWarnVO> queryAccountBackVOs(Date start, Date end) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getAccountBackVOs", param);
	}

	@Override
	public List<TodayWarnVO> queryInstanceBackVOs(Date start, Date end) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getInstanceBackVOs", param);
	}

	@Override
	public List<TodayWarnVO> queryInstanceEditVOs(Short action, Date start, Date end) {
		Map<String, Object> param = new HashMap<String, Object>();
		// action is passed as the boxed Short, so a null action reaches the statement as null
		// rather than failing here.
		param.put("action", action);
		param.put("startTime", start.getTime());
		param.put("endTime", end.getTime());
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getInstanceEditVOs", param);
	}
	
	@Override
	public CountNoBillOrderInfoVo queryCountNoBillOrderInfo(String areaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("entityId", Platform.getEntityId());
		param.put("areaId", areaId);
		// queryForObject returns null when no row matches, so callers must check before reading
		// fields. iBATIS raises an error if the statement yields more than one row.
		return (CountNoBillOrderInfoVo) this.getSqlMapClientTemplate().queryForObject("BusinessService.getCountNoBillOrderInfo", param);
	}

	@Override
	public List<HaveBillTotalPayVo> queryHaveBillTotalPay(String areaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// currdate comes from new Date() at each call, passed through DateUtil.getDateWithoutTime.
		// The result therefore depends on the server clock at call time, not on any caller
		// argument.
		param.put("currdate", DateUtil.getDateWithoutTime(new Date()));
		param.put("entityId", Platform.getEntityId());
		param.put("areaId", areaId);
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getHaveBillTotalPay", param);
	}

	@Override
	public List<OrderBillShowVO> queryAllOrderInfo(String areaId) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("currdate", DateUtil.getDateWithoutTime(new Date()));
		param.put("entityId", Platform.getEntityId());
		param.put("areaId", areaId);
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getAllOrderInfo", param);
	}

	@Override
	public BusinessSummaryVO queryBusinessSummary(Date startDate,Date endDate) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Unlike the warning queries, startTime and endTime are sent as Date objects under the
		// same key names, and nulls pass through without error.
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		// The entityId key is added only when non-null, so the map can lack it entirely.
		// Platform.getEntityId() is called twice, and the stored value is from the second call.
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return (BusinessSummaryVO) this.getSqlMapClientTemplate().queryForObject("BusinessService.getBusinessSummaryByTimeArrange", param);
	}

	@Override
	public List<BusinessDayVO> queryBusinessDayDetails(Date startDate, Date endDate) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getBusinessDayDetailyByTimeArrange", param);
	}
	
	@Override
	public Double queryOrderDeskRate(Date startTime,Date endTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		// Returns null when the statement yields no row, so unboxing the Double without a check
		// can throw.
		return (Double) this.getSqlMapClientTemplate().queryForObject("BusinessService.getOrderDeskRate", param);
	}
	
	@Override
	public List<CategorySummaryVO> queryCategorySummaryByKindPay(Date startDate,Date endDate) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getCategorySummaryByKindPay", param);
	}
	
	@Override
	public List<CategorySummaryVO> queryCategorySummaryByArea(Date startDate,Date endDate) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getCategorySummaryByArea", param);
	}
	
	@Override
	public List<KindMenuSummaryVO> queryKindMenuSummaries(Date startTime,Date endTime) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		// The statement id says CategorySummaryByKindMenu, while results are typed as
		// KindMenuSummaryVO; the mapping must produce that type.
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getCategorySummaryByKindMenu", param);
	}

	@Override
	public List<SumTotalPayVO> sumTotalPay(String entityId, Date beginDate,Date endDate) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The entity comes from the caller, not from Platform, so a null argument is passed on as
        // null.
        param.put("entityId", entityId);
        // The keys are lowercase begindate and enddate, unlike the startTime and endTime used
        // elsewhere.
        param.put("begindate", beginDate);
        param.put("enddate", endDate);
        return this.getSqlMapClientTemplate().queryForList("BusinessService.querySumTotalPay", param);
	}
	
	@Override
	public List<SumSpecialFeeVO> sumSpecialFee(String entityId, Date beginDate,Date endDate) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("entityId", entityId);
        param.put("begindate", beginDate);
        param.put("enddate", endDate);
        return this.getSqlMapClientTemplate().queryForList("BusinessService.querySumSpecialFee", param);
	}
	
	@Override
	public List<SumKindPayVO> sumKindPay(String entityId,Date currDate) {
		 Map<String, Object> param = new HashMap<String, Object>();
	     param.put("currdate", currDate);
	     param.put("entityId", entityId);
	     return this.getSqlMapClientTemplate().queryForList("BusinessService.querySumKindPay", param);
	}
	
	@Override
	public List<SummaryOfDayVO> querySummaryOfDay(String date) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The date string is passed unchanged, so its format must be whatever getSummaryOfDayMap
		// expects.
		param.put("date", date);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getSummaryOfDayMap", param);
	}

	@Override
	public List<Instance> queryInstanceByOrder(String orderId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// orderId is passed as given; a null id is not rejected here.
		param.put("orderId", orderId);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getInstanceByOrderInfo", param);
	}

	@Override
	public List<SummaryOfMonthVO> querySummaryOfMonth(String startDate,String endDate,Integer isHide) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Both dates are passed as Strings without parsing, and isHide may be null.
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		param.put("isHide", isHide);
		if (Platform.getEntityId() != null) {
			param.put("entityId", Platform.getEntityId());
		}
		return this.getSqlMapClientTemplate().queryForList("BusinessService.getSummaryListOfMonthMap", param);
	}

}
