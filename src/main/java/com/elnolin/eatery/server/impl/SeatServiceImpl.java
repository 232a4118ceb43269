/*
 * Runs the life of table orders inside Spring transactions, read-only by default and writable on
 * the methods that change data: opening plain, device, queue-ticket and reservation orders, then
 * merging, cancelling, voiding, urging, moving dishes between orders and splitting an order.
 * Changes that alter a seat's open orders or people go through seatStatusChange, while
 * refreshSeatStatus recounts a SeatStatus row from the seat's valid orders. Orders point at a
 * TotalPay bill, and merging and cancelling close that bill once no valid order uses it. Dishes
 * (Instance) carry suit children and kitchen pick-up bills, which move or are returned together
 * with their parent line. The kitchen learns of changes through MsgBill rows, print bills and the
 * kitchen service.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.offline.bo.OfflineOrder;
import com.elnolin.eatery.pay.bo.Pay;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.server.IKitchenService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.dao.IAreaDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.server.dao.ISeatDAO;
import com.elnolin.eatery.server.internal.IInstanceService;
import com.elnolin.eatery.server.vo.OrderStatVO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.OpInfo;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.internal.bo.SourceEntity;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.GuestQueue;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.protocol.bo.WaitSendRecord;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 台位订单服务实现: opening, merging, transferring, urging and cancelling orders, and the seat
 * statuses (SeatStatus, id = seat id: open orders, people, print count).
 * <p>
 * The callers pass an operator id where the interface names a shop id or unique key, and the
 * order's version where it names isCancelSeat; each method notes what it takes.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class SeatServiceImpl extends AbstractOrderServiceSupport implements ISeatService {

	/**
	 * Supplies a seat's orders to openOrders; nothing else here uses it.
	 */
	@Autowired(required = true)
	private IOrderDAO orderDAO;

	/**
	 * Used only by getWaitRecord.
	 */
	@Autowired(required = true)
	private ISeatDAO seatDAO;

	/**
	 * Used only for the area order statistics.
	 */
	@Autowired(required = true)
	private IAreaDAO areaDAO;

	/**
	 * Used only while copying reserved dishes into a newly opened order.
	 */
	@Autowired(required = true)
	private IInstanceService instanceService;

	/**
	 * Told of merged orders in mergeOrder; moved dishes reach the kitchen as MsgBill rows instead.
	 */
	@Autowired(required = true)
	private IKitchenService kitchenService;

	/**
	 * The open orders of a seat (the argument is the seat id), first opened first.
	 */
	@Override
	public Order[] getSeatOrders(String seatId) {
		// A blank seat id gives an empty array without any query.
		if (StringUtil.isEmpty(seatId)) {
			return new Order[0];
		}
		List<Order> orders = openOrders(seatId);
		return orders.toArray(new Order[orders.size()]);
	}

	/**
	 * Keeps the orders the DAO returns for the seat whose isValid is TRUE, in the DAO's order.
	 * Cancelled and merged orders are saved with isValid FALSE, so they drop out here. This list
	 * drives the one-order-a-seat check in creatOrder and every count in refreshSeatStatus.
	 */
	private List<Order> openOrders(String seatId) {
		List<Order> result = new ArrayList<Order>();
		for (Order order : orderDAO.queryOrders(seatId)) {
			if (Base.TRUE.equals(order.getIsValid())) {
				result.add(order);
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ opening

	/**
	 * Opens an order: (order, operator, book type). The seat must be free unless MULTIORDER allows
	 * several orders a seat; the order gets its bill (TotalPay), number, business date and the fee
	 * plan of its area; an order of a reservation takes over the reserved dishes.
	 */
	@Override
	@Transactional(readOnly = false)
	public Order creatOrder(Order order, String operatorId, Short bookType) {
		Assert.notNull(order, "订单不能为空!");
		// An id means the order was saved before, and opening it again would insert a second row
		// for it.
		if (!StringUtil.isEmpty(order.getId())) {
			throw new BizException("您要开的订单已经存在,开单失败!");
		}
		// With several menus (BOOK_TYPE_MULTI) an order needs its menu; a null book type, as
		// detachOrder passes, skips this check.
		if (ConfigItem.BOOK_TYPE_MULTI.equals(bookType) && StringUtil.isEmpty(order.getBookId())) {
			throw new BizException("您未选择菜谱,开单失败!");
		}
		// The operator must be given; it becomes the worker when none is set, and it becomes the
		// op user of both the order and its bill.
		Assert.hasLength(operatorId, "操作员不能为空!");
		if (StringUtil.isEmpty(order.getWorkerId())) {
			order.setWorkerId(operatorId);
		}
		if (order.getOpenTime() == null) {
			order.setOpenTime(Long.valueOf(System.currentTimeMillis()));
		}
		order.setSeatId(StringUtil.emptyToNull(order.getSeatId()));
		// Any fee plan sent by the caller is dropped and only the seat's area sets one below, so
		// an order without a seat has no fee plan.
		order.setFeePlanId(null);
		if (order.getSeatId() != null) {
			Seat seat = getSeat(order.getSeatId());
			if (seat == null) {
				throw new BizException("您选择的座位不存在,开单失败!");
			}
			// MULTIORDER is read with false as its default, so unless it is configured on, a seat
			// with any valid open order refuses a second one.
			if (!isConfigTrue("MULTIORDER", false) && !openOrders(seat.getId()).isEmpty()) {
				throw new BizValidateException("当前桌已开桌,请选择其它桌进行操作!");
			}
			order.setAreaId(seat.getAreaId());
			FeePlan feePlan = currentFeePlan(seat.getAreaId());
			if (feePlan != null) {
				order.setFeePlanId(feePlan.getId());
			}
		}
		// End time, status and the valid and hidden flags are forced to the open state whatever
		// the caller sent. The wait, print and people fields keep caller values and only fill
		// gaps, with people defaulting to 1.
		order.setEndTime(null);
		order.setStatus(Order.STATUS_COMMON);
		order.setIsValid(Base.TRUE);
		order.setIsHide(Base.FALSE);
		if (order.getIsWait() == null) {
			order.setIsWait(Base.FALSE);
		}
		if (order.getIsPrint() == null) {
			order.setIsPrint(Base.TRUE);
		}
		if (order.getPeopleCount() == null) {
			order.setPeopleCount(Integer.valueOf(1));
		}
		order.setOpUserId(operatorId);

		// One business date serves both the bill and the order, so the order code sequence and the
		// bill fall on the same day.
		Date bizDate = currentBizDate();
		TotalPay totalPay = new TotalPay();
		totalPay.initDefault();
		totalPay.setIsMinConsumeRatio(systemDAO.queryShortConfig("MINCONSUMEMODE", Base.FALSE));
		totalPay.setIsServiceFeeRatio(systemDAO.queryShortConfig("IS_SERVICEFEE_DISCOUNT", Base.FALSE));
		totalPay.setOperator(operatorId);
		totalPay.setOpUserId(operatorId);
		totalPay.setCurrDate(bizDate);
		// The bill is inserted first because the order stores the bill's generated id in
		// totalpayId.
		insert(totalPay);

		order.setCurrDate(bizDate);
		order.setCode(orderCodeGeneratorService.nextSequence(bizDate));
		order.setTotalpayId(totalPay.getId());
		// A reservation link forces KIND_BOOK over any kind the caller set; otherwise the caller's
		// kind stays, and NORMAL fills a null.
		if (!StringUtil.isEmpty(order.getReserveId())) {
			order.setOrderKind(Order.KIND_BOOK);
		} else if (order.getOrderKind() == null) {
			order.setOrderKind(Order.KIND_NORMAL);
		}
		insert(order);

		// After the insert, the seat gets this order's people and one more open order. A
		// reservation's dishes are copied only now because they need the order's id.
		seatStatusChange(order.getSeatId(), order.getPeopleCount().intValue(), 1);
		if (!StringUtil.isEmpty(order.getReserveId())) {
			copyReserveInstances(order);
		}
		logDAO.saveOpInfo(OpInfo.ACTION_CREATE_ORDER, order.getId(), null, null, null, null, operatorId);
		return order;
	}

	/**
	 * The reservation order (order.reserveId) is opened: its reservation counts as arrived and
	 * the reserved dishes become dishes of the order, waiting to be sent.
	 */
	private void copyReserveInstances(Order order) {
		// Throws before any change when the reservation order is missing, and refuses one already
		// marked COMEON. So a reservation order can be opened only once, until a cancel reopens
		// it.
		ReserveOrder reserveOrder = baseDAO.get(ReserveOrder.class, order.getReserveId());
		if (reserveOrder == null) {
			throw new BizException("您关联的预定订单不存在!");
		}
		if (ReserveOrder.STATUS_COMEON.equals(reserveOrder.getStatus())) {
			throw new BizException("您关联的预定订单已经在其它地方开单了!");
		}
		reserveOrder.setStatus(ReserveOrder.STATUS_COMEON);
		modify(reserveOrder);
		// The reservation itself moves to REACH only if it exists and is not there already.
		Reserve reserve = StringUtil.isEmpty(reserveOrder.getReserveId()) ? null
				: baseDAO.get(Reserve.class, reserveOrder.getReserveId());
		if (reserve != null && !Reserve.STATUS_REACH.equals(reserve.getStatus())) {
			reserve.setStatus(Reserve.STATUS_REACH);
			modify(reserve);
		}
		// The query has two groups of conditions: dishes of the reservation with no order id, and,
		// after newCriteria, valid dishes of the reservation tied to this reservation order.
		QueryBuilder<ReserveInstance> qb = query(ReserveInstance.class);
		qb.eq("RESERVEID", reserveOrder.getReserveId());
		qb.isNull("ORDERID");
		qb.newCriteria();
		qb.eq("RESERVEID", reserveOrder.getReserveId());
		qb.eq("ISVALID", Base.TRUE);
		qb.eq("ORDERID", reserveOrder.getId());
		for (ReserveInstance reserveInstance : baseDAO.query(ReserveInstance.class, qb)) {
			// Each reserved dish becomes a new line waiting to be sent, with the order's worker
			// and wait flag. Blank make, spec and taste values are stored as null, and missing
			// make and spec prices as zero.
			Instance instance = new Instance();
			instance.initDefault();
			instance.setOrderId(order.getId());
			instance.setAccountNum(reserveInstance.getAccountNum());
			instance.setAccountUnit(reserveInstance.getAccountUnit());
			instance.setBookMenuId(reserveInstance.getBookMenuId());
			instance.setChildId(reserveInstance.getChildId());
			instance.setIsRatio(reserveInstance.getIsRatio());
			instance.setKind(reserveInstance.getKind());
			instance.setKindBookMenuId(reserveInstance.getKindBookMenuId());
			instance.setKindMenuId(reserveInstance.getKindMenuId());
			instance.setMakeId(StringUtil.emptyToNull(reserveInstance.getMakeId()));
			instance.setMakeName(StringUtil.emptyToNull(reserveInstance.getMakeName()));
			instance.setMakePrice(NumberUtils.nullToZero(reserveInstance.getMakePrice()));
			instance.setMakePriceMode(reserveInstance.getMakePriceMode());
			instance.setMemo(reserveInstance.getMemo());
			instance.setMenuId(reserveInstance.getMenuId());
			instance.setName(reserveInstance.getName());
			instance.setNum(reserveInstance.getNum());
			instance.setParentId(reserveInstance.getParentId());
			instance.setPrice(reserveInstance.getPrice());
			// The reserved price is also recorded as the original price.
			instance.setOriginalPrice(reserveInstance.getPrice());
			instance.setPriceMode(reserveInstance.getPriceMode());
			instance.setSpecDetailId(StringUtil.emptyToNull(reserveInstance.getSpecDetailId()));
			instance.setSpecDetailName(StringUtil.emptyToNull(reserveInstance.getSpecDetailName()));
			instance.setSpecDetailPrice(NumberUtils.nullToZero(reserveInstance.getSpecDetailPrice()));
			instance.setSpecPriceMode(reserveInstance.getSpecPriceMode());
			instance.setTaste(StringUtil.emptyToNull(reserveInstance.getTaste()));
			instance.setUnit(reserveInstance.getUnit());
			instance.setWorkerId(order.getWorkerId());
			instance.setIsWait(order.getIsWait());
			instance.setStatus(Instance.STATUS_WAIT_SEND);
			Menu menu = StringUtil.isEmpty(instance.getMenuId()) ? null : baseDAO.get(Menu.class, instance.getMenuId());
			if (menu != null) {
				// The member price falls back to the menu's normal price when the menu has none. A
				// dish without a menu row takes its own price as member price and keeps the
				// reservation's production plan.
				instance.setMemberPrice(menu.getMemberPrice() == null ? menu.getPrice() : menu.getMemberPrice());
				instanceService.cancelInstance(instance);
			} else {
				instance.setMemberPrice(instance.getPrice());
				instance.setProdPlanId(reserveInstance.getProdPlanId());
			}
			// updateFee runs after the line is attached to the order and before the line is saved.
			orderInternalService.attachInstanceToOrder(instance, order);
			instance.updateFee();
			insert(instance);
		}
	}

	/**
	 * Opens an order of a device: (order, operator, book type, device, the device's order id).
	 * The device's order id is mapped to the order (OfflineOrder).
	 */
	@Override
	@Transactional(readOnly = false)
	public Order createOfflineOrder(Order order, String operatorId, Short bookType, String deviceId,
			String offlineOrderId) {
		// The device mapping is written only after the order exists, and only when the device sent
		// its own order id; a blank one leaves the order unmapped.
		Order created = creatOrder(order, operatorId, bookType);
		if (!StringUtil.isEmpty(offlineOrderId)) {
			OfflineOrder offlineOrder = new OfflineOrder();
			offlineOrder.setOfflineDeviceId(deviceId);
			offlineOrder.setOfflineOrderId(offlineOrderId);
			offlineOrder.setOrderId(created.getId());
			insert(offlineOrder);
		}
		return created;
	}

	/**
	 * Opens the order of a queue ticket: (ticket, order, operator, book type); the ticket is
	 * seated with the order.
	 */
	@Override
	@Transactional(readOnly = false)
	public Order createGuestQueueOrder(String guestQueueId, Order order, String operatorId, Short bookType) {
		Assert.hasLength(guestQueueId, "排队单不能为空!");
		GuestQueue guestQueue = baseDAO.get(GuestQueue.class, guestQueueId);
		// A missing or invalid ticket, and one whose status is past STATUS_COMMON, are refused
		// before anything is opened.
		if (guestQueue == null || !Base.TRUE.equals(guestQueue.getIsValid())) {
			throw new BizException("排队单不存在!");
		}
		if (!GuestQueue.STATUS_COMMON.equals(guestQueue.getStatus())) {
			throw new BizException("排队单已经入座!");
		}
		// Without a people count from the caller, the ticket's party size is used; creatOrder
		// would otherwise default to 1.
		if (order.getPeopleCount() == null) {
			order.setPeopleCount(guestQueue.getPeopleNum());
		}
		Order created = creatOrder(order, operatorId, bookType);
		// The ticket is updated after the order is created so it can store the new order's id.
		guestQueue.setStatus(GuestQueue.STATUS_ORDER);
		guestQueue.setOrderId(created.getId());
		modify(guestQueue);
		return created;
	}

	// ------------------------------------------------------------------ merging

	/**
	 * Merges an order into another: (source order, target order, operator). The target takes over
	 * the dishes, people and reservation; the kitchen learns of it.
	 */
	@Override
	@Transactional(readOnly = false)
	public void mergeOrder(String sourceOrderId, String targetOrderId, String operatorId) {
		Assert.hasLength(sourceOrderId, "原订单号不能为空");
		Assert.hasLength(targetOrderId, "目的订单号不能为空");
		// The same order on both sides is refused before loading. A missing source returns without
		// error, while a missing or inactive target throws.
		if (sourceOrderId.equals(targetOrderId)) {
			throw new BizValidateException("不能把订单合并到它自己!");
		}
		Order source = baseDAO.get(Order.class, sourceOrderId);
		if (source == null) {
			return;
		}
		Order target = baseDAO.get(Order.class, targetOrderId);
		if (target == null || !Order.STATUS_COMMON.equals(target.getStatus()) || Base.FALSE.equals(target.getIsValid())) {
			throw new BizValidateException("您要并单的目的单不是正常状态,并单失败");
		}
		if (!Order.STATUS_COMMON.equals(source.getStatus()) || Base.FALSE.equals(source.getIsValid())) {
			throw new BizValidateException("您要并单的原单据不是正常状态,并单失败");
		}
		// Only one reservation may reach the target: a source reservation moves over when the
		// target has none, and two linked orders are refused.
		if (!StringUtil.isEmpty(source.getReserveId())) {
			if (!StringUtil.isEmpty(target.getReserveId())) {
				throw new BizValidateException("您要并单的两单都是关联了预定的,并单将会影响预定的追溯,不能进行并单操作!");
			}
			target.setReserveId(source.getReserveId());
		}
		// Payments on the source order block the merge.
		assertOrderNotPay(sourceOrderId);

		// People add up, with nulls counting as zero: a source of 3 and a target of 2 leave the
		// target with 5.
		int sourcePeople = NumberUtils.nullToZero(source.getPeopleCount()).intValue();
		target.setPeopleCount(Integer.valueOf(sourcePeople + NumberUtils.nullToZero(target.getPeopleCount()).intValue()));

		// Every dish of the source, whatever its state, is re-pointed at the target. notify
		// records whether any valid sent (NORMAL) dish moved. sent records whether any dish had
		// left WAIT_SEND, in which case the target gets an inner code if it has none.
		boolean sent = false;
		boolean notify = false;
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", sourceOrderId);
		for (Instance instance : baseDAO.query(Instance.class, qb)) {
			instance.setOrderId(targetOrderId);
			modify(instance);
			if (Instance.STATUS_NORMAL.equals(instance.getStatus()) && Base.TRUE.equals(instance.getIsValid())) {
				notify = true;
			}
			if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
				sent = true;
			}
		}
		if (sent && StringUtil.isEmpty(target.getInnerCode())) {
			target.setInnerCode(orderCodeGeneratorService.generateOrderCode(currentBizDate()));
		}

		// Seats follow the move. With the source on seat A (3 people) and the target on seat B, A
		// loses 3 people and one order, and B gains 3 people but no order. On a shared seat the
		// people stay and only the order count drops by one.
		if (!StringUtil.isEquals(source.getSeatId(), target.getSeatId())) {
			seatStatusChange(source.getSeatId(), -sourcePeople, -1);
			seatStatusChange(target.getSeatId(), sourcePeople, 0);
		} else {
			seatStatusChange(target.getSeatId(), 0, -1);
		}

		// The source is saved invalid with STATUS_MERGE before its bill is checked, so the bill is
		// closed only if no other valid order shares it.
		source.setIsValid(Base.FALSE);
		source.setStatus(Order.STATUS_MERGE);
		source.setEndTime(Long.valueOf(System.currentTimeMillis()));
		source.setOpUserId(operatorId);
		modify(source);
		target.setOpUserId(operatorId);
		modify(target);
		closeUnusedTotalPay(source.getTotalpayId());

		// The kitchen is told after both orders are saved; a combine print bill goes out only when
		// sent dishes moved.
		kitchenService.mergeOrder(sourceOrderId, targetOrderId);
		if (notify) {
			addOrderPrintBill(PrintBill.ORDER_COMBINE, target, sourceOrderId, source.getSeatId(), operatorId);
		}
		List<SourceEntity> sources = new ArrayList<SourceEntity>();
		sources.add(new SourceEntity(sourceOrderId, null));
		sources.add(new SourceEntity(targetOrderId, null));
		logDAO.saveOpInfo(OpInfo.ACTION_ORDER_MERGE, sourceOrderId, sourceOrderId, targetOrderId, null, sources,
				operatorId);
	}

	/**
	 * The bill of an order that no longer has orders of its own is closed.
	 */
	private void closeUnusedTotalPay(String totalPayId) {
		// Counts the valid orders still pointing at the bill. With none left, a bill still in
		// STATUS_COMMON is saved cancelled and invalid, and a bill in any other status is left as
		// it is.
		if (StringUtil.isEmpty(totalPayId)) {
			return;
		}
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("TOTALPAYID", totalPayId);
		qb.eq("ISVALID", Base.TRUE);
		if (baseDAO.count(Order.class, qb) > 0) {
			return;
		}
		TotalPay totalPay = baseDAO.get(TotalPay.class, totalPayId);
		if (totalPay != null && TotalPay.STATUS_COMMON.equals(totalPay.getStatus())) {
			totalPay.setStatus(TotalPay.STATUS_CANCELED);
			totalPay.setIsValid(Base.FALSE);
			modify(totalPay);
		}
	}

	/**
	 * Merges the orders into the first of them: (orders, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void mergeSeatOrders(String[] orderIds, String operatorId) {
		// Null or fewer than two ids do nothing. With ids a, b, c, first b and then c are merged
		// into a, so a's people and dishes grow with each step.
		if (orderIds == null || orderIds.length < 2) {
			return;
		}
		for (int i = 1; i < orderIds.length; i++) {
			mergeOrder(orderIds[i], orderIds[0], operatorId);
		}
	}

	// ------------------------------------------------------------------ cancelling

	/**
	 * Cancels an order: (order, its version, reason, operator). Refused when the bill has payments;
	 * the seat is released, the reservation reopened, sent dishes are returned (kitchen, bill,
	 * remaining quantities) and unsent ones deleted.
	 */
	@Override
	@Transactional(readOnly = false)
	public void cancelOrder(String orderId, Integer lastVer, String memo, String operatorId) {
		Order order = StringUtil.isEmpty(orderId) ? null : baseDAO.get(Order.class, orderId);
		if (order == null) {
			return;
		}
		// The caller's version must match the stored order before anything changes, and only a
		// normal order with no payments may be cancelled. A blank or missing order returns
		// silently.
		assertVersion(order, lastVer);
		if (!Order.STATUS_COMMON.equals(order.getStatus())) {
			throw new BizValidateException("您要撤单的订单目前不是正常状态,操作失败");
		}
		assertOrderNotPay(orderId);

		order.setStatus(Order.STATUS_CANCEL);
		order.setIsValid(Base.FALSE);
		order.setEndTime(Long.valueOf(System.currentTimeMillis()));
		order.setOpUserId(operatorId);
		modify(order);
		// The seat loses the order and all its people.
		seatStatusChange(order.getSeatId(), -NumberUtils.nullToZero(order.getPeopleCount()).intValue(), -1);

		if (!StringUtil.isEmpty(order.getReserveId())) {
			reopenReservation(order);
		}
		String areaId = seatAreaId(order);
		// Only valid top-level lines are walked, and suit children are reached through their
		// parent. Lines already cancelled are skipped, so they are not returned twice.
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.isNull("PARENTID");
		qb.eq("ISVALID", Base.TRUE);
		for (Instance instance : baseDAO.query(Instance.class, qb)) {
			if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
				continue;
			}
			double num = NumberUtils.nullToZero(instance.getNum()).doubleValue();
			double account = NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
			// Remaining quantities are given back: a suit by its account number, and a plain dish
			// by its negated numbers, e.g. num 2 and account 2 pass -2 and -2.
			if (instance.isSuit()) {
				processSuitMenuBalance(instance.getId(), instance.getStatus(), Double.valueOf(0d),
						instance.getAccountNum(), instance.getMenuId(), false);
			} else {
				processMenuBalance(instance.getMenuId(), instance.getStatus(), Double.valueOf(-num),
						Double.valueOf(-account), false);
			}
			// A dish never sent is only marked invalid together with its children, without
			// reaching the kitchen.
			if (Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
				for (Instance child : suitChildren(instance.getId())) {
					child.setIsValid(Base.FALSE);
					modify(child);
				}
				instance.setIsValid(Base.FALSE);
				instance.setMemo(memo);
				modify(instance);
				continue;
			}
			// A sent dish is returned through removeInstanceChange with OPNUM_DELETE. Each sent
			// child returns its per-unit number times the parent's, e.g. a child num of 2 under a
			// parent num of 3 returns 6.
			if (Instance.STATUS_NORMAL.equals(instance.getStatus())) {
				removeInstanceChange(instance.getId(), areaId, InstanceBill.OPNUM_DELETE, Double.valueOf(num),
						Double.valueOf(account), true, operatorId, memo);
				for (Instance child : suitChildren(instance.getId())) {
					if (Instance.STATUS_NORMAL.equals(child.getStatus())) {
						removeInstanceChange(child.getId(), areaId, InstanceBill.OPNUM_DELETE,
								Double.valueOf(NumberUtils.nullToZero(child.getNum()).doubleValue() * num),
								Double.valueOf(NumberUtils.nullToZero(child.getAccountNum()).doubleValue() * account),
								true, operatorId, null);
					}
					child.setStatus(Instance.STATUS_CANCEL);
					child.setMemo(memo);
					modify(child);
				}
			}
			// Sent dishes, and those in other states, end as STATUS_CANCEL with the reason as
			// memo; their isValid is not changed.
			instance.setStatus(Instance.STATUS_CANCEL);
			instance.setMemo(memo);
			modify(instance);
		}
		// Runs after the order is saved invalid, so the bill closes unless another valid order
		// uses it.
		closeUnusedTotalPay(order.getTotalpayId());
		logDAO.saveOpInfo(OpInfo.ACTION_ORDER_CANCEL, orderId, null, null, memo, null, operatorId);
	}

	/**
	 * The reservation order of a cancelled order may be opened again; without other opened orders
	 * the reservation is valid again; its deposits go.
	 */
	private void reopenReservation(Order order) {
		// A missing reservation order returns at once, so its reservation and payments are left
		// alone.
		ReserveOrder reserveOrder = baseDAO.get(ReserveOrder.class, order.getReserveId());
		if (reserveOrder == null) {
			return;
		}
		// The reservation order goes back to STATUS_INIT so it can be opened again. The
		// reservation returns from REACH to VALID only when none of its reservation orders is
		// still COMEON.
		reserveOrder.setStatus(ReserveOrder.STATUS_INIT);
		modify(reserveOrder);
		QueryBuilder<ReserveOrder> qb = query(ReserveOrder.class);
		qb.eq("RESERVEID", reserveOrder.getReserveId());
		qb.eq("STATUS", ReserveOrder.STATUS_COMEON);
		if (baseDAO.count(ReserveOrder.class, qb) == 0 && !StringUtil.isEmpty(reserveOrder.getReserveId())) {
			Reserve reserve = baseDAO.get(Reserve.class, reserveOrder.getReserveId());
			if (reserve != null && Reserve.STATUS_REACH.equals(reserve.getStatus())) {
				reserve.setStatus(Reserve.STATUS_VALID);
				modify(reserve);
			}
		}
		// Payments of kind "1" on the cancelled order's bill are deleted, each with its stored
		// version.
		if (!StringUtil.isEmpty(order.getTotalpayId())) {
			QueryBuilder<Pay> payQb = query(Pay.class);
			payQb.eq("TOTALPAYID", order.getTotalpayId());
			payQb.eq("KINDPAYID", "1");
			for (Pay pay : baseDAO.query(Pay.class, payQb)) {
				baseDAO.delete(Pay.class, pay.getId(), pay.getLastVer());
			}
		}
	}

	/**
	 * (order, 0 to cancel or 1 to void, reason, operator): a voided order is also hidden.
	 */
	@Override
	@Transactional(readOnly = false)
	public void changeOrder(String id, Integer type, String memo, String operatorId) {
		// Unlike cancelOrder, a missing order throws here.
		Order order = baseDAO.get(Order.class, id);
		if (order == null) {
			throw new BizException("订单不存在!");
		}
		// The version just read is passed, so cancelOrder checks it against the current row rather
		// than against a caller's copy.
		cancelOrder(id, order.getLastVer(), memo, operatorId);
		// Only type 1 goes further; 0, null and other values just cancel. The order is read again
		// after the cancel, so the hide flag and memo go onto the cancelled state.
		if (type != null && type.intValue() == 1) {
			Order cancelled = baseDAO.get(Order.class, id);
			cancelled.setIsHide(Base.TRUE);
			cancelled.setMemo(memo);
			modify(cancelled);
		}
	}

	/**
	 * Takes over what the front end may change (people, memo, waiting flag): (order with its id,
	 * operator). The seat's people follow.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateOrder(Order order, String operatorId) {
		// Only non-null fields overwrite. For example, a stored 4 people and a sent 6 give the
		// seat 2 more people and no new order.
		Order stored = assertOrderActive(order.getId());
		if (order.getPeopleCount() != null) {
			int delta = order.getPeopleCount().intValue() - NumberUtils.nullToZero(stored.getPeopleCount()).intValue();
			stored.setPeopleCount(order.getPeopleCount());
			seatStatusChange(stored.getSeatId(), delta, 0);
		}
		if (order.getMemo() != null) {
			stored.setMemo(order.getMemo());
		}
		// Taking the order off waiting (TRUE to FALSE) sends an urgency print bill, as urgeOrder
		// does; other changes of the flag send nothing.
		Short oldIsWait = stored.getIsWait();
		if (order.getIsWait() != null) {
			stored.setIsWait(order.getIsWait());
		}
		stored.setOpUserId(operatorId);
		modify(stored);
		if (Base.TRUE.equals(oldIsWait) && Base.FALSE.equals(stored.getIsWait())) {
			addOrderPrintBill(PrintBill.ORDER_URGENCY, stored, stored.getId(), stored.getSeatId(), operatorId);
		}
	}

	// ------------------------------------------------------------------ urging

	/**
	 * Urges a whole order: (order, operator). Nothing of it waits to be called any more; the
	 * kitchen gets an order urge.
	 */
	@Override
	@Transactional(readOnly = false)
	public void urgeOrder(String orderId, String operatorId) {
		if (StringUtil.isEmpty(orderId)) {
			return;
		}
		// The order must be active. The waiting flag is cleared only when set, and every valid,
		// uncancelled line, children included, is released from waiting before the urgency print
		// bill goes out.
		Order order = assertOrderActive(orderId);
		if (Base.TRUE.equals(order.getIsWait())) {
			order.setIsWait(Base.FALSE);
			modify(order);
		}
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("ORDERID", orderId);
		qb.eq("ISVALID", Base.TRUE);
		qb.ne("STATUS", Instance.STATUS_CANCEL);
		for (Instance instance : baseDAO.query(Instance.class, qb)) {
			releaseWait(instance);
		}
		addOrderPrintBill(PrintBill.ORDER_URGENCY, order, null, order.getSeatId(), operatorId);
	}

	/**
	 * Urges sent dishes: (dishes, operator); others are left alone.
	 */
	@Override
	@Transactional(readOnly = false)
	public void urgeInstances(String[] ids, String operatorId) {
		// A null array does nothing, and blank ids are skipped.
		if (ids == null) {
			return;
		}
		for (String id : ids) {
			if (!StringUtil.isEmpty(id)) {
				urgeSentInstance(baseDAO.get(Instance.class, id), operatorId);
			}
		}
	}

	// ------------------------------------------------------------------ moving dishes

	/**
	 * Moves dishes to another order: (source order, dishes, numbers, account numbers, versions,
	 * target order, operator). Part of a dish moves as a new line; pick-up bills follow, the
	 * kitchen screens are told.
	 */
	@Override
	@Transactional(readOnly = false)
	public void transInstances(String fromOrderId, String[] ids, Double[] buyNumbers, Double[] accountNumbers,
			Integer[] lastVers, String toOrderId, String operatorId) {
		// The target is checked before the empty-list test, so a blank target throws even when
		// nothing would move.
		Assert.hasLength(toOrderId, "目的订单不能为空!");
		if (ids == null || ids.length == 0) {
			return;
		}
		Order from = assertOrderActive(fromOrderId);
		Order to = assertOrderActive(toOrderId);
		// Both orders must be active and different.
		if (from.getId().equals(to.getId())) {
			throw new BizValidateException("原订单与目的订单相同!");
		}
		// ids, buyNumbers, accountNumbers and lastVers are read by index, and a missing array or
		// entry means the whole line moves with no version given. Invalid, cancelled and child
		// lines are skipped silently, since children move with their parent; a line of another
		// order throws.
		for (int i = 0; i < ids.length; i++) {
			Instance instance = StringUtil.isEmpty(ids[i]) ? null : baseDAO.get(Instance.class, ids[i]);
			if (instance == null || !Base.TRUE.equals(instance.getIsValid())
					|| Instance.STATUS_CANCEL.equals(instance.getStatus()) || instance.isChild()) {
				continue;
			}
			if (!fromOrderId.equals(instance.getOrderId())) {
				throw new BizValidateException("菜品[" + instance.getName() + "]不属于原订单!");
			}
			assertVersion(instance, lastVers == null || i >= lastVers.length ? null : lastVers[i]);
			double buy = buyNumbers == null || i >= buyNumbers.length || buyNumbers[i] == null
					? NumberUtils.nullToZero(instance.getNum()).doubleValue() : buyNumbers[i].doubleValue();
			double account = accountNumbers == null || i >= accountNumbers.length || accountNumbers[i] == null
					? NumberUtils.nullToZero(instance.getAccountNum()).doubleValue() : accountNumbers[i].doubleValue();
			transInstance(instance, buy, account, from, to, operatorId);
		}
		// One log entry covers all the moved lines and names both orders.
		List<SourceEntity> sources = new ArrayList<SourceEntity>();
		sources.add(new SourceEntity(fromOrderId, null));
		sources.add(new SourceEntity(toOrderId, null));
		logDAO.saveOpInfo(OpInfo.ACTION_ORDER_TRANCE, fromOrderId, fromOrderId, toOrderId, null, sources, operatorId);
	}

	private void transInstance(Instance instance, double buy, double account, Order from, Order to,
			String operatorId) {
		// Quantities are checked with a 1e-7 margin. With num 3, buy must lie in (0, 3], and
		// account may be zero but not above the line's account number.
		double num = NumberUtils.nullToZero(instance.getNum()).doubleValue();
		double accountNum = NumberUtils.nullToZero(instance.getAccountNum()).doubleValue();
		if (buy <= 0 || buy > num + 1e-7 || account < 0 || account > accountNum + 1e-7) {
			throw new BizValidateException("菜品[" + instance.getName() + "]转菜数量不正确!");
		}
		Instance target;
		// Moving all of it (num 3, buy 3) re-points the line itself and its children. With buy 1,
		// a copy with num 1 goes to the target while the source keeps a rounded 2, and each child
		// is copied under the new line.
		if (num - buy < 1e-7) {
			instance.setOrderId(to.getId());
			orderInternalService.attachInstanceToOrder(instance, to);
			instance.updateFee();
			instance.setOpUserId(operatorId);
			modify(instance);
			for (Instance child : suitChildren(instance.getId())) {
				child.setOrderId(to.getId());
				modify(child);
				// Double.MAX_VALUE moves every open pick-up bill of the line whole.
				moveInstanceGetBills(child, child, to, Double.MAX_VALUE, Double.MAX_VALUE, operatorId);
			}
			target = instance;
			moveInstanceGetBills(instance, target, to, Double.MAX_VALUE, Double.MAX_VALUE, operatorId);
		} else {
			target = instance.copyNew();
			target.setId(null);
			target.setOrderId(to.getId());
			target.setNum(Double.valueOf(buy));
			target.setAccountNum(Double.valueOf(account));
			orderInternalService.attachInstanceToOrder(target, to);
			target.updateFee();
			target.setOpUserId(operatorId);
			insert(target);
			instance.setNum(NumberUtils.round(Double.valueOf(num - buy)));
			instance.setAccountNum(NumberUtils.round(Double.valueOf(accountNum - account)));
			instance.updateFee();
			modify(instance);
			for (Instance child : suitChildren(instance.getId())) {
				Instance childCopy = child.copyNew();
				childCopy.setId(null);
				childCopy.setOrderId(to.getId());
				childCopy.setParentId(target.getId());
				insert(childCopy);
				// A child's bills move in proportion: a child num of 2 and a buy of 1 move 2 units
				// of the child's bills.
				moveInstanceGetBills(child, childCopy, to,
						NumberUtils.nullToZero(child.getNum()).doubleValue() * buy,
						NumberUtils.nullToZero(child.getAccountNum()).doubleValue() * account, operatorId);
			}
			moveInstanceGetBills(instance, target, to, buy, account, operatorId);
		}
		// Only sent plain dishes send a transfer message to the kitchen. Its pantry point comes
		// from the target's area and the moved line's production plan.
		if (Instance.STATUS_NORMAL.equals(instance.getStatus()) && !target.isSuit()) {
			MsgBill msg = new MsgBill();
			msg.setAction(PrintBill.INSTANCE_TRANS);
			msg.setInstanceId(target.getId());
			msg.setBuyNumber(Double.valueOf(buy));
			msg.setAccountNumber(Double.valueOf(account));
			msg.setOldOrderId(from.getId());
			msg.setOrderId(to.getId());
			msg.setOldSeatId(from.getSeatId());
			msg.setSeatId(to.getSeatId());
			msg.setOpUserId(operatorId);
			msg.setPantryPointId(pantryPointId(seatAreaId(to), target.getProdPlanId()));
			insert(msg);
		}
	}

	/**
	 * Moves up to the numbers given of the dish's open pick-up bills to the target dish and order;
	 * a bill holding more is split.
	 */
	private void moveInstanceGetBills(Instance source, Instance target, Order to, double buy, double account,
			String operatorId) {
		// The target seat's name is copied onto each moved bill.
		Seat seat = getSeat(to.getSeatId());
		String seatName = seat == null ? null : seat.getName();
		double bn = buy;
		double n = account;
		// Bills are taken in the order openInstanceGetBills returns them. One whose real number
		// fits in what is left (1e-5 margin) moves whole; a larger one is reduced, and a new bill
		// carrying the reduced amounts is created for the target. Example: moving 3 over two bills
		// of 2 moves the first whole and splits 1 off the second.
		for (InstanceGetBill bill : openInstanceGetBills(source.getId())) {
			double real = NumberUtils.nullToZero(bill.getRealNum()).doubleValue();
			if (real - bn < 1e-5) {
				bill.setInstanceId(target.getId());
				bill.setOrderId(to.getId());
				bill.setAreaId(to.getAreaId());
				bill.setSeatName(seatName);
				bn -= real;
				n -= NumberUtils.nullToZero(bill.getRealAccountNum()).doubleValue();
				modify(bill);
			} else {
				Double movedBuy = bill.reduceBuyNumber(Double.valueOf(bn));
				Double movedAccount = bill.reduceNumber(Double.valueOf(n));
				bn -= movedBuy.doubleValue();
				n -= movedAccount.doubleValue();
				modify(bill);
				InstanceGetBill moved = newInstanceGetBill(target, to, to.getAreaId(), movedBuy, movedAccount,
						operatorId);
				moved.setWorkerId(bill.getWorkerId());
				moved.setPantryCard(bill.getPantryCard());
				moved.setPantryPointId(bill.getPantryPointId());
				moved.setStatus(bill.getStatus());
				moved.setIsWait(bill.getIsWait());
				moved.setCreateTime(bill.getCreateTime());
				insert(moved);
				// The operations of a split bill are split alike: each keeps its reduced count,
				// and a copy with the moved buy number is linked to the new bill.
				QueryBuilder<InstanceGetOp> opQb = query(InstanceGetOp.class);
				opQb.eq("INSTANCEGETBILLID", bill.getId());
				for (InstanceGetOp op : baseDAO.query(InstanceGetOp.class, opQb)) {
					op.reduceOpNum(movedBuy);
					modify(op);
					InstanceGetOp copy = op.copyNew();
					copy.setId(null);
					copy.setOpNum(movedBuy);
					copy.setInstanceGetBillId(moved.getId());
					insert(copy);
				}
			}
			// Stops once the buy number is used up; the account number is tracked but does not end
			// the loop.
			if (bn < 1e-7) {
				break;
			}
		}
	}

	/**
	 * Splits dishes off into a new order on the same seat: (order, dishes, numbers, account
	 * numbers, memo of the new order, operator).
	 */
	@Override
	@Transactional(readOnly = false)
	public void detachOrder(String orderId, String[] ids, Double[] buyNumbers, Double[] accountNumbers, String memo,
			String operatorId) {
		Order from = assertOrderActive(orderId);
		Order order = new Order();
		order.setSeatId(from.getSeatId());
		order.setBookId(from.getBookId());
		order.setMenuTimeId(from.getMenuTimeId());
		order.setWorkerId(from.getWorkerId());
		order.setIsPrint(from.getIsPrint());
		order.setIsWait(from.getIsWait());
		// The new order starts with no people, so the seat's people count stays the same.
		order.setPeopleCount(Integer.valueOf(0));
		order.setMemo(memo);
		order.setOrderKind(from.getOrderKind());
		String seatId = order.getSeatId();
		// The new order shares the seat, so the one-order-a-seat check must not refuse it.
		order.setSeatId(null);
		// No book type is passed, so the menu check is skipped. After opening, the seat is put
		// back with the source's area and fee plan, and the seat counts one more order.
		Order detached = creatOrder(order, operatorId, null);
		if (seatId != null) {
			detached.setSeatId(seatId);
			detached.setAreaId(from.getAreaId());
			detached.setFeePlanId(from.getFeePlanId());
			modify(detached);
			seatStatusChange(seatId, 0, 1);
		}
		// No versions are passed on, so the moved lines get no version argument.
		transInstances(orderId, ids, buyNumbers, accountNumbers, null, detached.getId(), operatorId);
	}

	// ------------------------------------------------------------------ statistics and seats

	/**
	 * Order statistics of an area (the argument is the area id; blank for all).
	 */
	@Override
	public List<OrderStatVO> getOrderStat(String areaId) {
		// A blank area id becomes null, and the second filter is always null here.
		return areaDAO.findOrderStats(StringUtil.emptyToNull(areaId), null);
	}

	@Override
	public SeatStatus getSeatStatus(String seatId) {
		// A blank seat id returns null without a lookup; the status row shares the seat's id.
		return StringUtil.isEmpty(seatId) ? null : baseDAO.get(SeatStatus.class, seatId);
	}

	@Override
	public List<SeatStatus> getAllSeatStatus() {
		// Only valid status rows are returned.
		QueryBuilder<SeatStatus> qb = query(SeatStatus.class);
		qb.eq("ISVALID", Base.TRUE);
		return baseDAO.query(SeatStatus.class, qb);
	}

	/**
	 * Recounts every seat's open orders and people.
	 */
	@Override
	@Transactional(readOnly = false)
	public void initSeatStatus() {
		// Valid seats and existing status rows are joined without duplicates, so a status row
		// whose seat is gone is recounted too and, having no orders, set free.
		Set<String> seatIds = new LinkedHashSet<String>();
		QueryBuilder<Seat> qb = query(Seat.class);
		qb.eq("ISVALID", Base.TRUE);
		for (Seat seat : baseDAO.query(Seat.class, qb)) {
			seatIds.add(seat.getId());
		}
		for (SeatStatus seatStatus : getAllSeatStatus()) {
			seatIds.add(seatStatus.getId());
		}
		for (String seatId : seatIds) {
			// A null status keeps a seat marked USED as USED and frees the rest.
			refreshSeatStatus(seatId, null);
		}
	}

	/**
	 * Clears a table: it is free unless orders are still open on it.
	 */
	@Override
	@Transactional(readOnly = false)
	public void cleanSeat(String seatId) {
		if (!StringUtil.isEmpty(seatId)) {
			// ONE frees a seat without orders even if it was USED; a seat with orders stays OPEN.
			refreshSeatStatus(seatId, ONE);
		}
	}

	/**
	 * Counts a print of the customer bill on the seats of a bill (the argument is the TotalPay id).
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateSeatStatusPrintCount(String totalPayId) {
		// Collects the distinct seats of the bill's valid orders, so a seat with two orders on one
		// bill is counted once; orders without a seat are skipped.
		QueryBuilder<Order> qb = query(Order.class);
		qb.eq("TOTALPAYID", totalPayId);
		qb.eq("ISVALID", Base.TRUE);
		Set<String> seatIds = new LinkedHashSet<String>();
		for (Order order : baseDAO.query(Order.class, qb)) {
			if (!StringUtil.isEmpty(order.getSeatId())) {
				seatIds.add(order.getSeatId());
			}
		}
		for (String seatId : seatIds) {
			orderInternalService.updateOrderType(seatId, Integer.valueOf(1));
		}
	}

	/**
	 * Brings a seat up to date after an order of it changed: ONE an order was (re)opened, TWO the
	 * table is taken without orders, THREE an order was settled (the table is then free or waits to
	 * be cleared, IS_CLEAN_SEAT).
	 */
	@Override
	@Transactional(readOnly = false)
	public void processSeatStatus(String seatId, Short status) {
		// A blank seat id is ignored.
		if (!StringUtil.isEmpty(seatId)) {
			refreshSeatStatus(seatId, status);
		}
	}

	/**
	 * Counts the seat's open orders and people into its status.
	 *
	 * @param status ONE: free without orders; TWO: taken; THREE: per IS_CLEAN_SEAT; null: free
	 *               unless it waits to be cleared
	 */
	private SeatStatus refreshSeatStatus(String seatId, Short status) {
		// People are summed from the valid orders, with nulls as zero. Any open order makes the
		// seat OPEN whatever status was asked. Otherwise TWO gives USED, THREE gives EMPTY when
		// IS_CLEAN_SEAT is TRUE (its default) and USED when not, null keeps USED, and ONE or any
		// other value gives EMPTY.
		List<Order> orders = openOrders(seatId);
		int people = 0;
		for (Order order : orders) {
			people += NumberUtils.nullToZero(order.getPeopleCount()).intValue();
		}
		SeatStatus seatStatus = baseDAO.get(SeatStatus.class, seatId);
		boolean isNew = seatStatus == null;
		if (isNew) {
			seatStatus = new SeatStatus();
			seatStatus.setId(seatId);
			seatStatus.setEntityId(Platform.getEntityId());
			seatStatus.setPrintCount(Integer.valueOf(0));
		}
		seatStatus.setOrderNum(Integer.valueOf(orders.size()));
		seatStatus.setPeopleCount(Integer.valueOf(people));
		if (!orders.isEmpty()) {
			seatStatus.setStatus(SeatStatus.STATUS_OPEN);
		} else if (TWO.equals(status)) {
			seatStatus.setStatus(SeatStatus.STATUS_USED);
		} else if (THREE.equals(status)) {
			seatStatus.setStatus(Base.TRUE.equals(systemDAO.queryShortConfig("IS_CLEAN_SEAT", Base.TRUE))
					? SeatStatus.STATUS_EMPTY : SeatStatus.STATUS_USED);
		} else if (status == null && SeatStatus.STATUS_USED.equals(seatStatus.getStatus())) {
			seatStatus.setStatus(SeatStatus.STATUS_USED);
		} else {
			seatStatus.setStatus(SeatStatus.STATUS_EMPTY);
		}
		// A seat with no open orders has its print count reset to zero.
		if (orders.isEmpty()) {
			seatStatus.setPrintCount(Integer.valueOf(0));
		}
		// A new row is saved with the seat id already set on it; an existing row is modified.
		if (isNew) {
			baseDAO.saveWithId(seatStatus);
		} else {
			modify(seatStatus);
		}
		return seatStatus;
	}

	@Override
	public List<WaitSendRecord> getWaitRecord() {
		// Delegates to the seat DAO.
		return seatDAO.getWaitRecord();
	}
}
