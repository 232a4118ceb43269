/*
 * Runs the shop server's order work: opening take-out and seatless orders, listing orders, and
 * reading, adding, copying, editing, returning, holding and sending dish lines (Instance). Methods
 * build QueryBuilder queries on baseDAO and save through the inherited modify and insert helpers,
 * calling the injected services for seats, kitchen bills and menu data. A dish line moves from
 * STATUS_WAIT_SEND to STATUS_NORMAL when sent, and to STATUS_CANCEL when returned. Changes to a
 * sent line are mirrored by signed numbers through addInstanceChange or removeInstanceChange, and
 * every number change also goes through processMenuBalance. Suit children hang on their suit by
 * parent id, and their numbers count per suit unit, so they are multiplied by the suit's number.
 * Transactions are read-only by default; the public methods that write are annotated to open a
 * writable one.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.docking.bo.WaitingInstance;
import com.elnolin.docking.bo.WaitingOrder;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.reserve.bo.ReserveTime;
import com.elnolin.eatery.server.IKitchenService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.dao.IMenuDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.server.internal.IInstanceService;
import com.elnolin.eatery.server.vo.MergeResult;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.system.bo.ReserveSet;
import com.elnolin.eatery.utils.FormatUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.KindMenuVO;
import com.elnolin.eatery.vo.ShopOrder;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 订单服务实现 (the shop server's twin of the cash register's order and instance services).
 * <p>
 * The callers pass other arguments than the interface's parameter names say; each method notes
 * what it takes. An operator id stands where the interface names a shop id, a version (lastVer)
 * where it names a type or weight.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class OrderServiceImpl extends AbstractOrderServiceSupport implements IOrderService {

	/**
	 * Serves open-order queries by seat, shop-order queries by status or area, and lookups of many
	 * dish lines by id.
	 */
	@Autowired(required = true)
	private IOrderDAO orderDAO;

	/**
	 * Used only for the per-kind dish counts of an order.
	 */
	@Autowired(required = true)
	private IMenuDAO menuDAO;

	/**
	 * Fills added and edited dish lines from their menu or book menu, finds a line's order, and
	 * settles or removes menu data when the make or spec changes.
	 */
	@Autowired(required = true)
	private IInstanceService instanceService;

	/**
	 * Opens orders (creatOrder) and merges one order into another when an order is moved onto an
	 * occupied seat.
	 */
	@Autowired(required = true)
	private ISeatService seatService;

	/**
	 * Moves pick-up bills to a new seat and renders the kitchen print text of a pick-up bill.
	 */
	@Autowired(required = true)
	private IKitchenService kitchenService;

	// ------------------------------------------------------------------ take-out

	/**
	 * Take-out orders, newest first: of the entity shopId (when given), whose code or memo
	 * contains payLoad (when given), in the order status given (when given).
	 */
	@Override
	public List<Order> listTakeOutOrders(String shopId, String payLoad, Short status) {
		// Sale kind and validity always filter the rows; shop and status filter only when given.
		// The payload filter runs in memory afterwards, because it matches either the code or the
		// memo.
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("ORDERKIND", Order.KIND_SALE);
		qb.eq("ISVALID", Base.TRUE);
		if (!StringUtil.isEmpty(shopId)) {
			qb.eq("ENTITYID", shopId);
		}
		if (status != null) {
			qb.eq("STATUS", status);
		}
		List<Order> orders = baseDAO.query(Order.class, qb);
		List<Order> result = new ArrayList<Order>();
		for (Order order : orders) {
			// payLoad is a substring test on the decimal text of the code or on the memo: code
			// 1023 matches "02". An empty payload keeps every row.
			if (StringUtil.isEmpty(payLoad) || String.valueOf(order.getCode()).contains(payLoad)
					|| (order.getMemo() != null && order.getMemo().contains(payLoad))) {
				result.add(order);
			}
		}
		// Sorts newest first; a null open time counts as 0, so such orders sink to the end.
		// Example: t1=5 and t2=9 give 1, which puts o1 after o2.
		Collections.sort(result, new Comparator<Order>() {
			@Override
			public int compare(Order o1, Order o2) {
				long t1 = o1.getOpenTime() == null ? 0L : o1.getOpenTime().longValue();
				long t2 = o2.getOpenTime() == null ? 0L : o2.getOpenTime().longValue();
				return t1 < t2 ? 1 : (t1 == t2 ? 0 : -1);
			}
		});
		return result;
	}

	/**
	 * Opens a take-out order (no seat); the second argument is the operator.
	 */
	@Override
	@Transactional(readOnly = false)
	public Order createTakeOut(Order order, String operatorId) {
		// Seat and area are cleared whatever the caller passed, so the order is always seatless.
		// The sale kind set here is put back by openOrder if the seat service replaces it.
		order.setSeatId(null);
		order.setAreaId(null);
		order.setOrderKind(Order.KIND_SALE);
		return openOrder(order, operatorId);
	}

	/**
	 * Opens the take-out order of a waiting (online) take-out order with its dishes waiting to be
	 * sent; the third argument is the operator, the fourth the memo of the order. The order is sent
	 * to the kitchen by the auto-commit task at its send time unless the shop audits take-outs.
	 */
	@Override
	@Transactional(readOnly = false)
	public Order createTakeOutOrderFromWaitingOrder(ReserveSet reserveSet, WaitingOrder waitingOrder, String operatorId,
			String memo) {
		// Makes repeat calls harmless: a waiting order already linked to a stored order returns
		// that order without opening another or adding lines. A link to an order that no longer
		// exists falls through, and a new order is opened.
		Assert.notNull(waitingOrder, "外卖单不能为空!");
		if (!StringUtil.isEmpty(waitingOrder.getOrderId())) {
			Order existing = baseDAO.get(Order.class, waitingOrder.getOrderId());
			if (existing != null) {
				return existing;
			}
		}
		Order order = new Order();
		order.setOrderKind(Order.KIND_SALE);
		order.setOrderFrom(waitingOrder.getOrderFrom());
		order.setWaitingOrderId(waitingOrder.getId());
		order.setCustomerRegisterId(waitingOrder.getCustomerRegisterId());
		// Defaults: one person; the waiting order's memo, else the memo argument; the reserve date
		// as send time, else now.
		order.setPeopleCount(waitingOrder.getPeopleCount() == null ? Integer.valueOf(1) : waitingOrder.getPeopleCount());
		order.setMemo(StringUtil.isEmpty(waitingOrder.getMemo()) ? memo : waitingOrder.getMemo());
		order.setSendTime(waitingOrder.getReserveDate() == null ? Long.valueOf(System.currentTimeMillis())
				: waitingOrder.getReserveDate());
		// The waiting order's own out fee wins. Only when it is null and the shop is in fixed-fee
		// mode does the shop's fee apply; otherwise the fee stays null.
		Double outFee = waitingOrder.getOutFee();
		if (outFee == null && reserveSet != null && ReserveSet.MOD_FEE_FIX.equals(reserveSet.getOutFeeMode())) {
			outFee = reserveSet.getOutFee();
		}
		order.setOutFee(outFee);
		// Auto-commit is TRUE when there is no reserve set or its take-out mode is not audit, so a
		// null reserve set never holds an order for audit.
		order.setIsAutoCommit(reserveSet == null || !ReserveSet.OUTORDERMODE_AUDIT.equals(reserveSet.getOutOrderMode())
				? Base.TRUE : Base.FALSE);
		order.setIsPrint(Base.TRUE);
		order.setIsWait(Base.FALSE);
		// The order is opened before the lines because each line needs the order id, and
		// addNormalInstance checks that the order is active.
		order = openOrder(order, operatorId);

		QueryBuilder<WaitingInstance> qb = query(WaitingInstance.class);
		qb.eq("ORDERID", waitingOrder.getId());
		qb.eq("ISVALID", Base.TRUE);
		// Each valid waiting line with a menu id becomes an unsent, unpriced-as-given line,
		// without limit check; lines without a menu are skipped. Because addNormalInstance merges
		// equal unsent lines, two equal waiting lines can end up as one line.
		for (WaitingInstance waitingInstance : baseDAO.query(WaitingInstance.class, qb)) {
			if (StringUtil.isEmpty(waitingInstance.getMenuId())) {
				continue;
			}
			Instance instance = new Instance();
			instance.initDefault();
			instance.setOrderId(order.getId());
			instance.setMenuId(waitingInstance.getMenuId());
			instance.setNum(waitingInstance.getNum());
			instance.setAccountNum(waitingInstance.getAccountNum());
			instance.setMakeId(waitingInstance.getMakeId());
			instance.setSpecDetailId(StringUtil.emptyToNull(waitingInstance.getSpecDetailId()));
			instance.setTaste(waitingInstance.getTaste());
			instance.setMemo(waitingInstance.getMemo());
			addNormalInstance(instance, false, false, operatorId);
		}
		// The link and the confirmed status are written last; the link is what lets the check at
		// the top catch a second call.
		waitingOrder.setOrderId(order.getId());
		waitingOrder.setStatus(WaitingOrder.STATUS_CONFIRMED);
		baseDAO.update(waitingOrder);
		return order;
	}

	/**
	 * Take-out capacity of a time slot: the first argument is the reserve date (ms), the second the
	 * reserve time (slot). Refused when the slot's take-outs of that day exceed its number.
	 */
	@Override
	public boolean checkTakeOut(Long reserveDate, String reserveTimeId) {
		// No slot, an unknown slot, or a slot whose number is null or not positive means no limit.
		if (StringUtil.isEmpty(reserveTimeId)) {
			return true;
		}
		ReserveTime reserveTime = baseDAO.get(ReserveTime.class, reserveTimeId);
		if (reserveTime == null || reserveTime.getNum() == null || reserveTime.getNum().intValue() <= 0) {
			return true;
		}
		// The day window runs from local midnight of the reserve date (now when null) to the next
		// midnight, exclusive, in the JVM's default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(reserveDate == null ? System.currentTimeMillis() : reserveDate.longValue());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long dayStart = c.getTimeInMillis();
		c.add(Calendar.DATE, 1);
		QueryBuilder<WaitingOrder> qb = query(WaitingOrder.class);
		qb.eq("KIND", WaitingOrder.KIND_TAKEOUT);
		qb.eq("RESERVETIMEID", reserveTimeId);
		qb.ge("RESERVEDATE", Long.valueOf(dayStart));
		qb.lt("RESERVEDATE", Long.valueOf(c.getTimeInMillis()));
		qb.ne("STATUS", WaitingOrder.STATUS_CANCEL);
		qb.eq("ISVALID", Base.TRUE);
		// Counts valid, not cancelled take-out waiting orders of that slot and day, and refuses
		// only when the count is strictly above the slot's number: with 5, a count of 5 passes and
		// 6 throws. A refusal is always the exception, never false.
		if (baseDAO.count(WaitingOrder.class, qb) > reserveTime.getNum().intValue()) {
			throw new BizValidateException("该时段的外卖已满,不能再接单!");
		}
		return true;
	}

	/**
	 * Takes over the take-out state the caller changed: sender, send status and time, audit status
	 * and memo.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateTakeOut(Order order) {
		// Only the take-out fields are copied onto the stored row, so any other field the caller
		// set on the argument is ignored.
		Order stored = baseDAO.get(Order.class, order.getId());
		if (stored == null) {
			throw new BizException("订单不存在!");
		}
		if (!Order.KIND_SALE.equals(stored.getOrderKind())) {
			throw new BizException("订单不是外卖单!");
		}
		// Sender and send status are overwritten even with null, which clears them; send time,
		// audit status and memo keep their stored values when the argument holds null.
		stored.setSenderId(order.getSenderId());
		stored.setSendStatus(order.getSendStatus());
		if (order.getSendTime() != null) {
			stored.setSendTime(order.getSendTime());
		}
		if (order.getAuditstatus() != null) {
			stored.setAuditstatus(order.getAuditstatus());
		}
		if (order.getMemo() != null) {
			stored.setMemo(order.getMemo());
		}
		modify(stored);
	}

	/**
	 * Accepts take-out orders: their dishes go to the kitchen and their online orders count as
	 * confirmed; the second argument is the operator.
	 */
	@Override
	@Transactional(readOnly = false)
	public void confirmTakeOut(String[] orderIds, String operatorId) {
		// A null array does nothing. Orders are handled one after another, and an exception on one
		// stops the loop, with the earlier ones already processed.
		if (orderIds == null) {
			return;
		}
		for (String orderId : orderIds) {
			Order order = assertOrderActive(orderId);
			if (!Order.KIND_SALE.equals(order.getOrderKind())) {
				throw new BizException("订单[" + order.getCode() + "]不是外卖单!");
			}
			// confirmOrder sends every unsent line; afterwards the linked waiting order, when it
			// can be found, is marked confirmed.
			confirmOrder(orderId, operatorId);
			if (!StringUtil.isEmpty(order.getWaitingOrderId())) {
				WaitingOrder waitingOrder = baseDAO.get(WaitingOrder.class, order.getWaitingOrderId());
				if (waitingOrder != null) {
					waitingOrder.setStatus(WaitingOrder.STATUS_CONFIRMED);
					baseDAO.update(waitingOrder);
				}
			}
		}
	}

	/**
	 * Opens an order (without seat) for a Taobao order: (seat or "", Taobao order code, operator,
	 * people). The Taobao code is kept as the order's global code; a first argument naming a seat
	 * seats the order there.
	 */
	@Override
	@Transactional(readOnly = false)
	public String creatTaobaoOrder(String seatId, String orderCode, String operatorId, Integer peopleCount) {
		// An empty code fails the Spring Assert. An open, valid order with the same global code
		// returns its id, so repeating the call opens no second order.
		Assert.hasLength(orderCode, "淘宝订单号不能为空!");
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("GLOBALCODE", orderCode);
		qb.eq("STATUS", Order.STATUS_COMMON);
		qb.eq("ISVALID", Base.TRUE);
		List<Order> orders = baseDAO.query(Order.class, qb);
		if (!orders.isEmpty()) {
			return orders.get(0).getId();
		}
		Order order = new Order();
		// getSeat resolves the seat; when no seat is found the order stays seatless. The order is
		// opened through the seat service directly, so unlike openOrder the normal kind is not put
		// back if the service changes it.
		Seat seat = getSeat(seatId);
		order.setSeatId(seat == null ? null : seat.getId());
		order.setGlobalCode(orderCode);
		order.setPeopleCount(peopleCount == null ? Integer.valueOf(1) : peopleCount);
		order.setOrderKind(Order.KIND_NORMAL);
		return seatService.creatOrder(order, operatorId, null).getId();
	}

	/**
	 * Opens an order the way the seat service does, with the given kind.
	 */
	private Order openOrder(Order order, String operatorId) {
		// The kind is read before creatOrder because the seat service may set its own. A different
		// result is overwritten and saved again; a null kind keeps whatever the service chose.
		Short kind = order.getOrderKind();
		Order opened = seatService.creatOrder(order, operatorId, null);
		if (kind != null && !kind.equals(opened.getOrderKind())) {
			opened.setOrderKind(kind);
			modify(opened);
		}
		return opened;
	}

	// ------------------------------------------------------------------ orders

	@Override
	public Order getOrder(String orderId) {
		// An empty id returns null without touching the database.
		return StringUtil.isEmpty(orderId) ? null : baseDAO.get(Order.class, orderId);
	}

	@Override
	public List<Order> getNormalOrders() {
		return orderDAO.queryOrders(null);
	}

	/**
	 * Open orders without a (valid) seat.
	 */
	@Override
	public List<Order> getNormalRetailOrders() {
		List<Order> result = new ArrayList<Order>();
		// A seat that cannot be found and a seat that is not valid both count as no seat, so
		// orders whose seat has gone show up here.
		for (Order order : orderDAO.queryOrders(null)) {
			Seat seat = getSeat(order.getSeatId());
			if (seat == null || !Base.TRUE.equals(seat.getIsValid())) {
				result.add(order);
			}
		}
		return result;
	}

	/**
	 * Edits an order: (order, seat, people, memo, fee plan, menu time, isWait, isPrint, operator).
	 * Moving to a seat that has an open order merges into it (unless MULTIORDER allows several
	 * orders a seat) and returns null.
	 */
	@Override
	@Transactional(readOnly = false)
	public Order editOrder(String orderId, String seatId, Integer peopleCount, String memo, String feePlanId,
			String menuTimeId, Short isWait, Short isPrint, String operatorId) {
		// The active order returned is the one edited. An empty seat id becomes null, so "" and
		// null both mean no seat.
		Order order = assertOrderActive(orderId);
		seatId = StringUtil.emptyToNull(seatId);
		// A null people count keeps the current one. The old count, seat and waiting flag are read
		// now because the order is changed below.
		int people = peopleCount == null ? NumberUtils.nullToZero(order.getPeopleCount()).intValue()
				: peopleCount.intValue();
		Short oldIsWait = order.getIsWait();
		String oldSeatId = order.getSeatId();
		int oldPeople = NumberUtils.nullToZero(order.getPeopleCount()).intValue();
		boolean seatChanged = !StringUtil.isEquals(seatId, oldSeatId);

		// Only a move to a different, real seat with MULTIORDER off (the default) merges, into the
		// first open order of that seat. None of the other edits (people, memo, flags) are
		// applied, and null is returned, so callers must expect null.
		if (seatChanged && seatId != null && !isConfigTrue("MULTIORDER", false)) {
			List<Order> seatOrders = orderDAO.queryOrders(seatId);
			if (!seatOrders.isEmpty()) {
				seatService.mergeOrder(orderId, seatOrders.get(0).getId(), operatorId);
				return null;
			}
		}

		if (seatChanged) {
			Seat seat = getSeat(seatId);
			order.setSeatId(seat == null ? null : seat.getId());
			order.setAreaId(seat == null ? null : seat.getAreaId());
			// Old seat loses its people and one order, the new seat gains the new people and one
			// order: 4 people moved from A to B with 6 gives A -4/-1 and B +6/+1. Without a move
			// only the difference is applied: 4 to 6 gives +2 people, 0 orders.
			seatStatusChange(oldSeatId, -oldPeople, -1);
			seatStatusChange(order.getSeatId(), people, 1);
			// An inner code is given when dishes are sent (see affirmProcess), so only orders that
			// reached the kitchen have their pick-up bills moved to the new seat.
			if (!StringUtil.isEmpty(order.getInnerCode())) {
				kitchenService.changeInstanceGetBillSeat(orderId, order.getSeatId());
			}
		} else {
			seatStatusChange(oldSeatId, people - oldPeople, 0);
		}

		// These fields are set from the arguments as they are, null included; the hidden flag is
		// always cleared.
		order.setIsWait(isWait);
		order.setIsPrint(isPrint);
		order.setFeePlanId(feePlanId);
		order.setMenuTimeId(menuTimeId);
		order.setIsHide(Base.FALSE);
		order.setOpUserId(operatorId);
		order.setPeopleCount(Integer.valueOf(people));
		order.setMemo(memo);
		modify(order);

		// Runs after the save so the print bill and the log see the new seat. The seat-change
		// print needs an inner code, but the log always records the old and new seat ids.
		if (seatChanged) {
			if (!StringUtil.isEmpty(order.getInnerCode())) {
				addOrderPrintBill(PrintBill.ORDER_CHANGE_SEAT, order, orderId, oldSeatId, operatorId);
			}
			logDAO.saveOpInfo(OpInfo.ACTION_ORDER_CHANGESEAT, orderId, oldSeatId, order.getSeatId(), null, null,
					operatorId);
		}
		// Called up: the kitchen may start the dishes now.
		if (Base.FALSE.equals(isWait) && Base.TRUE.equals(oldIsWait)) {
			// Printed only on the change from waiting to not waiting; a null flag, or a flag that
			// was already FALSE, prints nothing.
			addOrderPrintBill(PrintBill.ORDER_URGENCY, order, orderId, oldSeatId, operatorId);
		}
		return order;
	}

	@Override
	public List<ShopOrder> getActiveShopOrders(String shopId) {
		return orderDAO.queryShopOrdersByStatus(Order.STATUS_COMMON, null);
	}

	/**
	 * Open orders of an area, given by id or code.
	 */
	@Override
	public List<ShopOrder> queryAreaActiveShopOrders(String shopId, String areaCode) {
		// The text is first tried as an area id. If no area has that id, the first valid area with
		// that code supplies the id; if none matches, the text is passed on unchanged.
		String areaId = areaCode;
		if (!StringUtil.isEmpty(areaCode) && baseDAO.get(Area.class, areaCode) == null) {
			QueryBuilder<Area> qb = query(Area.class);
			qb.eq("CODE", areaCode);
			qb.eq("ISVALID", Base.TRUE);
			List<Area> areas = baseDAO.query(Area.class, qb);
			areaId = areas.isEmpty() ? areaCode : areas.get(0).getId();
		}
		return orderDAO.queryShopOrdersByShop(areaId, Order.STATUS_COMMON, null);
	}

	@Override
	public List<ShopOrder> getShopOrderByTotalPayId(String totalId) {
		// All valid orders of the bill, oldest first and with no status filter, each wrapped as a
		// ShopOrder.
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("TOTALPAYID", totalId);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("OPENTIME");
		List<ShopOrder> result = new ArrayList<ShopOrder>();
		for (Order order : baseDAO.query(Order.class, qb)) {
			result.add(new ShopOrder(order));
		}
		return result;
	}

	// ------------------------------------------------------------------ dishes: reading

	@Override
	public List<Instance> getInstancesById(String[] instanceIds) {
		// Null or empty input returns a new empty list without a query.
		if (instanceIds == null || instanceIds.length == 0) {
			return new ArrayList<Instance>();
		}
		return orderDAO.queryInstancesByIds(instanceIds);
	}

	@Override
	public Instance getInstance(String id) {
		return StringUtil.isEmpty(id) ? null : baseDAO.get(Instance.class, id);
	}

	/**
	 * The dishes of an order, suit children folded into their suit (which counts its unsent
	 * children), unsent dishes last; Base.FALSE as second argument leaves returned dishes out.
	 */
	@Override
	public List<Instance> getInstances(String orderId, Short isIncludeBack) {
		// With FALSE returned lines are filtered out; TRUE or null keeps them. Rows come oldest
		// first.
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.eq("ISVALID", Base.TRUE);
		if (Base.FALSE.equals(isIncludeBack)) {
			qb.ne("STATUS", Instance.STATUS_CANCEL);
		}
		qb.orderByAsc("CREATETIME");
		List<Instance> instances = baseDAO.query(Instance.class, qb);
		Map<String, Integer> notSent = new LinkedHashMap<String, Integer>();
		List<Instance> result = new ArrayList<Instance>();
		for (Instance instance : instances) {
			// Children never appear in the result; only the unsent ones are counted, keyed by
			// their suit's id.
			if (instance.isChild()) {
				if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
					Integer count = notSent.get(instance.getParentId());
					notSent.put(instance.getParentId(), Integer.valueOf(count == null ? 1 : count.intValue() + 1));
				}
			} else {
				result.add(instance);
			}
		}
		// The count goes only on sent suits: a sent suit with two unsent children gets
		// notConfirmCount 2.
		for (Instance instance : result) {
			if (instance.isSuit() && Instance.STATUS_NORMAL.equals(instance.getStatus())
					&& notSent.containsKey(instance.getId())) {
				instance.setNotConfirmCount(notSent.get(instance.getId()));
			}
		}
		// Collections.sort is stable, so creation order holds within the sent group and within the
		// unsent group.
		sortUnsentLast(result);
		return result;
	}

	/**
	 * The sent dishes of an order (children included); Base.FALSE leaves returned dishes out,
	 * else they are included.
	 */
	@Override
	public List<Instance> getConfirmInstances(String orderId, Short isIncludeBack) {
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.eq("ISVALID", Base.TRUE);
		// FALSE keeps only sent lines; TRUE or null keeps everything but unsent lines, so returned
		// ones come too. No parent filter, so children are included.
		if (Base.FALSE.equals(isIncludeBack)) {
			qb.eq("STATUS", Instance.STATUS_NORMAL);
		} else {
			qb.ne("STATUS", Instance.STATUS_WAIT_SEND);
		}
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(Instance.class, qb);
	}

	private static void sortUnsentLast(List<Instance> instances) {
		Collections.sort(instances, new Comparator<Instance>() {
			@Override
			public int compare(Instance o1, Instance o2) {
				boolean w1 = Instance.STATUS_WAIT_SEND.equals(o1.getStatus());
				boolean w2 = Instance.STATUS_WAIT_SEND.equals(o2.getStatus());
				// An unsent line compares as greater and moves back; two lines of the same kind of
				// state compare equal and keep their order.
				return w1 == w2 ? 0 : (w1 ? 1 : -1);
			}
		});
	}

	/**
	 * The dishes a bill charges (the argument is the bill, TotalPay, id): the sent top-level
	 * dishes of its open and settled orders.
	 */
	@Override
	public List<Instance> getAccountInstances(String totalPayId) {
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("TOTALPAYID", totalPayId);
		qb.eq("ISVALID", Base.TRUE);
		// Open and settled orders only; one line query per order, results appended in the order
		// the orders come back, each order's lines oldest first. Returned, unsent and child lines
		// are left out.
		List<Short> statuses = new ArrayList<Short>();
		statuses.add(Order.STATUS_COMMON);
		statuses.add(Order.STATUS_END);
		qb.in("STATUS", statuses);
		List<Instance> result = new ArrayList<Instance>();
		for (Order order : baseDAO.query(Order.class, qb)) {
			QueryBuilder<Instance> iqb = query(Instance.class);
			iqb.eq("ORDERID", order.getId());
			iqb.isNull("PARENTID");
			iqb.eq("STATUS", Instance.STATUS_NORMAL);
			iqb.eq("ISVALID", Base.TRUE);
			iqb.orderByAsc("CREATETIME");
			result.addAll(baseDAO.query(Instance.class, iqb));
		}
		return result;
	}

	@Override
	public Integer countWaitSendInstances(String orderId) {
		// Only top-level lines count, so unsent suit children add nothing.
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.eq("STATUS", Instance.STATUS_WAIT_SEND);
		qb.eq("ISVALID", Base.TRUE);
		qb.isNull("PARENTID");
		return Integer.valueOf(baseDAO.count(Instance.class, qb));
	}

	/**
	 * Dish counts by kind of the order's dishes being ordered (the argument is the order id).
	 */
	@Override
	public List<KindMenuVO> queryMenuTotal(String orderId) {
		return menuDAO.queryKindMenuVosByKind(orderId);
	}

	/**
	 * Dish counts by kind of the order's sent dishes (the argument is the order id).
	 */
	@Override
	public List<KindMenuVO> queryConfirmTotal(String orderId) {
		return menuDAO.queryKindMenuVosByMenu(orderId);
	}

	// ------------------------------------------------------------------ dishes: adding

	/**
	 * Adds a dish waiting to be sent: (dish with menu or book menu, order and numbers, whether the
	 * remaining quantity limits it, operator). Priced from the book menu or the menu (time price of
	 * the order's menu time). Merged into an equal unsent line when the shop merges.
	 *
	 * @return the id of the line holding the dish
	 */
	@Override
	@Transactional(readOnly = false)
	public String addInstance(Instance instance, boolean isLimit, String operatorId) {
		// After a merge this is the id of the existing line that absorbed the dish, not of a new
		// row.
		return addNormalInstance(instance, isLimit, false, operatorId).getId();
	}

	/**
	 * Like {@link #addInstance(Instance, boolean, String)} for a given (free) dish.
	 */
	@Override
	@Transactional(readOnly = false)
	public String addGiveInstance(Instance instance, boolean isLimit, String operatorId) {
		return addNormalInstance(instance, isLimit, true, operatorId).getId();
	}

	private Instance addNormalInstance(Instance instance, boolean isLimit, boolean isGive, String operatorId) {
		// The number must be above 0 and the account number, when given, at least 0; the order
		// must be active.
		Assert.notNull(instance, "点菜内容不能为空!");
		Assert.notNull(instance.getNum(), "点菜数量不能为空!");
		if (instance.getNum().doubleValue() <= 0) {
			throw new BizException("点菜数量不正确,点菜数量必须大于0!");
		}
		if (instance.getAccountNum() != null && instance.getAccountNum().doubleValue() < 0) {
			throw new BizException("结账数量不正确,结账数量必须大于或等于0!");
		}
		Order order = assertOrderActive(instance.getOrderId());
		// Memo and taste are kept aside because the instanceService calls below may overwrite
		// them; they are put back afterwards so the caller's text stays.
		String memo = instance.getMemo();
		String taste = instance.getTaste();
		// A fresh line is forced to a new id, valid, normal kind, unsent and top level, whatever
		// the caller passed; a blank spec becomes null.
		instance.setId(null);
		instance.setIsValid(Base.TRUE);
		instance.setKind(Instance.KIND_NORMAL);
		instance.setStatus(Instance.STATUS_WAIT_SEND);
		instance.setParentId(null);
		instance.setSpecDetailId(StringUtil.emptyToNull(instance.getSpecDetailId()));
		// A book menu id takes the addInstance path; otherwise a menu id is required and
		// updateInstance fills the line.
		if (!StringUtil.isEmpty(instance.getBookMenuId())) {
			instanceService.addInstance(instance);
		} else {
			Assert.hasLength(instance.getMenuId(), "菜肴ID不能为空!");
			instanceService.updateInstance(instance);
		}
		instance.setMemo(memo);
		instance.setTaste(StringUtil.emptyToNull(taste));
		instanceService.findOrderByInstance(instance);
		// Null waiting flag, original price, make price and spec price get defaults (FALSE, the
		// filled price, 0, 0) before the fee is computed.
		if (instance.getIsWait() == null) {
			instance.setIsWait(Base.FALSE);
		}
		if (instance.getOriginalPrice() == null) {
			instance.setOriginalPrice(instance.getPrice());
		}
		if (instance.getMakePrice() == null) {
			instance.setMakePrice(Double.valueOf(0d));
		}
		if (instance.getSpecDetailPrice() == null) {
			instance.setSpecDetailPrice(Double.valueOf(0d));
		}
		instance.setOpUserId(operatorId);
		// The remaining quantity moves by the whole number as unsent; isLimit is passed on
		// unchanged.
		processMenuBalance(instance.getMenuId(), Instance.STATUS_WAIT_SEND, instance.getNum(),
				instance.getAccountNum(), isLimit);
		// A given line is priced at 0 with ratio 100 and is not attached to the order's pricing;
		// only paid lines go through attachInstanceToOrder.
		if (isGive) {
			instance.setPrice(Double.valueOf(0d));
			instance.setMemberPrice(Double.valueOf(0d));
			instance.setRatio(Double.valueOf(100d));
		} else {
			orderInternalService.attachInstanceToOrder(instance, order);
		}
		instance.updateFee();
		// The fee is computed before merging. When an equal unsent line takes the dish, that line
		// is re-read and returned, and this object is never inserted.
		MergeResult mr = orderInternalService.mergeInstance(instance, instance.getNum(), instance.getAccountNum(),
				Instance.STATUS_WAIT_SEND);
		if (mr.isSuccess()) {
			return baseDAO.get(Instance.class, mr.getResultMergeId());
		}
		return insert(instance);
	}

	/**
	 * Copies dishes as new unsent lines: (dish ids, target order ids by index or null for the
	 * dish's own order, operator). A suit is copied with its children.
	 */
	@Override
	@Transactional(readOnly = false)
	public void copyInstances(String[] instanceIds, String[] orderIds, String operatorId) {
		// A null array does nothing. Missing, invalid, returned and child lines are skipped
		// without error; a child is copied only with its suit.
		if (instanceIds == null) {
			return;
		}
		for (int i = 0; i < instanceIds.length; i++) {
			Instance source = getInstance(instanceIds[i]);
			if (source == null || !Base.TRUE.equals(source.getIsValid())
					|| Instance.STATUS_CANCEL.equals(source.getStatus()) || source.isChild()) {
				continue;
			}
			// Target orders match by index: ids [a, b] with orderIds [X] copy a into X and b into
			// its own order. Each target order must be active.
			String orderId = orderIds != null && i < orderIds.length && !StringUtil.isEmpty(orderIds[i]) ? orderIds[i]
					: source.getOrderId();
			Order order = assertOrderActive(orderId);
			Instance copy = copyAsNew(source, orderId, null, operatorId);
			// Self-kind lines leave the remaining quantity alone; given lines keep their zero
			// price because they are not attached.
			if (!Instance.KIND_SELF.equals(copy.getKind())) {
				processMenuBalance(copy.getMenuId(), Instance.STATUS_WAIT_SEND, copy.getNum(), copy.getAccountNum(),
						false);
			}
			if (!copy.isGive()) {
				orderInternalService.attachInstanceToOrder(copy, order);
			}
			copy.updateFee();
			// The copy is inserted before its children so its id exists for their parent id.
			insert(copy);
			if (source.isSuit()) {
				for (Instance child : suitChildren(source.getId())) {
					Instance childCopy = copyAsNew(child, orderId, copy.getId(), operatorId);
					// Child numbers count per suit unit, so the balance moves by child number
					// times suit number: child 2 in a copied suit of 3 gives 6; account numbers
					// the same way, nulls as 0.
					processMenuBalance(childCopy.getMenuId(), Instance.STATUS_WAIT_SEND,
							Double.valueOf(NumberUtils.nullToZero(childCopy.getNum()).doubleValue()
									* copy.getNum().doubleValue()),
							Double.valueOf(NumberUtils.nullToZero(childCopy.getAccountNum()).doubleValue()
									* NumberUtils.nullToZero(copy.getAccountNum()).doubleValue()), false);
					childCopy.updateFee();
					insert(childCopy);
				}
			}
		}
	}

	private static Instance copyAsNew(Instance source, String orderId, String parentId, String operatorId) {
		// Id, version and creation time are cleared so insert stores a new row; the copy is unsent
		// and valid, and the count getInstances fills is cleared.
		Instance copy = source.copyNew();
		copy.setId(null);
		copy.setLastVer(null);
		copy.setCreateTime(null);
		copy.setOrderId(orderId);
		copy.setParentId(parentId);
		copy.setStatus(Instance.STATUS_WAIT_SEND);
		copy.setIsValid(Base.TRUE);
		copy.setNotConfirmCount(null);
		copy.setOpUserId(operatorId);
		return copy;
	}

	// ------------------------------------------------------------------ dishes: editing

	/**
	 * Takes over the numbers, memo, taste, make, spec and waiting flag of an unsent dish (not its
	 * price); (dish, whether the remaining quantity limits it, operator).
	 */
	@Deprecated
	@Override
	@Transactional(readOnly = false)
	public void updateInstance(Instance instance, boolean isLimit, String operatorId) {
		// The memo, when given, is saved by itself before the other details are passed on.
		Instance stored = getInstance(instance.getId());
		assertInstanceCanEdit(stored);
		if (instance.getMemo() != null) {
			stored.setMemo(instance.getMemo());
			modify(stored);
		}
		// Null numbers keep the stored ones and the stored given state is kept; make, spec and
		// taste go through as they are, so null clears them.
		updateInstanceWithAllDetail(instance.getId(), instance.getNum() == null ? stored.getNum() : instance.getNum(),
				instance.getAccountNum() == null ? stored.getAccountNum() : instance.getAccountNum(),
				instance.getMakeId(), instance.getMakeName(), instance.getSpecDetailId(), instance.getTaste(), isLimit,
				stored.isGive(), operatorId, instance.getIsWait());
	}

	/**
	 * Edits an unsent dish: (dish, number, account number, make, make name, spec, taste, whether the
	 * remaining quantity limits it, whether it is given, operator, isWait or null to keep).
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateInstanceWithAllDetail(String id, Double number, Double accountNumber, String makeId,
			String makeName, String specId, String taste, boolean isLimit, boolean isGiving, String operatorId,
			Short isWait) {
		// Blank make, make name, spec and taste become null, so "" and null compare equal below.
		Assert.hasLength(id, "菜目ID不能为空!");
		Assert.notNull(number, "点菜数量不能为空!");
		Assert.notNull(accountNumber, "结账数量不能为空!");
		makeId = StringUtil.emptyToNull(makeId);
		makeName = StringUtil.emptyToNull(makeName);
		specId = StringUtil.emptyToNull(specId);
		taste = StringUtil.emptyToNull(taste);

		Instance instance = getInstance(id);
		assertInstanceCanEdit(instance);
		assertOrderActive(instance.getOrderId());

		// Numbers go first; this moves the remaining quantity and, for sent lines, records the
		// change before make and spec are touched.
		updateInstanceNumberByLimit(instance, number, accountNumber, isLimit, operatorId);

		// A new make id sets the name too and calls settleInstance; with no make id only the name
		// can change, and it is stored as given.
		if (!StringUtil.isEquals(makeId, instance.getMakeId())) {
			instance.setMakeId(makeId);
			instance.setMakeName(makeName);
			instanceService.settleInstance(instance);
		} else if (makeId == null && !StringUtil.isEquals(makeName, instance.getMakeName())) {
			instance.setMakeName(makeName);
		}
		// On a spec change, a line tied to a menu other than SELF_MENU_ID goes through
		// removeInstance before the price is recomputed.
		if (!StringUtil.isEquals(specId, instance.getSpecDetailId())) {
			instance.setSpecDetailId(specId);
			if (!StringUtil.isEmpty(instance.getMenuId()) && !SELF_MENU_ID.equals(instance.getMenuId())) {
				instanceService.removeInstance(instance);
			}
			instance.updatePrice();
		}
		instance.setOpUserId(operatorId);
		instance.setTaste(taste);
		if (isWait != null) {
			instance.setIsWait(isWait);
		}
		// Giving zeroes all four prices. Otherwise a line that is currently given and has an
		// original price gets that price back.
		if (isGiving) {
			instance.setPrice(Double.valueOf(0d));
			instance.setMemberPrice(Double.valueOf(0d));
			instance.setMakePrice(Double.valueOf(0d));
			instance.setSpecDetailPrice(Double.valueOf(0d));
		} else if (instance.isGive() && instance.getOriginalPrice() != null) {
			instance.setPrice(instance.getOriginalPrice());
			instance.updatePrice();
		}
		// The fee is computed once, after every number and price change, and the line is saved
		// once.
		instance.updateFee();
		modify(instance);
	}

	/**
	 * Like updateInstanceWithAllDetail with the version the caller read: (dish, number, account
	 * number, make, make name, spec, taste, version, whether the remaining quantity limits it,
	 * operator, isWait, whether it is given).
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateInstanceAllDetail(String id, Double number, Double accountNumber, String makeId,
			String makeName, String specId, String taste, Integer lastVer, boolean isLimit, String operatorId,
			Short isWait, boolean isGiving) {
		// The version is checked here; the delegate reads the line again and repeats the edit
		// check.
		Instance instance = getInstance(id);
		assertInstanceCanEdit(instance);
		assertVersion(instance, lastVer);
		updateInstanceWithAllDetail(id, number, accountNumber, makeId, makeName, specId, taste, isLimit, isGiving,
				operatorId, isWait);
	}

	/**
	 * Like updateInstanceAllDetail keeping the waiting flag and whether the dish is given: (dish,
	 * number, account number, make, make name, spec, taste, version, whether the remaining quantity
	 * limits it, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateInstanceDetail(String id, Double number, Double accountNumber, String makeId, String makeName,
			String specId, String taste, Integer lastVer, boolean isLimit, String operatorId) {
		// Passes the line's current given state and a null waiting flag, so neither changes.
		Instance instance = getInstance(id);
		assertInstanceCanEdit(instance);
		assertVersion(instance, lastVer);
		updateInstanceWithAllDetail(id, number, accountNumber, makeId, makeName, specId, taste, isLimit,
				instance.isGive(), operatorId, null);
	}

	/**
	 * Changes the unit price: (dish, new price, reason, version, operator). Refused for a dish whose
	 * menu forbids price changes; nothing for a returned dish or an unchanged price.
	 */
	@Override
	@Transactional(readOnly = false)
	public void editInstancePrice(String id, Double price, String memo, Integer lastVer, String operatorId) {
		Assert.hasLength(id, "菜品ID不能为空!");
		Assert.notNull(price, "单价不能为空!");
		Instance instance = getInstance(id);
		if (instance == null) {
			throw new BizException("菜品不存在!");
		}
		assertVersion(instance, lastVer);
		// An unchanged price (a null current price counts as 0) returns before the status, order
		// and menu checks, so it succeeds even where a real change would be refused; returned
		// lines are ignored silently too.
		if (!NumberUtils.isNotZero(Double.valueOf(NumberUtils.nullToZero(instance.getPrice()).doubleValue()
				- price.doubleValue()))) {
			return;
		}
		if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			return;
		}
		assertOrderActive(instance.getOrderId());
		if (!isCanEditPrice(id)) {
			throw new BizValidateException(String.format("\"%s\"不允许修改单价,\n本次操作失败!", instance.getName()));
		}
		// The old price is kept for the log; the memo is overwritten by the reason, even a null
		// one.
		Double oldPrice = instance.getPrice();
		instance.setOpUserId(operatorId);
		instance.setPrice(price);
		instance.setMemo(memo);
		instance.updateFee();
		modify(instance);
		logDAO.saveOpInfo(OpInfo.ACTION_INSTANCE_EDIT_PRICE, id, FormatUtil.format(oldPrice), FormatUtil.format(price),
				memo, null, operatorId);
	}

	@Override
	public boolean isCanEditPrice(String instanceId) {
		Assert.hasLength(instanceId, "菜品ID不能为空!");
		Instance instance = getInstance(instanceId);
		// Missing or returned lines are false. Only normal and suit lines with a menu consult it;
		// a missing menu or a flag other than FALSE, null included, allows the change, and other
		// kinds are always allowed.
		if (instance == null || Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			return false;
		}
		if ((Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SUIT.equals(instance.getKind()))
				&& !StringUtil.isEmpty(instance.getMenuId())) {
			Menu menu = baseDAO.get(Menu.class, instance.getMenuId());
			if (menu != null && Base.FALSE.equals(menu.getIsChangePrice())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Changes the numbers of a dish: (dish, number, account number, version, operator). A sent dish
	 * records the change (bill, kitchen print, pick-up bill) and the operation log.
	 */
	@Override
	@Transactional(readOnly = false)
	public void editInstaceNumber(String id, Double number, Double accountNumber, Integer lastVer, String operatorId) {
		Assert.hasLength(id, "菜目ID不能为空!");
		Assert.notNull(number, "点菜数量不能为空!");
		Assert.notNull(accountNumber, "结账数量不能为空!");
		Instance instance = getInstance(id);
		if (instance == null) {
			throw new BizException("您要修改的菜目不存在!");
		}
		// The old numbers are read before the change for the log. An unchanged pair returns before
		// the other checks, so it succeeds even on a returned or deleted line.
		double oldBuy = NumberUtils.nullToZero(instance.getNum()).doubleValue();
		double oldAccount = NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
		if (!NumberUtils.isNotZero(Double.valueOf(oldBuy - number.doubleValue()))
				&& !NumberUtils.isNotZero(Double.valueOf(oldAccount - accountNumber.doubleValue()))) {
			return;
		}
		if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			throw new BizException("您要修改的菜目已经作退菜处理,不能修改!");
		}
		if (Base.FALSE.equals(instance.getIsValid())) {
			throw new BizException("您要修改的菜目已经删除,不能修改!");
		}
		// Numbers cannot reach zero here: the number must stay above 0 and the account number at
		// least 0. updateInstanceNumber sends reductions of a sent line to cancelInstance instead.
		if (number.doubleValue() <= 0 || accountNumber.doubleValue() < 0) {
			throw new BizException("数量不正确!");
		}
		assertVersion(instance, lastVer);
		Order order = assertOrderActive(instance.getOrderId());

		// No limit check here; the changed-number flag is set and the fee recomputed before
		// saving.
		updateInstanceNumberByLimit(instance, number, accountNumber, false, operatorId);
		instance.setIsBuyNumberChanged(Base.TRUE);
		instance.setOpUserId(operatorId);
		instance.updateFee();
		modify(instance);

		// Only sent lines are logged, since returned ones threw above. The memo is "NUMBERCHANGED"
		// when the line has an account unit, and "ISPRINTED" when the bill was already printed.
		if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
			String memo = StringUtil.isEmpty(instance.getAccountUnit()) ? null : "NUMBERCHANGED";
			TotalPay totalPay = StringUtil.isEmpty(order.getTotalpayId()) ? null
					: baseDAO.get(TotalPay.class, order.getTotalpayId());
			if (totalPay != null && NumberUtils.nullToZero(totalPay.getPrintnum1()).intValue() > 0) {
				memo = "ISPRINTED";
			}
			if (StringUtil.isEmpty(instance.getAccountUnit())) {
				logDAO.saveOpInfo(OpInfo.ACTION_INSTANCE_EDIT_NUM, id, FormatUtil.format(Double.valueOf(oldBuy)),
						FormatUtil.format(number), memo, null, operatorId);
			} else {
				// With an account unit both numbers are logged as pairs in the default locale:
				// 2/1.5 to 3/2.5 reads "2.00/1.50" then "3.00/2.50", and 1234.5 reads "1,234.50".
				logDAO.saveOpInfo(OpInfo.ACTION_INSTANCE_EDIT_NUM, id,
						String.format("%,.2f/%,.2f", Double.valueOf(oldBuy), Double.valueOf(oldAccount)),
						String.format("%,.2f/%,.2f", number, accountNumber), memo, null, operatorId);
			}
		}
	}

	/**
	 * Sets the numbers and moves the remaining quantities; for a sent dish (or the sent children
	 * of a suit, by the suit's change) records the change.
	 */
	private void updateInstanceNumberByLimit(Instance instance, Double buyNumber, Double number, boolean isLimit,
			String operatorId) {
		// Changes are new minus old with nulls as 0: account 2 to 3 gives +1, buy 2 to 5 gives +3.
		double changeNumber = number.doubleValue() - NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
		double changeBuyNumber = buyNumber.doubleValue() - NumberUtils.nullToZero(instance.getNum()).doubleValue();
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		String areaId = seatAreaId(order);
		// Each child's change is the suit's account change times the child's per-unit numbers,
		// rounded; account +1 on a child of 2 gives 2. Only sent children get bills, but every
		// child moves its remaining quantity under its own status.
		if (instance.isSuit()) {
			for (Instance child : suitChildren(instance.getId())) {
				double childBuy = NumberUtils.round(Double.valueOf(changeNumber
						* NumberUtils.nullToZero(child.getNum()).doubleValue())).doubleValue();
				double childAccount = NumberUtils.round(Double.valueOf(changeNumber
						* NumberUtils.nullToZero(child.getAccountNum()).doubleValue())).doubleValue();
				if (Instance.STATUS_NORMAL.equals(child.getStatus())) {
					if (changeNumber > 0) {
						addInstanceChange(child.getId(), areaId, InstanceBill.OPNUM_EDIT, Double.valueOf(childBuy),
								Double.valueOf(childAccount), true, operatorId);
					} else if (changeNumber != 0) {
						removeInstanceChange(child.getId(), areaId, InstanceBill.OPNUM_EDIT, Double.valueOf(childBuy),
								Double.valueOf(childAccount), true, operatorId, null);
					}
				}
				processMenuBalance(child.getMenuId(), child.getStatus(), Double.valueOf(childBuy),
						Double.valueOf(childAccount), isLimit);
			}
		}
		// The numbers are written first, then the line's own remaining quantity moves by both
		// changes.
		instance.setAccountNum(number);
		instance.setNum(buyNumber);
		processMenuBalance(instance.getMenuId(), instance.getStatus(), Double.valueOf(changeBuyNumber),
				Double.valueOf(changeNumber), isLimit);
		// Only sent normal or self lines record their own change; a suit's change is recorded
		// through its children above.
		if ((Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SELF.equals(instance.getKind()))
				&& Instance.STATUS_NORMAL.equals(instance.getStatus())) {
			// An add bill when the account number rose, or it held and the buy number rose;
			// otherwise any nonzero change is a removal. Account +1 with buy -1 adds; account 0
			// with buy -1 removes.
			if (changeNumber > 0 || (changeNumber == 0 && changeBuyNumber > 0)) {
				addInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_EDIT, Double.valueOf(changeBuyNumber),
						Double.valueOf(changeNumber), true, operatorId);
			} else if (changeNumber != 0 || changeBuyNumber != 0) {
				removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_EDIT,
						Double.valueOf(changeBuyNumber), Double.valueOf(changeNumber), true, operatorId, null);
			}
		}
	}

	/**
	 * Takes the dish back to the given (remaining) numbers: (dish, number, account number, reason);
	 * the current user operates.
	 */
	@Deprecated
	@Override
	@Transactional(readOnly = false)
	public void updateInstanceNumber(Instance instance, Double number, Double accountNumber, String memo) {
		// The arguments are the numbers to keep, so the returned part is stored minus kept, nulls
		// as 0: 5/5 keeping 3/3 returns 2/2. Keeping nothing returns the whole line.
		Instance stored = getInstance(instance.getId());
		if (stored == null) {
			throw new BizException("您要修改的菜目不存在!");
		}
		double backBuy = NumberUtils.nullToZero(stored.getNum()).doubleValue() - NumberUtils.nullToZero(number).doubleValue();
		double backAccount = NumberUtils.nullToZero(stored.getAccountNum()).doubleValue()
				- NumberUtils.nullToZero(accountNumber).doubleValue();
		String operatorId = Platform.getCurrentUser();
		// Only a sent line that shrinks without any number growing is returned. Other cases,
		// including unsent lines, edit the numbers without a version check; an unchanged pair does
		// nothing there.
		if (Instance.STATUS_NORMAL.equals(stored.getStatus()) && backBuy >= 0 && backAccount >= 0
				&& (backBuy > 0 || backAccount > 0)) {
			cancelInstance(stored.getId(), Double.valueOf(backBuy), Double.valueOf(backAccount), null, memo, operatorId);
		} else {
			editInstaceNumber(stored.getId(), number, accountNumber, null, operatorId);
		}
	}

	// ------------------------------------------------------------------ dishes: returning

	/**
	 * Returns (part of) a dish: (dish, number, account number, version, reason, operator). An unsent
	 * dish is reduced or deleted; a sent one is split into a returned line, and the kitchen, bill
	 * and remaining quantity learn of it. A sent dish whose menu asks for it needs the INSTANCEBACK
	 * permission.
	 */
	@Override
	@Transactional(readOnly = false)
	public void cancelInstance(String id, Double buyNumber, Double accountNumber, Integer lastVer, String memo,
			String operatorId) {
		Assert.hasLength(id, "退菜的菜目ID不能为空!");
		Assert.notNull(accountNumber, "退菜的结账数量不能为空!");
		// A null buy number is taken to equal the account number.
		if (buyNumber == null) {
			buyNumber = accountNumber;
		}
		Instance instance = getInstance(id);
		if (instance == null) {
			throw new BizException("您要退菜的菜目不存在!");
		}
		// Checks run in order: version, active order, not already returned; the permission is
		// needed only for a sent line whose menu asks for it.
		assertVersion(instance, lastVer);
		Order order = assertOrderActive(instance.getOrderId());
		if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			throw new BizException("您要退菜的菜目当前已经是退菜状态了!");
		}
		if (Instance.STATUS_NORMAL.equals(instance.getStatus()) && Base.TRUE.equals(instance.getIsBackAuth())
				&& !hasPermission(operatorId, "INSTANCEBACK")) {
			throw new BizException(String.format("\"%s\"需要退菜权限,您没有退菜权限!", instance.getName()));
		}
		// A copy taken before any change lets whole returns restore the full numbers and lets
		// partial returns copy the old line.
		Instance original = instance.copyNew();
		double oldAccount = NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
		double oldBuy = NumberUtils.nullToZero(instance.getNum()).doubleValue();
		// Remainders are rounded; a negative one means more was returned than ordered.
		double restAccount = NumberUtils.round(Double.valueOf(oldAccount - accountNumber.doubleValue())).doubleValue();
		double restBuy = NumberUtils.round(Double.valueOf(oldBuy - buyNumber.doubleValue())).doubleValue();
		if (restAccount < 0 || restBuy < 0) {
			throw new BizException("您要退菜的数量超过了点菜数量,退菜失败!");
		}
		// Account and buy number are returned whole together.
		if (oldAccount != 0 && (restAccount == 0) != (restBuy == 0)) {
			// Example: 2/2 returning 1 account and 2 buy leaves 1/0, a full buy return with a
			// partial account return, and throws. With an old account number of 0 this check is
			// skipped.
			if (restBuy == 0) {
				throw new BizException("您要退菜的结账数量没有全退,而数量为全退!");
			}
			throw new BizException("您要退菜的数量没有全退,而结账数量为全退!");
		}
		// The remainders are written before dispatch; the helpers treat a buy number of 0 or less
		// as a whole return.
		instance.setAccountNum(Double.valueOf(restAccount));
		instance.setNum(Double.valueOf(restBuy));
		String areaId = seatAreaId(order);
		if (instance.isSuit()) {
			cancelSuitInstance(instance, original, buyNumber, accountNumber, memo, areaId, operatorId);
		} else {
			cancelNormalInstance(instance, original, buyNumber, accountNumber, memo, areaId, operatorId);
		}
	}

	private void cancelSuitInstance(Instance instance, Instance original, Double buyNumber, Double accountNumber,
			String memo, String areaId, String operatorId) {
		boolean whole = NumberUtils.nullToZero(instance.getNum()).doubleValue() <= 0;
		// An unsent suit makes no kitchen bills. A whole return restores the full numbers before
		// invalidating the suit and its children; a partial return only reduces the suit.
		if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
			double newNumber = NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
			if (whole) {
				instance.setAccountNum(original.getAccountNum());
				instance.setNum(original.getNum());
				instance.setIsValid(Base.FALSE);
				instance.setMemo(memo);
				newNumber = 0d;
			}
			// For an unsent suit the suit's balance helper gets the new account number (0 for a
			// whole return) and the original one.
			processSuitMenuBalance(instance.getId(), instance.getStatus(), Double.valueOf(newNumber),
					original.getAccountNum(), instance.getMenuId(), false);
			if (whole) {
				for (Instance child : suitChildren(instance.getId())) {
					child.setMemo(memo);
					child.setIsValid(Base.FALSE);
					modify(child);
				}
			}
			instance.updateFee();
			modify(instance);
			return;
		}
		// The status is read before the whole-return path sets it to returned, so the final
		// balance move uses the sent status.
		Short status = instance.getStatus();
		// The suit row itself becomes returned; each child returns its per-unit numbers times the
		// suit's numbers: a suit of 2 with a child of 1.5 returns 3.
		if (whole) {
			double cancelNum = NumberUtils.nullToZero(original.getAccountNum()).doubleValue();
			double cancelBuyNum = NumberUtils.nullToZero(original.getNum()).doubleValue();
			instance.setAccountNum(original.getAccountNum());
			instance.setNum(original.getNum());
			instance.setStatus(Instance.STATUS_CANCEL);
			instance.setMemo(memo);
			removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_DELETE, Double.valueOf(cancelBuyNum),
					Double.valueOf(cancelNum), true, operatorId, memo);
			for (Instance child : suitChildren(instance.getId())) {
				double childBuy = NumberUtils.nullToZero(child.getNum()).doubleValue() * cancelBuyNum;
				double childAccount = NumberUtils.nullToZero(child.getAccountNum()).doubleValue() * cancelNum;
				if (Instance.STATUS_NORMAL.equals(child.getStatus())) {
					removeInstanceChange(child.getId(), areaId, InstanceBill.OPNUM_DELETE, Double.valueOf(childBuy),
							Double.valueOf(childAccount), true, operatorId, memo);
				}
				processMenuBalance(child.getMenuId(), child.getStatus(), Double.valueOf(-childBuy),
						Double.valueOf(-childAccount), false);
				child.setStatus(Instance.STATUS_CANCEL);
				child.setMemo(memo);
				modify(child);
			}
		} else {
			// A new returned suit row with the returned numbers is inserted first so its id can
			// parent the returned child copies; the original row keeps the rest.
			Instance back = original.copyNew();
			back.setId(null);
			back.setAccountNum(accountNumber);
			back.setNum(buyNumber);
			back.setStatus(Instance.STATUS_CANCEL);
			back.setMemo(memo);
			back.updateFee();
			insert(back);
			removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_DELETE, buyNumber, accountNumber, true,
					operatorId, memo);
			for (Instance child : suitChildren(instance.getId())) {
				// Both child numbers are multiplied by the returned account number. The returned
				// child copies keep their per-unit numbers under the new suit row.
				double childBuy = NumberUtils.nullToZero(child.getNum()).doubleValue() * accountNumber.doubleValue();
				double childAccount = NumberUtils.nullToZero(child.getAccountNum()).doubleValue()
						* accountNumber.doubleValue();
				if (Instance.STATUS_NORMAL.equals(child.getStatus())) {
					removeInstanceChange(child.getId(), areaId, InstanceBill.OPNUM_DELETE, Double.valueOf(childBuy),
							Double.valueOf(childAccount), true, operatorId, memo);
				}
				processMenuBalance(child.getMenuId(), child.getStatus(), Double.valueOf(-childBuy),
						Double.valueOf(-childAccount), false);
				Instance backChild = child.copyNew();
				backChild.setId(null);
				backChild.setParentId(back.getId());
				backChild.setStatus(Instance.STATUS_CANCEL);
				backChild.setMemo(memo);
				insert(backChild);
			}
		}
		// The suit's balance moves back by the returned numbers under its status from before the
		// return.
		processMenuBalance(instance.getMenuId(), status, Double.valueOf(-buyNumber.doubleValue()),
				Double.valueOf(-accountNumber.doubleValue()), false);
		instance.updateFee();
		modify(instance);
	}

	private void cancelNormalInstance(Instance instance, Instance original, Double buyNumber, Double accountNumber,
			String memo, String areaId, String operatorId) {
		// The status is read first because a whole sent return changes it.
		Short status = instance.getStatus();
		boolean whole = NumberUtils.nullToZero(instance.getNum()).doubleValue() <= 0;
		// An unsent line makes no bills: a whole return restores the full numbers and invalidates
		// the row, a partial one keeps the reduced numbers.
		if (Instance.STATUS_WAIT_SEND.equals(status)) {
			if (whole) {
				instance.setAccountNum(original.getAccountNum());
				instance.setNum(original.getNum());
				instance.setIsValid(Base.FALSE);
				instance.setMemo(memo);
			}
			instance.updateFee();
		} else {
			Double cancelNum;
			Double cancelBuyNum;
			// A whole sent return turns this row into a returned line; if mergeInstance folds it
			// into an existing returned line, this row is invalidated.
			if (whole) {
				cancelNum = original.getAccountNum();
				cancelBuyNum = original.getNum();
				instance.setStatus(Instance.STATUS_CANCEL);
				instance.setAccountNum(cancelNum);
				instance.setNum(cancelBuyNum);
				MergeResult mr = orderInternalService.mergeInstance(instance, cancelBuyNum, cancelNum,
						Instance.STATUS_CANCEL);
				if (mr.isSuccess()) {
					instance.setIsValid(Base.FALSE);
				}
				instance.setMemo(memo);
			} else {
				// A partial return builds a returned copy with the returned numbers; it is merged
				// into an existing returned line when possible, else inserted as a new row with
				// its id cleared.
				Instance back = original.copyNew();
				back.setAccountNum(accountNumber);
				back.setNum(buyNumber);
				back.setStatus(Instance.STATUS_CANCEL);
				back.setMemo(memo);
				back.updateFee();
				MergeResult mr = orderInternalService.mergeInstance(back, buyNumber, accountNumber,
						Instance.STATUS_CANCEL);
				if (!mr.isSuccess()) {
					back.setId(null);
					back.setMemo(memo);
					insert(back);
				}
				cancelNum = accountNumber;
				cancelBuyNum = buyNumber;
			}
			// Both sent paths record the removal with the numbers actually returned.
			removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_DELETE, cancelBuyNum, cancelNum, true,
					operatorId, memo);
			instance.updateFee();
		}
		// The balance moves back by the requested numbers under the old status, for unsent and
		// sent lines alike.
		processMenuBalance(instance.getMenuId(), status, Double.valueOf(-buyNumber.doubleValue()),
				Double.valueOf(-accountNumber.doubleValue()), false);
		instance.setOpUserId(operatorId);
		modify(instance);
	}

	/**
	 * Returns several dishes: (dishes, numbers, account numbers, versions, reason, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void cancelInstances(String[] instanceIds, Double[] buyNumbers, Double[] accountNumbers, Integer[] lastVers,
			String memo, String operatorId) {
		if (instanceIds == null) {
			return;
		}
		for (int i = 0; i < instanceIds.length; i++) {
			// Numbers are picked by index, missing entries as null. Without an account number the
			// whole line is returned, both numbers taken from the stored line (buy only if it is
			// also missing); a line that cannot be found is skipped.
			Double accountNumber = at(accountNumbers, i);
			Double buyNumber = at(buyNumbers, i);
			if (accountNumber == null) {
				Instance instance = getInstance(instanceIds[i]);
				if (instance == null) {
					continue;
				}
				accountNumber = instance.getAccountNum();
				if (buyNumber == null) {
					buyNumber = instance.getNum();
				}
			}
			cancelInstance(instanceIds[i], buyNumber, accountNumber, at(lastVers, i), memo, operatorId);
		}
	}

	private static <T> T at(T[] values, int index) {
		// Returns null for a null array or an index past its end.
		return values != null && index < values.length ? values[index] : null;
	}

	// ------------------------------------------------------------------ waiting to be called

	/**
	 * Holds dishes back (waiting to be called): (dishes, versions).
	 */
	@Override
	@Transactional(readOnly = false)
	public void waitInstances(String[] instanceIds, Integer[] lastVers) {
		if (instanceIds == null) {
			return;
		}
		for (int i = 0; i < instanceIds.length; i++) {
			// Missing, invalid and returned lines are skipped silently; the rest must pass the
			// version and active-order checks.
			Instance instance = getInstance(instanceIds[i]);
			if (instance == null || !Base.TRUE.equals(instance.getIsValid())
					|| Instance.STATUS_CANCEL.equals(instance.getStatus())) {
				continue;
			}
			assertVersion(instance, at(lastVers, i));
			assertOrderActive(instance.getOrderId());
			// The flag is saved only when it changes. Then every open pick-up bill of the line
			// (status below end) not yet waiting is marked waiting, so a sent line is held at the
			// kitchen too.
			if (!Base.TRUE.equals(instance.getIsWait())) {
				instance.setIsWait(Base.TRUE);
				modify(instance);
			}
			QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
			qb.eq("INSTANCEID", instance.getId());
			qb.lt("STATUS", InstanceGetBill.STATUS_END);
			qb.eq("ISWAIT", Base.FALSE);
			for (InstanceGetBill bill : baseDAO.query(InstanceGetBill.class, qb)) {
				bill.setIsWait(Base.TRUE);
				modify(bill);
			}
		}
	}

	/**
	 * Calls held dishes: (dishes, versions). Sent ones are urged at the kitchen; the current user
	 * operates.
	 */
	@Override
	@Transactional(readOnly = false)
	public void cancelWaitInstances(String[] instanceIds, Integer[] lastVers) {
		if (instanceIds == null) {
			return;
		}
		for (int i = 0; i < instanceIds.length; i++) {
			Instance instance = getInstance(instanceIds[i]);
			if (instance == null || !Base.TRUE.equals(instance.getIsValid())
					|| Instance.STATUS_CANCEL.equals(instance.getStatus())) {
				continue;
			}
			assertVersion(instance, at(lastVers, i));
			// The current user comes from Platform. When urgeSentInstance returns false, the line
			// is handled as not yet sent: its order must be active and releaseWait clears the
			// hold.
			if (!urgeSentInstance(instance, Platform.getCurrentUser())) {
				assertOrderActive(instance.getOrderId());
				releaseWait(instance);
			}
		}
	}

	// ------------------------------------------------------------------ sending to the kitchen

	/**
	 * Sends unsent dishes to the kitchen: (dishes, versions or null, operator). A suit sends its
	 * unsent children.
	 */
	@Override
	@Transactional(readOnly = false)
	public void confirmInstances(String[] ids, Integer[] lastVers, String operatorId) {
		if (ids == null || ids.length == 0) {
			return;
		}
		// Keyed by id in insertion order, so a line named twice is sent once; a child already
		// queued is not added again.
		Map<String, Instance> toConfirm = new LinkedHashMap<String, Instance>();
		String orderId = null;
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == null) {
				continue;
			}
			Instance instance = getInstance(ids[i]);
			// Lines with a null valid flag are skipped. A line flagged invalid still passes the
			// version check and queues its suit's unsent children, but is not queued itself.
			if (instance == null || instance.getIsValid() == null) {
				continue;
			}
			if (StringUtil.isEmpty(instance.getOrderId())) {
				throw new BizException("订单id为空!");
			}
			assertVersion(instance, at(lastVers, i));
			// The dishes are sent under the order of the last line read, so all ids should belong
			// to one order.
			orderId = instance.getOrderId();
			if (instance.isSuit()) {
				QueryBuilder<Instance> qb = query(Instance.class);
				qb.eq("PARENTID", instance.getId());
				qb.eq("STATUS", Instance.STATUS_WAIT_SEND);
				qb.eq("ISVALID", Base.TRUE);
				for (Instance child : baseDAO.query(Instance.class, qb)) {
					if (!toConfirm.containsKey(child.getId())) {
						toConfirm.put(child.getId(), child);
					}
				}
			}
			if (Base.TRUE.equals(instance.getIsValid()) && Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
				toConfirm.put(instance.getId(), instance);
			}
		}
		// When no line was usable nothing is sent and the order is not checked.
		if (orderId == null) {
			return;
		}
		affirmProcess(assertOrderActive(orderId), new ArrayList<Instance>(toConfirm.values()), operatorId);
	}

	/**
	 * Sends all unsent dishes of the order to the kitchen: (order, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void confirmOrder(String orderId, String operatorId) {
		// A null id does nothing; otherwise the order must be active, and its valid unsent lines,
		// children included, go out oldest first.
		if (orderId == null) {
			return;
		}
		Order order = assertOrderActive(orderId);
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.eq("STATUS", Instance.STATUS_WAIT_SEND);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		affirmProcess(order, baseDAO.query(Instance.class, qb), operatorId);
	}

	/**
	 * Sends the dishes: the order gets its kitchen code, the dishes the bill's discount; an equal
	 * sent line takes over a dish; children go after their suits (counted by the suit's number).
	 */
	private synchronized void affirmProcess(Order order, List<Instance> instances, String operatorId) {
		// Nothing to send does nothing, and no inner code is given.
		if (instances.isEmpty()) {
			return;
		}
		// The inner code is ensured before any line is sent.
		ensureInnerCode(order);
		// The discount stays 100 unless the order's bill is valid and has a ratio; it is applied
		// only to lines flagged for ratio.
		Double ratio = Double.valueOf(100d);
		if (!StringUtil.isEmpty(order.getTotalpayId())) {
			TotalPay totalPay = baseDAO.get(TotalPay.class, order.getTotalpayId());
			if (totalPay != null && Base.TRUE.equals(totalPay.getIsValid()) && totalPay.getRatio() != null) {
				ratio = totalPay.getRatio();
			}
		}
		String areaId = seatAreaId(order);
		Map<String, Instance> children = new LinkedHashMap<String, Instance>();
		for (Instance instance : instances) {
			if (Base.TRUE.equals(instance.getIsRatio())) {
				instance.setRatio(ratio);
			}
			// Children wait until every top-level line is through, so their suits are sent first.
			if (instance.isChild()) {
				children.put(instance.getId(), instance);
				continue;
			}
			// A normal line first tries to merge into an equal sent line; on success the add bill
			// goes to the merged line and this row is invalidated. Suits and self lines never
			// merge.
			if (Instance.KIND_NORMAL.equals(instance.getKind())) {
				instance.updateFee();
				MergeResult mr = orderInternalService.mergeInstance(instance, instance.getNum(),
						instance.getAccountNum(), Instance.STATUS_NORMAL);
				if (mr.isSuccess()) {
					addInstanceChange(mr.getResultMergeId(), areaId, InstanceBill.OPNUM_ADD, instance.getNum(),
							instance.getAccountNum(), true, operatorId);
					instance.setIsValid(Base.FALSE);
					modify(instance);
					continue;
				}
			}
			confirmInstance(instance, areaId, operatorId);
		}
		for (Instance child : children.values()) {
			confirmInstance(child, areaId, operatorId);
		}
	}

	private void confirmInstance(Instance instance, String areaId, String operatorId) {
		// The line is sent and saved before its kitchen bill is recorded.
		instance.setStatus(Instance.STATUS_NORMAL);
		instance.updateFee();
		modify(instance);
		// Top-level lines use a multiplier of 1. A child uses its suit's account number for both
		// numbers: suit 2 with child 1.5 records 3. A missing suit leaves 1.
		double times = 1d;
		if (instance.isChild()) {
			Instance suit = getInstance(instance.getParentId());
			if (suit != null) {
				times = NumberUtils.nullToZero(suit.getAccountNum()).doubleValue();
			}
		}
		addInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_ADD,
				NumberUtils.round(Double.valueOf(times * NumberUtils.nullToZero(instance.getNum()).doubleValue())),
				NumberUtils.round(Double.valueOf(times * NumberUtils.nullToZero(instance.getAccountNum()).doubleValue())),
				true, operatorId);
	}

	/**
	 * The kitchen print lines of the order's dishes not yet handed out, one per pick-up bill.
	 */
	@Override
	public List<String> getOrderPrinterMessage(String orderId) {
		// Open pick-up bills (status below end, positive real number, valid) of the order, oldest
		// first; bills whose print text is null are dropped.
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.eq("ORDERID", orderId);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.gt("REALNUM", Double.valueOf(0d));
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		List<String> messages = new ArrayList<String>();
		for (InstanceGetBill bill : baseDAO.query(InstanceGetBill.class, qb)) {
			String message = kitchenService.getPrintMessage(bill.getId());
			if (message != null) {
				messages.add(message);
			}
		}
		return messages;
	}

	// ------------------------------------------------------------------ given dishes

	/**
	 * Whether the dishes (ids separated by commas) may be given: valid, not returned, and their
	 * menus allow giving.
	 */
	@Override
	public boolean isCanGive(String instanceIds) {
		// An empty string gives false.
		if (StringUtil.isEmpty(instanceIds)) {
			return false;
		}
		// Ids are split on commas and trimmed, so "a, b" checks "a" and "b". Any missing, invalid,
		// returned or child line makes the whole answer false.
		for (String id : instanceIds.split(",")) {
			Instance instance = getInstance(id.trim());
			if (instance == null || !Base.TRUE.equals(instance.getIsValid())
					|| Instance.STATUS_CANCEL.equals(instance.getStatus()) || instance.isChild()) {
				return false;
			}
			// Self-menu lines and lines without a menu skip the menu test; a missing menu or a
			// flag other than FALSE allows giving.
			if (!StringUtil.isEmpty(instance.getMenuId()) && !SELF_MENU_ID.equals(instance.getMenuId())) {
				Menu menu = baseDAO.get(Menu.class, instance.getMenuId());
				if (menu != null && Base.FALSE.equals(menu.getIsGive())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Gives the dishes (ids separated by commas): they cost nothing, their original price stays;
	 * the second argument is the operator.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateGiveInstanceStatus(String instanceIds, String operatorId) {
		// Every id is checked first, so if any one fails the call throws before any line is
		// changed.
		if (!isCanGive(instanceIds)) {
			throw new BizException("所选菜品不能赠送!");
		}
		for (String id : instanceIds.split(",")) {
			Instance instance = getInstance(id.trim());
			assertOrderActive(instance.getOrderId());
			Double oldPrice = instance.getPrice();
			// A nonzero original price is kept, so giving twice keeps the first price. Otherwise
			// the current price is stored: 28 with no original becomes original 28 and price 0,
			// logged as 28 to 0 with the reason "赠送".
			if (instance.getOriginalPrice() == null || !NumberUtils.isNotZero(instance.getOriginalPrice())) {
				instance.setOriginalPrice(instance.getPrice());
			}
			instance.setPrice(Double.valueOf(0d));
			instance.setMemberPrice(Double.valueOf(0d));
			instance.setOpUserId(operatorId);
			instance.updateFee();
			modify(instance);
			logDAO.saveOpInfo(OpInfo.ACTION_INSTANCE_EDIT_PRICE, instance.getId(), FormatUtil.format(oldPrice),
					FormatUtil.format(Double.valueOf(0d)), "赠送", null, operatorId);
		}
	}
}
