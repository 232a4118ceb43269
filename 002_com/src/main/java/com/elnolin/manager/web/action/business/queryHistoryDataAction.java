package com.elnolin.manager.web.action.business;

import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.pay.bo.PayDetail;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;


/**
 * Request holder for history data. Inputs arrive through the setters, and results are read back
 * through the getters.
 */
public class queryHistoryDataAction {

	private static final Logger logger = LoggerFactory.getLogger(queryHistoryDataAction.class);
	private IBaseService baseService;

	/**
	 * With required = true, Spring fails the wiring when no IBaseService bean can be injected.
	 */
	@Autowired(required = true)
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	private String entityId;

	private String clientKey;

	private String code;


	private int backCode;

	private String backMsg;

	/**
	 * totalPay, operator, orderInfos and pays start as null until assigned. The other collections
	 * start empty, so getters return an empty collection rather than null.
	 */
	private TotalPay totalPay;

	private User operator;

	private List<Order> orderInfos;

	/**
	 * The Sets drop entries that are equal by the beans' own equals and hashCode.
	 */
	private Set<User> waiters = new HashSet<User>();

	private Set<Area> areas = new HashSet<Area>();

	private Set<Seat> seats = new HashSet<Seat>();

	private List<Instance> instances = new ArrayList<Instance>();

	private Set<KindMenu> kindMenus = new HashSet<KindMenu>();

	private List<Pay> pays;

	private Set<KindPay> kindPays = new HashSet<KindPay>();

	private List<PayDetail> payDetails = new ArrayList<PayDetail>();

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

	public TotalPay getTotalPay() {
		return totalPay;
	}

	public User getOperator() {
		return operator;
	}

	public List<Order> getOrderInfos() {
		return orderInfos;
	}

	/**
	 * The getters return the live collections, so a caller that changes them changes this action's
	 * state.
	 */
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
		return pays;
	}

	public Set<KindPay> getKindPays() {
		return kindPays;
	}

	public List<PayDetail> getPayDetails() {
		return payDetails;
	}
}
