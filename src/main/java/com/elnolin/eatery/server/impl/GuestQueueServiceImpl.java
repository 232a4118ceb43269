/*
 * Runs a guest waiting queue in which each ticket is a GuestQueue record holding a people count,
 * the current business date and a code taken from the order code generator's sequence for that
 * date. Tickets start in the common status, and seating moves them to the order status. Deleting
 * removes one ticket, and clearing removes every valid waiting ticket and then resets the
 * sequence. A ticket's place is the count of valid waiting tickets created before it. Transactions
 * are read-only by default, and each writing method overrides this.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.server.IGuestQueueService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IOrderCodeGeneratorService;
import com.elnolin.eatery.work.bo.GuestQueue;
import com.elnolin.query.QueryBuilder;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly=true)
public class GuestQueueServiceImpl implements IGuestQueueService {
	private IBaseDAO baseDAO;
	private ISystemDAO systemDAO;
	private IOrderCodeGeneratorService orderCodeGeneratorService;

	@Autowired
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	@Autowired
	public void setSystemDAO(ISystemDAO systemDAO) {
		this.systemDAO = systemDAO;
	}

	@Autowired
	public void setOrderCodeGeneratorService(
			IOrderCodeGeneratorService orderCodeGeneratorService) {
		this.orderCodeGeneratorService = orderCodeGeneratorService;
	}

	@Transactional(readOnly=false)
	@Override
	public void clearGuestQueues() {
		QueryBuilder qb = new QueryBuilder();
		qb.eq("ISVALID", Base.TRUE);
		qb.eq("STATUS", GuestQueue.STATUS_COMMON);
		List<GuestQueue> guestQueues = this.baseDAO.query(GuestQueue.class, qb);
		// With nothing waiting, it returns before the reset, so the sequence for the day is not
		// restarted.
		if ((guestQueues == null) || (guestQueues.isEmpty())) {
			return;
		}
		for (GuestQueue guestQueue : guestQueues) {
			this.baseDAO.delete(GuestQueue.class, guestQueue.getId(), guestQueue.getLastVer());
		}
		Date currentDate = this.systemDAO.getCurrentBizDate();
		this.orderCodeGeneratorService.resetSequence(currentDate);
	}

	@Transactional(readOnly=false)
	@Override
	public GuestQueue createGuestQueue(Integer peopleNum) {
		Assert.notNull(peopleNum, "MULTI_000872");

		GuestQueue guestQueue = new GuestQueue();
		guestQueue.setPeopleNum(peopleNum);
		guestQueue.setStatus(GuestQueue.STATUS_COMMON);
		Date currentDate = this.systemDAO.getCurrentBizDate();
		guestQueue.setCurrDate(currentDate);
		// A new GuestQueue has no opTime unless its constructor sets one, so null or 0 is replaced
		// by the current time in milliseconds.
		if(guestQueue.getOpTime() == null || guestQueue.getOpTime() == 0) {
			guestQueue.setOpTime(System.currentTimeMillis());
		}
		// The ticket code is the generator's current value for the business date, turned into a
		// string.
		guestQueue.setCode(this.orderCodeGeneratorService.currentSequence(currentDate).toString());
		this.baseDAO.save(guestQueue);
		return guestQueue;
	}

	@Transactional(readOnly=false)
	@Override
	public void deleteGuestQueue(String guestQueueId) {
		// A null or empty id, or an id with no record, fails the Assert with an
		// IllegalArgumentException that carries the message key.
		Assert.hasLength(guestQueueId, "MULTI_000873");
		GuestQueue guestQueue = this.baseDAO.get(GuestQueue.class, guestQueueId);
		Assert.notNull(guestQueue, "MULTI_001001");
		this.baseDAO.delete(GuestQueue.class, guestQueue.getId(), guestQueue.getLastVer());
	}

	@Override
	public Integer getQueueSortNumById(String guestQueueId) {
		Assert.hasLength(guestQueueId, "MULTI_000873");
		GuestQueue guestQueue = this.baseDAO.get(GuestQueue.class, guestQueueId);
		Assert.notNull(guestQueue, "MULTI_001001");
		QueryBuilder qb = new QueryBuilder();
		qb.eq("STATUS", GuestQueue.STATUS_COMMON);
		qb.eq("ISVALID", Base.TRUE);
		// Only earlier-created waiting tickets are counted, so the oldest gets 0; with creation
		// times t1 < t2 < t3, the t3 ticket gets 2.
		qb.lt("CREATETIME", guestQueue.getCreateTime());
		return this.baseDAO.count(GuestQueue.class, qb);
	}

	@Transactional(readOnly=false)
	@Override
	public void guestQueueToSeat(String guestQueueId) {
		Assert.hasLength(guestQueueId, "MULTI_000873");
		GuestQueue guestQueue = this.baseDAO.get(GuestQueue.class, guestQueueId);
		Assert.notNull(guestQueue, "MULTI_001001");
		// The ticket is kept but drops out of every query here that filters on the common status.
		guestQueue.setStatus(GuestQueue.STATUS_ORDER);
		this.baseDAO.update(guestQueue);
	}

	@Override
	public List<GuestQueue> queryGuestQueues(String code) {
		QueryBuilder qb = new QueryBuilder();
		qb.eq("STATUS", GuestQueue.STATUS_COMMON);
		qb.eq("ISVALID", Base.TRUE);
		// Only valid waiting tickets with exactly this code are returned.
		qb.eq("CODE", code);
		return this.baseDAO.query(GuestQueue.class, qb);
	}

	@Override
	public GuestQueue getGuestQueue(String guestQueueId) {
		Assert.hasLength(guestQueueId, "MULTI_000873");
		// Unlike the other id lookups, a missing record gives null rather than an assertion
		// failure.
		return this.baseDAO.get(GuestQueue.class, guestQueueId);
	}
}
