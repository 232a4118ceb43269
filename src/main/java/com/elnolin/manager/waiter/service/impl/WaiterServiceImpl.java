/*
 * Read-only transactional Spring service with a base DAO and a system service injected. Its two
 * private helpers each build a QueryBuilder with two equality filters: ISVALID equals the type's
 * TRUE constant and ENTITYID equals Platform.getEntityId(). Each helper returns the matching Seat
 * or Area rows from baseDAO.query.
 */
package com.elnolin.manager.waiter.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.service.ISystemService;
import com.elnolin.manager.waiter.service.IWaiterService;
import com.elnolin.query.QueryBuilder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/***
 * 工作管理Service
 * 
 * 
 */
@Service
@Transactional(readOnly = true)
public class WaiterServiceImpl implements IWaiterService {
	@Autowired(required = true)
	private IBaseDAO baseDAO;
	@Autowired(required = true)
	private ISystemService systemService;

	/**
	 * Only rows marked valid and belonging to Platform.getEntityId() are returned; both eq
	 * conditions go on the same builder.
	 */
	private List<Seat> getSeats() {
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Seat.TRUE);
		qb.eq("ENTITYID", Platform.getEntityId());
		List<Seat> seatList = baseDAO.query(Seat.class, qb);
		return seatList;
	}
	/**
	 * 获取区域数据
	 * 
	 * @return
	 */
	private List<Area> getAreas() {
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Area.TRUE);
		qb.eq("ENTITYID", Platform.getEntityId());
		List<Area> areaList = baseDAO.query(Area.class, qb);
		return areaList;

	}

}
