/*
 * Runs read-only lookups for discount plans, bills, members, kind menu details, printers,
 * reservations, menu times, specials, payment amounts and pantry ids. Most methods build a
 * parameter map that includes the current entity id from Platform and run a named statement
 * through the inherited iBATIS template. The member and printer lookups pass the entity id alone.
 * The menu-time and special methods first ask the injected system DAO for the business date and
 * take the weekday from it; the "current" variants also take the minute of day from the wall
 * clock.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.reserve.bo.Special;
import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.security.bo.Member;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.server.vo.ServiceBill;
import com.elnolin.eatery.system.bo.DiscountPlan;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.Printer;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.view.bo.SeatReserve;
import com.elnolin.eatery.vo.KindMenuDetail;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/***
 * 功能：参数查询DAO接口实现类
 ***/

@Repository
public class QueryDAOImpl extends AnnotationSqlMapClientDaoSupport implements IQueryDAO {

    /**
     * Supplies the business date for the menu-time and special lookups.
     */
    private ISystemDAO systemDAO;

    @Autowired(required = true)
    public void setSystemDAO(ISystemDAO systemDao) {
        this.systemDAO = systemDao;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<DiscountPlan> queryDiscountPlans(final String userId) {
        final Map params = new HashMap();
        params.put("userId", userId);
        params.put("entityId", Platform.getEntityId());
        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getUserDiscountPlans", params);
    }

    @Override
    public final ServiceBill queryServiceBill(final String orderId) {
        final Map params = new HashMap();
        params.put("orderId", orderId);
        params.put("entityId", Platform.getEntityId());
        // iBATIS queryForObject returns null when no row matches and fails when more than one
        // does.
        return (ServiceBill) this.getSqlMapClientTemplate().queryForObject("QueryService.getServiceBillByOrderId", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Member> getAllMemebers() {
        // The entity id itself is the parameter object, with no map around it.
        return this.getSqlMapClientTemplate().queryForList("QueryService.selectAllMember", Platform.getEntityId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<KindMenuDetail> queryKindMenuDetailsByType(
            final String bookId, final String parentId, final Short isSelf) {
        // Like queryKindMenuDetails, but narrowed to one book through bookId and run against a
        // different statement.
        final Map params = new HashMap();
        params.put("bookId", bookId);
        params.put("parentId", parentId);
        params.put("isSelf", isSelf);
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getKindBookMenuDetailsByParentId", params);

    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<KindMenuDetail> queryKindMenuDetails(
            final String parentId, final Short isSelf) {
        final Map params = new HashMap();
        params.put("parentId", parentId);
        params.put("isSelf", isSelf);
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getKindMenuDetailsByParentId", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Printer> getPrinters() {
        return this.getSqlMapClientTemplate().queryForList("QueryService.getPrinters", Platform.getEntityId());
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ReserveOrderView> queryReserveOrderViews(final String areaId, final String seatId, final String keyword, final Boolean isNearby) {
        final Map params = new HashMap();
        // The area filter applies only when no seat is given, so a non-empty seatId wins. For
        // example, areaId "A" with seatId "S" puts only seatId.
        if (!StringUtil.isEmpty(areaId) && StringUtil.isEmpty(seatId)) {
            params.put("areaId", areaId);
        }
        if (!StringUtil.isEmpty(seatId)) {
            params.put("seatId", seatId);
        }
        if (!StringUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // Nearby mode uses 30 minutes each side of now. At now = 1,000,000,000 ms the range is
        // 998,200,000 to 1,001,800,000. Otherwise it uses the whole current day, from the
        // DateUtils zero time to its last time.
        if (isNearby) {
            final long nowTime = System.currentTimeMillis();
            final long beginTime = nowTime - 30 * 60 * 1000;
            final long endTime = nowTime + 30 * 60 * 1000;

            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
        } else {
            final Date now = new Date();
            params.put("beginTime", DateUtils.getZeroTime(now).getTime());
            params.put("endTime", DateUtils.getLastTime(now).getTime());
        }
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList("QueryService.queryReserverOrders", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<ReserveVO> queryReserves(final String keyword, final Date beginDate, final Date endDate, final Integer status, final Integer recordLimit) {
        final Map params = new HashMap();
        if (!StringUtil.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // Each bound is widened to whole days, so one date given as both bounds covers that entire
        // day. A null bound is left out of the map.
        if (beginDate != null) {
            params.put("beginTime", DateUtils.getZeroTime(beginDate).getTime());
        }
        if (endDate != null) {
            params.put("endTime", DateUtils.getLastTime(endDate).getTime());
        }
        // status is put even when null, unlike the optional keys above.
        params.put("status", status);

        // Only a positive limit is passed; zero or a negative value leaves recordLimit out.
        if (recordLimit > 0) {
            params.put("recordLimit", recordLimit);
        }

        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList("QueryService.queryReserverVOs", params);
    }

    @Override
    public MenuTime getCurrentMenuTime() {
        final Date date = this.systemDAO.getCurrentBizDate();
        // The minute of day comes from the wall clock, not the business date: 14:35 gives 14*60+35
        // = 875. It must be read before setTime replaces the calendar's date.
        final Calendar calendar = Calendar.getInstance();
        final int time = calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);

        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives "%4%", usable
        // as a LIKE pattern.
        final String weekDay = "%" + calendar.get(Calendar.DAY_OF_WEEK) + "%";

        final Map params = new HashMap();
        params.put("date", date);
        params.put("time", time);
        params.put("weekDay", weekDay);
        params.put("entityId", Platform.getEntityId());
        return (MenuTime) this.getSqlMapClientTemplate().queryForObject(
                "QueryService.getCurrentMenuTime", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<MenuTime> getMenuTimes() {
        // Same date and weekday inputs as getCurrentMenuTime but without a time of day, so it
        // lists every match for the business date.
        final Date date = this.systemDAO.getCurrentBizDate();
        final Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        final String weekDay = "%" + calendar.get(Calendar.DAY_OF_WEEK) + "%";

        final Map params = new HashMap();
        params.put("date", date);
        params.put("weekDay", weekDay);
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getMenuTimes", params);
    }

    @Override
    public Special getCurrentSpecial() {
        // Builds the same date, minute-of-day and weekday parameters as getCurrentMenuTime, for
        // the special statement.
        final Date date = this.systemDAO.getCurrentBizDate();
        final Calendar calendar = Calendar.getInstance();
        final int time = calendar.get(Calendar.HOUR_OF_DAY) * 60
                + calendar.get(Calendar.MINUTE);

        calendar.setTime(date);
        final String weekDay = "%" + calendar.get(Calendar.DAY_OF_WEEK) + "%";

        final Map params = new HashMap();
        params.put("date", date);
        params.put("time", time);
        params.put("weekDay", weekDay);
        params.put("entityId", Platform.getEntityId());

        return (Special) this.getSqlMapClientTemplate().queryForObject(
                "QueryService.getCurrentSpecial", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Special> getSpecials() {
        // Mirrors getMenuTimes for specials, with date and weekday only.
        final Date date = this.systemDAO.getCurrentBizDate();
        final Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);
        final String weekDay = "%" + calendar.get(Calendar.DAY_OF_WEEK) + "%";

        final Map params = new HashMap();
        params.put("date", date);
        params.put("weekDay", weekDay);
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getSpecials", params);
    }

    @Override
    public final Double queryAmount(final String totalPayId) {
        final Map params = new HashMap();
        // The key is spelled totalpayId with a lower-case p and must match the property the
        // statement reads. No row yields null.
        params.put("totalpayId", totalPayId);
        params.put("entityId", Platform.getEntityId());
        return (Double) this.getSqlMapClientTemplate().queryForObject("QueryService.getReservePayAmount", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final List<SeatReserve> getEntitySeatReserve() {
        // Covers today by the server clock, from the day's zero time to its last time, rather than
        // the business date from the system DAO.
        final Calendar cal = Calendar.getInstance();
        final Date from = cal.getTime();

        final Long startTime = DateUtils.getZeroTime(from).getTime();
        final Long endTime = DateUtils.getLastTime(from).getTime();

        final Map params = new HashMap();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("entityId", Platform.getEntityId());

        return this.getSqlMapClientTemplate().queryForList(
                "QueryService.getSeatReserves", params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final String lookupValue(final String areaId, final String producePlanId) {
    	final Map params = new HashMap();
        params.put("areaId", areaId);
        params.put("producePlanId", producePlanId);
        params.put("entityId", Platform.getEntityId());
        final List rs = this.getSqlMapClientTemplate().queryForList(
                "QueryService.getPantryIdByAreaIdAndProducePlanId", params);
        // When several rows match, only the first is used; when none match, the method returns
        // null.
        if (rs != null && !rs.isEmpty()) {
            return (String) rs.iterator().next();
        }
        return null;
    }

}
