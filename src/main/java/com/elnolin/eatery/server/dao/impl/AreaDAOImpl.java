/*
 * Reads area-scoped booking, seat, fee-plan and order-statistic data through named SQL-map
 * statements, and every query receives Platform.getEntityId() as its entity scope. Each method
 * builds its parameters and makes one SQL map template query. The two area lookups also pass the
 * time of day in minutes since midnight and a weekday number wrapped in percent signs.
 * findBooksByArea takes its date and weekday from the injected system DAO's business date, while
 * findFeePlansByArea takes all of them from the current clock.
 */
package com.elnolin.eatery.server.dao.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.server.dao.IAreaDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.dao.ibatis.AnnotationSqlMapClientDaoSupport;
import com.elnolin.eatery.server.vo.OrderStatVO;
import com.elnolin.eatery.vo.SeatPcVO;
import com.elnolin.eatery.work.bo.FeePlan;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class AreaDAOImpl extends AnnotationSqlMapClientDaoSupport implements IAreaDAO {

	/**
	 * Injected through setSystemDAO; findBooksByArea needs it to supply the business date.
	 */
	private ISystemDAO systemDAO;

	@Override
	public final List<Book> findBooksByArea(String areaId) {

		Date date = this.systemDAO.getCurrentBizDate();
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// Read before calendar.setTime below, so this is the current wall-clock time (14:30 gives
		// 870), while the weekday comes from the business date.
		int time = calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60 + calendar.get(java.util.Calendar.MINUTE);
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Wednesday business date gives
		// "%4%".
		String weekDay = "%" + String.valueOf(calendar.get(java.util.Calendar.DAY_OF_WEEK)) + "%";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("date", date);
		param.put("time", time);
		param.put("weekDay", weekDay);
		param.put("areaId", areaId);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AreaService.getBookByAreaId", param);
	}

	@Override
	public List<SeatPcVO> getSeatBookingStatus() {
		return this.getSqlMapClientTemplate().queryForList("AreaService.getSeatBookStatus", Platform.getEntityId());
	}

	@Override
	public List<SeatPcVO> getSeatOpenStatus() {
		return this.getSqlMapClientTemplate().queryForList("AreaService.getSeatOpenStatus", Platform.getEntityId());
	}

	@Override
	public final List<FeePlan> findFeePlansByArea(String areaId) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		Date date = calendar.getTime();
		// Date, time and weekday all come from the same instant, so the weekday here is today's,
		// not the business date's.
		int time = calendar.get(java.util.Calendar.HOUR_OF_DAY) * 60 + calendar.get(java.util.Calendar.MINUTE);
		String weekDay = "%" + String.valueOf(calendar.get(java.util.Calendar.DAY_OF_WEEK)) + "%";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("date", date);
		param.put("time", time);
		param.put("areaId", areaId);
		param.put("weekDay", weekDay);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AreaService.getFeePlanByAreaId", param);
	}

	@Override
	public final List<OrderStatVO> findOrderStats(String areaId, Short hasSeat) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hasSeat", hasSeat);
		param.put("areaId", areaId);
		param.put("entityId", Platform.getEntityId());
		return this.getSqlMapClientTemplate().queryForList("AreaService.getOrderStatByAreaId", param);
	}

	@Autowired(required = true)
	public void setSystemDAO(ISystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}
	
}
