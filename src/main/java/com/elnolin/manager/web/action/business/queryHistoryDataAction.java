/*
 * Serves a bill lookup for one entity. Setters take the entity id, client key and order inner
 * code. execute checks the key, finds the first order with that code, then walks from its total
 * pay to orders, seats, areas, waiters, dish instances and kinds, and to pays with their kinds and
 * details. Getters expose what was gathered. Each lookup goes through query, which scopes rows to
 * the entity, or add, which fetches one row by id and collects it, so execute must run after the
 * setters and before the getters.
 */
package com.elnolin.manager.web.action.business;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;


public class queryHistoryDataAction {

	private static final Logger logger = LoggerFactory.getLogger(queryHistoryDataAction.class);
	private IBaseService baseService;

	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	private String entityId;

	private String clientKey;

	private String code;


	/**
	 * Stays 0 on every early return; only a complete load sets it to 1.
	 */
	private int backCode;

	private String backMsg;

	private TotalPay totalPay;

	private User operator;

	private List<Order> orderInfos;

	/**
	 * Sets keep each fetched row once, as far as the row types' equals allows, while the instance
	 * and pay detail lists keep every row returned.
	 */
	private Set<User> waiters = new HashSet<User>();

	private Set<Area> areas = new HashSet<Area>();

	private Set<Seat> seats = new HashSet<Seat>();

	private List<Instance> instances = new ArrayList<Instance>();

	private Set<KindMenu> kindMenus = new HashSet<KindMenu>();

	private List<Pay> pays;

	private Set<KindPay> kindPays = new HashSet<KindPay>();

	private List<PayDetail> payDetails = new ArrayList<PayDetail>();

	/**
	 * The bill of the entity whose order has the inner code {@code code}: the order's total, every
	 * order of that total with its seat, area, waiter, dishes and dish kinds, and the pays with
	 * their kinds and details. The client key is the one HistoryBillQueryService sends,
	 * MD5(entityId + salt). backCode 1 when found, else 0 with backMsg.
	 */
	public String execute() {
		// A null entity id is refused before hashing, and the case-insensitive compare accepts the
		// digest in upper or lower case hex.
		if (entityId == null || !MD5.encode(entityId + "YOUR_CLIENT_KEY_SALT").equalsIgnoreCase(clientKey)) {
			backMsg = "MULTI_000193";
			return "success";
		}
		// A null code yields an empty list, so it falls into the no-bill reply.
		List<Order> found = code == null ? new ArrayList<Order>() : query(Order.class, "INNERCODE", code);
		// Only the first matching order is used; an order without a total pay counts as no bill.
		if (found.isEmpty() || found.get(0).getTotalpayId() == null) {
			backMsg = "没有此账单:" + code;
			return "success";
		}
		totalPay = baseService.get(TotalPay.class, found.get(0).getTotalpayId());
		operator = baseService.get(User.class, totalPay.getOpUserId());
		orderInfos = query(Order.class, "TOTALPAYID", totalPay.getId());
		for (Order order : orderInfos) {
			// A seat is null when the order has no seat id or the row is missing, and then no area
			// is looked up.
			Seat seat = add(seats, Seat.class, order.getSeatId());
			if (seat != null) {
				add(areas, Area.class, seat.getAreaId());
			}
			add(waiters, User.class, order.getWorkerId());
			instances.addAll(query(Instance.class, "ORDERID", order.getId()));
		}
		for (Instance instance : instances) {
			add(kindMenus, KindMenu.class, instance.getKindMenuId());
		}
		pays = query(Pay.class, "TOTALPAYID", totalPay.getId());
		for (Pay pay : pays) {
			add(kindPays, KindPay.class, pay.getKindPayId());
			payDetails.addAll(query(PayDetail.class, "PAYID", pay.getId()));
		}
		backCode = 1;
		logger.debug("history bill {} of {}", code, entityId);
		return "success";
	}

	/** The rows of the entity whose column has the value. */
	private <T> List<T> query(Class<T> clazz, String column, String value) {
		QueryBuilder<T> query = new QueryBuilder<T>();
		// The entity filter applies to every query, so an equal code or id under another entity
		// never matches.
		query.eq("ENTITYID", entityId);
		query.eq(column, value);
		List<T> rows = baseService.query(clazz, query);
		// A null result becomes an empty list so the loops in execute need no null checks.
		return rows == null ? new ArrayList<T>() : rows;
	}

	/** Adds the row of the id, when there is one, and returns it. */
	private <T> T add(Collection<T> to, Class<T> clazz, String id) {
		// A null id skips the lookup and adds nothing.
		T row = id == null ? null : baseService.get(clazz, id);
		if (row != null) {
			to.add(row);
		}
		return row;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getBackCode() {
		return backCode;
	}

	public String getBackMsg() {
		return backMsg;
	}

	/** Named as HistoryBillQueryResult reads it. */
	public TotalPay getTotalpay() {
		return totalPay;
	}

	public User getOperator() {
		return operator;
	}

	public List<Order> getOrderInfos() {
		return orderInfos;
	}

	public Set<User> getWaiters() {
		return waiters;
	}

	public Set<Area> getAreas() {
		return areas;
	}

	public Set<Seat> getSeats() {
		return seats;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public Set<KindMenu> getKindMenus() {
		return kindMenus;
	}

	public List<Pay> getPays() {
		// Null when no bill was found, unlike the sets and lists, which start empty.
		return pays;
	}

	public Set<KindPay> getKindPays() {
		return kindPays;
	}

	public List<PayDetail> getPayDetails() {
		return payDetails;
	}
}
