/*
 * Manages the kitchen pick-up bills of the passes through the base DAO and fresh query builders.
 * It lists the bills waiting for a runner, binds them to runner cards or hands them out, and moves
 * them through their statuses. It also follows orders that change seat, merge or settle, and
 * builds print lines and kitchen-screen messages. Binding and hand-out both pass checkRelatable
 * and then record through addInstanceGetOp. The message queries share messageQuery and
 * buildMessages, which fold message rows into Message objects whose opTime also drives the
 * incremental version. Writing methods run read-write; the rest are read-only.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.kitchen.vo.KitchenMessageResult;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IKitchenService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IKitchenDAO;
import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.eatery.vo.OrderKitchen;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.SeatPantryCard;
import com.elnolin.query.QueryBuilder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 厨房管理实现 (twin of the cash register's kitchen service): the pick-up bills
 * (InstanceGetBill) of the passes (Pantry), bound to the runner's card (pantry card) and handed
 * out, their operation logs (InstanceGetOp) and the messages of the kitchen screens (MsgBill).
 * <p>
 * The callers pass a pantry id where the interface names an order id or identity, and a pick-up
 * bill id where it names a kitchen bill id; each method notes what it takes.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class KitchenServiceImpl implements IKitchenService {

	/** Messages older than this are no longer shown (ms). */
	private static final long MESSAGE_AGE = 30L * 60L * 1000L;

	/**
	 * Each of the three collaborators is injected into its field and marked required.
	 */
	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IKitchenDAO kitchenDAO;

	/**
	 * Every query in this class starts here, so each method gets its own builder.
	 */
	private <T> QueryBuilder<T> query(Class<T> clazz) {
		return queryBuilderFactory.createQueryBuilder(clazz);
	}

	/**
	 * Bills of the pass (the argument is the pantry id, blank for all) waiting for a runner.
	 */
	private QueryBuilder<InstanceGetBill> waitingBills(String pantryPointId) {
		// Waiting means confirmed status, no card yet, a positive quantity and a valid row; a
		// blank pantry id drops only the pass filter.
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		if (!StringUtil.isEmpty(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
		qb.eq("STATUS", InstanceGetBill.STATUS_CONFIRM);
		qb.isNull("PANTRYCARD");
		qb.gt("REALNUM", Double.valueOf(0d));
		qb.eq("ISVALID", Base.TRUE);
		return qb;
	}

	/**
	 * The number of the pass's bills waiting for a runner (the argument is the pantry id).
	 */
	@Override
	public int countInstanceGetBill(String pantryPointId) {
		return baseDAO.count(InstanceGetBill.class, waitingBills(pantryPointId));
	}

	/**
	 * The pass's oldest bills waiting for a runner (about 20), grouped by order, and how many wait
	 * (the argument is the pantry id); null when none waits.
	 */
	@Override
	public KitchenWaitOrders queryKitchOrders(String pantryPointId) {
		QueryBuilder<InstanceGetBill> qb = waitingBills(pantryPointId);
		// Counted before ordering and paging, so count is the full number waiting, not the number
		// returned.
		int count = baseDAO.count(InstanceGetBill.class, qb);
		qb.orderByAsc("CREATETIME");
		// Only the 40 oldest rows are read, so bills beyond them are not grouped even when count
		// is larger.
		List<InstanceGetBill> bills = baseDAO.queryForList(InstanceGetBill.class, qb, 0, 40);
		if (bills.isEmpty()) {
			return null;
		}
		// The LinkedHashMap keeps orders in the sequence of their oldest bill, so the
		// longest-waiting order comes first, and each order is loaded only once.
		Map<String, OrderKitchen> byOrder = new LinkedHashMap<String, OrderKitchen>();
		for (InstanceGetBill bill : bills) {
			OrderKitchen orderKitchen = byOrder.get(bill.getOrderId());
			if (orderKitchen == null) {
				orderKitchen = new OrderKitchen(baseDAO.get(Order.class, bill.getOrderId()));
				byOrder.put(bill.getOrderId(), orderKitchen);
			}
			orderKitchen.addInstanceGetBill(bill);
		}
		List<OrderKitchen> result = new ArrayList<OrderKitchen>();
		int bills20 = 0;
		// Whole orders are added until at least 20 bills are reached, so the result can pass 20:
		// orders holding 15 and 10 bills give 25, and any further order is left out.
		for (OrderKitchen orderKitchen : byOrder.values()) {
			bills20 += orderKitchen.getInstanceGetBills().size();
			result.add(orderKitchen);
			if (bills20 >= 20) {
				break;
			}
		}
		return new KitchenWaitOrders(count, result);
	}

	/**
	 * Binds a bill to a runner's card: (bill, card, whether to take the card from another table).
	 * A card serves one table; without force a card of another table asks to confirm.
	 */
	@Override
	@Transactional(readOnly = false)
	public KitchenResult relateInstanceGetBill(String instanceGetBillId, String cardNo, boolean isForce) {
		// The KitchenResult flags as used here: the first is success, the second is set by the
		// checkRelatable refusals whose texts ask for a page refresh, and the third by the
		// questions that ask to confirm a rebinding.
		if (StringUtil.isEmpty(cardNo)) {
			return new KitchenResult(false, false, false, "卡号不能为空!");
		}
		InstanceGetBill bill = baseDAO.get(InstanceGetBill.class, instanceGetBillId);
		KitchenResult refused = checkRelatable(bill);
		if (refused != null) {
			return refused;
		}
		// A card may carry only one unfinished bill with a quantity; any other such bill on the
		// card refuses the binding whatever isForce says.
		QueryBuilder<InstanceGetBill> used = query(InstanceGetBill.class);
		used.eq("PANTRYCARD", cardNo);
		used.lt("STATUS", InstanceGetBill.STATUS_END);
		used.gt("REALNUM", Double.valueOf(0d));
		used.ne("ID", instanceGetBillId);
		List<InstanceGetBill> others = baseDAO.query(InstanceGetBill.class, used);
		if (!others.isEmpty()) {
			return new KitchenResult(false, false, false, "该卡已经与菜肴：\"" + others.get(0).getMenuName()
					+ "\"关联,请换一张卡！");
		}
		Order order = baseDAO.get(Order.class, bill.getOrderId());
		// Finds live bindings of the card to a different seat; for a seatless order, every binding
		// with a seat counts as different.
		QueryBuilder<SeatPantryCard> otherSeats = query(SeatPantryCard.class);
		otherSeats.eq("PANTRYCARD", cardNo);
		otherSeats.eq("ISVALID", Base.TRUE);
		if (StringUtil.isEmpty(order.getSeatId())) {
			otherSeats.isNotNull("SEATID");
		} else {
			otherSeats.ne("SEATID", order.getSeatId());
		}
		List<SeatPantryCard> seatCards = baseDAO.query(SeatPantryCard.class, otherSeats);
		if (!seatCards.isEmpty()) {
			// Without force, the first conflicting binding chooses the question text and nothing
			// is written. With force, every conflicting binding is marked invalid, so the card
			// stays bound to this seat only.
			if (!isForce) {
				SeatPantryCard seatCard = seatCards.get(0);
				if (StringUtil.isEmpty(seatCard.getSeatId())) {
					return new KitchenResult(false, false, true, "该卡用于无座的订单，您是否需要重新绑定到本桌？");
				}
				Seat seat = baseDAO.get(Seat.class, seatCard.getSeatId());
				return new KitchenResult(false, false, true, "该卡已经绑定到\"" + (seat == null ? "" : seat.getName())
						+ "\"桌，您是否需要重新绑定到本桌？");
			}
			for (SeatPantryCard seatCard : seatCards) {
				seatCard.setIsValid(Base.FALSE);
				baseDAO.update(seatCard);
			}
		}
		// Runs only after every check above has passed, and before the card's seat binding is
		// written.
		kitchenDAO.resetKitchen(cardNo);
		QueryBuilder<SeatPantryCard> sameSeat = query(SeatPantryCard.class);
		sameSeat.eq("PANTRYCARD", cardNo);
		sameSeat.eq("ISVALID", Base.TRUE);
		if (StringUtil.isEmpty(order.getSeatId())) {
			sameSeat.isNull("SEATID");
		} else {
			sameSeat.eq("SEATID", order.getSeatId());
		}
		// A card-to-seat row is saved only when none is live for this seat (or for no seat), so
		// repeated bindings to the same table add no rows.
		if (baseDAO.count(SeatPantryCard.class, sameSeat) == 0) {
			SeatPantryCard seatCard = new SeatPantryCard();
			seatCard.setPantryCard(cardNo);
			seatCard.setSeatId(order.getSeatId());
			seatCard.setEntityId(Platform.getEntityId());
			baseDAO.save(seatCard);
		}
		// The bill is fetched again after the reset and the seat-card writes, and the card and
		// operator are set on that fetched instance.
		bill = baseDAO.get(InstanceGetBill.class, instanceGetBillId);
		bill.setPantryCard(cardNo);
		bill.setOpUserId(Platform.getCurrentUser());
		// The relate operation is recorded before the update; a repeated relate only refreshes the
		// recorded quantity.
		addInstanceGetOp(bill, InstanceGetOp.ACTION_RELATIVE);
		baseDAO.update(bill);
		return new KitchenResult(true, false, false, null);
	}

	/**
	 * Why a bill cannot be bound or handed out (null when it can): gone, returned, no longer
	 * waiting, or its order changed.
	 */
	private KitchenResult checkRelatable(InstanceGetBill bill) {
		if (bill == null) {
			return new KitchenResult(false, true, false, "数据已经被清空，请重新刷新本页面！");
		}
		// A quantity within 1e-05 of zero counts as fully returned, so such a bill is refused even
		// while its row is still valid.
		if (!Base.TRUE.equals(bill.getIsValid()) || Math.abs(NumberUtils.nullToZero(bill.getRealNum()).doubleValue()) < 1e-05) {
			return new KitchenResult(false, true, false, "该菜肴已经退菜，需要刷新本页面！");
		}
		if (!InstanceGetBill.STATUS_CONFIRM.equals(bill.getStatus())) {
			return new KitchenResult(false, true, false, "该菜肴非待关联状态，需要刷新本页面！");
		}
		Order order = baseDAO.get(Order.class, bill.getOrderId());
		if (order == null) {
			return new KitchenResult(false, true, false, "订单已经被清空，需要重新刷新本页面！");
		}
		if (!Order.STATUS_COMMON.equals(order.getStatus())) {
			return new KitchenResult(false, true, false, "订单已经发生变更，请重新刷新本页面！");
		}
		return null;
	}

	/**
	 * Hands a bill out without a card: (bill, force).
	 */
	@Override
	@Transactional(readOnly = false)
	public KitchenResult relateInstanceGetBillByHand(String instanceGetBillId, boolean isForce) {
		InstanceGetBill bill = baseDAO.get(InstanceGetBill.class, instanceGetBillId);
		KitchenResult refused = checkRelatable(bill);
		if (refused != null) {
			return refused;
		}
		// Hand-out by hand skips the card and goes straight to the end status; a second hand-out
		// of the same bill is refused by checkRelatable, because its status is no longer confirm.
		addInstanceGetOp(bill, InstanceGetOp.ACTION_END);
		bill.setStatus(InstanceGetBill.STATUS_END);
		bill.setOpUserId(Platform.getCurrentUser());
		baseDAO.update(bill);
		return new KitchenResult(true, false, false, null);
	}

	/**
	 * Hands several bills out: (bills, force); answers the first refusal, else success.
	 */
	@Override
	@Transactional(readOnly = false)
	public KitchenResult batchRelateInstanceGetBills(String[] instanceGetBillIds, boolean isForce) {
		KitchenResult refused = null;
		if (instanceGetBillIds != null) {
			// Every id is tried even after a refusal, so the bills that pass are handed out while
			// only the first refusal is reported; a null array counts as success.
			for (String id : instanceGetBillIds) {
				KitchenResult result = relateInstanceGetBillByHand(id, isForce);
				if (!result.isSuccess() && refused == null) {
					refused = result;
				}
			}
		}
		return refused == null ? new KitchenResult(true, false, false, null) : refused;
	}

	/**
	 * Records an operation on a bill once (repeats refresh its number, a hand-out stays as it was).
	 */
	private void addInstanceGetOp(InstanceGetBill bill, Short action) {
		// At most one operation row per bill and action is kept. The first call saves it; later
		// calls with a non-end action overwrite its quantity with the bill's current one; a
		// repeated end action changes nothing.
		QueryBuilder<InstanceGetOp> qb = query(InstanceGetOp.class);
		qb.eq("INSTANCEGETBILLID", bill.getId());
		qb.eq("ACTION", action);
		List<InstanceGetOp> ops = baseDAO.query(InstanceGetOp.class, qb);
		if (ops.isEmpty()) {
			InstanceGetOp op = new InstanceGetOp();
			op.setAction(action);
			op.setInstanceGetBillId(bill.getId());
			op.setOpNum(bill.getRealNum());
			op.setOpUserId(Platform.getCurrentUser());
			op.setEntityId(Platform.getEntityId());
			baseDAO.save(op);
		} else if (!InstanceGetOp.ACTION_END.equals(action)) {
			InstanceGetOp op = ops.get(0);
			op.setOpNum(bill.getRealNum());
			baseDAO.update(op);
		}
	}

	/**
	 * Moves the open bill of a runner's card on to the status given: (card, status).
	 */
	@Override
	@Transactional(readOnly = false)
	public InstanceGetBillVO changeInstanceGetBill(String cardNo, Short status) {
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.eq("PANTRYCARD", cardNo);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.eq("ISVALID", Base.TRUE);
		List<InstanceGetBill> bills = baseDAO.query(InstanceGetBill.class, qb);
		// Exactly one unfinished valid bill must be on the card; none, several or a null status
		// return null without writing.
		if (bills.size() != 1 || status == null) {
			return null;
		}
		InstanceGetBill bill = bills.get(0);
		// Status only moves forward: with the bill at 2, a request for 1 leaves it at 2, though an
		// operation for 1 is still recorded below.
		if (bill.getStatus() == null || bill.getStatus().shortValue() < status.shortValue()) {
			bill.setStatus(status);
			bill.setOpUserId(Platform.getCurrentUser());
			baseDAO.update(bill);
		}
		QueryBuilder<InstanceGetOp> opQb = query(InstanceGetOp.class);
		opQb.eq("INSTANCEGETBILLID", bill.getId());
		opQb.eq("ACTION", status);
		List<InstanceGetOp> ops = baseDAO.query(InstanceGetOp.class, opQb);
		// Unlike addInstanceGetOp, an existing operation for this status is updated unchanged
		// rather than given the current quantity.
		if (ops.isEmpty()) {
			InstanceGetOp op = new InstanceGetOp();
			op.setInstanceGetBillId(bill.getId());
			op.setAction(status);
			op.setOpUserId(Platform.getCurrentUser());
			op.setOpNum(bill.getRealNum());
			op.setEntityId(Platform.getEntityId());
			baseDAO.save(op);
		} else {
			baseDAO.update(ops.get(0));
		}
		return buildInstanceGetBillVO(bill);
	}

	/**
	 * Order fields are copied only when the order still exists; a null code or people count
	 * becomes 0.
	 */
	private InstanceGetBillVO buildInstanceGetBillVO(InstanceGetBill bill) {
		InstanceGetBillVO vo = new InstanceGetBillVO();
		vo.setInstanceGetBill(bill);
		Order order = baseDAO.get(Order.class, bill.getOrderId());
		if (order != null) {
			vo.setMemo(order.getMemo());
			vo.setOrderCode(NumberUtils.nullToZero(order.getCode()).intValue());
			vo.setPeopleCount(NumberUtils.nullToZero(order.getPeopleCount()).intValue());
		}
		return vo;
	}

	/**
	 * The kitchen screen messages of the last half hour (the argument is the pantry id: that pass's
	 * dish messages and all order messages): changes of seat, merges, order urges, and returned and
	 * urged dishes (one message an order within two seconds).
	 */
	@Override
	public List<KitchenMessage> queryKitchMessages(String pantryPointId) {
		// Covers every message with an operation time strictly after now minus the 30-minute age.
		return buildMessages(pantryPointId, System.currentTimeMillis() - MESSAGE_AGE);
	}

	/**
	 * The messages from the version (operation time) given on, and the version to ask from next
	 * time: (pantry id, version).
	 */
	@Override
	public KitchenMessageResult queryIncrementKitchenMessages(String pantryPointId, long startVersion) {
		// Never reads further back than the message age, whatever version is sent: a version of 0
		// is lifted to now minus 30 minutes.
		long from = Math.max(startVersion, System.currentTimeMillis() - MESSAGE_AGE);
		long until = Long.MAX_VALUE;
		// from - 1 is used because messageQuery's lower bound is exclusive, so rows at exactly
		// from are included.
		QueryBuilder<MsgBill> oldest = messageQuery(pantryPointId, from - 1, until);
		oldest.orderByAsc("OPTIME");
		List<MsgBill> oldestBills = baseDAO.queryForList(MsgBill.class, oldest, 0, 40);
		// A full first batch of 40, oldest first, caps the window just past the 40th time.
		// buildMessages reads newest first and also stops at 40, so the cap makes it return this
		// oldest slice instead of skipping over it.
		if (oldestBills.size() == 40 && oldestBills.get(39).getOpTime() != null) {
			until = oldestBills.get(39).getOpTime().longValue() + 1;
		}
		List<KitchenMessage> messages = buildMessages(pantryPointId, from - 1, until);
		// The next version is one past the newest message returned, and at least until when the
		// window was capped. Example: startVersion 1000 and 40 rows at 1000..1039 give until 1040
		// and version 1040, so the next call starts at 1040.
		long version = startVersion;
		for (KitchenMessage message : messages) {
			// The cast holds because buildMessages creates only Message instances.
			Long opTime = ((Message) message).getOpTime();
			if (opTime != null && opTime.longValue() >= version) {
				version = opTime.longValue() + 1;
			}
		}
		if (until != Long.MAX_VALUE) {
			version = Math.max(version, until);
		}
		return new KitchenMessageResult(version, messages.toArray(new KitchenMessage[messages.size()]));
	}

	private QueryBuilder<MsgBill> messageQuery(String pantryPointId, long after, long until) {
		QueryBuilder<MsgBill> qb = query(MsgBill.class);
		// Both bounds are exclusive: after < OPTIME < until.
		qb.gt("OPTIME", Long.valueOf(after));
		qb.lt("OPTIME", Long.valueOf(until));
		qb.eq("ISVALID", Base.TRUE);
		// With a pass given, the group opened by newCriteria repeats the time and validity bounds
		// and takes rows with no pass, so that pass's rows come back together with the rows that
		// carry no pass.
		if (!StringUtil.isEmpty(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
			qb.newCriteria();
			qb.gt("OPTIME", Long.valueOf(after));
			qb.lt("OPTIME", Long.valueOf(until));
			qb.eq("ISVALID", Base.TRUE);
			qb.isNull("PANTRYPOINTID");
		}
		return qb;
	}

	private List<KitchenMessage> buildMessages(String pantryPointId, long after) {
		return buildMessages(pantryPointId, after, Long.MAX_VALUE);
	}

	private List<KitchenMessage> buildMessages(String pantryPointId, long after, long until) {
		QueryBuilder<MsgBill> qb = messageQuery(pantryPointId, after, until);
		// Rows come newest first, at most 40, so the dedupe and grouping below keep the newest
		// message of each kind.
		qb.orderByDesc("OPTIME");
		List<MsgBill> msgBills = baseDAO.queryForList(MsgBill.class, qb, 0, 40);
		List<KitchenMessage> result = new ArrayList<KitchenMessage>();
		// processed holds orderId_action for order-level rows, so an order shows one message per
		// such action. minusByOrder and urgeByOrder hold the latest dish-level message for each
		// order and action, for merging.
		Set<String> processed = new HashSet<String>();
		Map<String, Message> minusByOrder = new HashMap<String, Message>();
		Map<String, Message> urgeByOrder = new HashMap<String, Message>();
		for (MsgBill msgBill : msgBills) {
			Short action = msgBill.getAction();
			if (PrintBill.ORDER_CHANGE_SEAT.equals(action) || PrintBill.ORDER_URGENCY.equals(action)
					|| PrintBill.ORDER_COMBINE.equals(action)) {
				// A merge row is keyed and shown by the source (old) order; the target order only
				// feeds the text.
				String orderId = PrintBill.ORDER_COMBINE.equals(action) ? msgBill.getOldOrderId() : msgBill.getOrderId();
				if (!processed.add(orderId + "_" + action)) {
					continue;
				}
				Order order = StringUtil.isEmpty(orderId) ? null : baseDAO.get(Order.class, orderId);
				if (order == null) {
					continue;
				}
				Message message = new Message(action, msgBill.getOpTime(), order.getCode());
				// An urge shows the order's current seat. A change of seat and a merge show the
				// old seat from the row, with the new seat code in the text, or the empty-table
				// text when there is none.
				if (PrintBill.ORDER_URGENCY.equals(action)) {
					message.setSeatName(seatName(order.getSeatId()));
					message.setMessage("整单催菜");
				} else if (PrintBill.ORDER_CHANGE_SEAT.equals(action)) {
					message.setSeatName(seatName(msgBill.getOldSeatId()));
					message.setMessage(String.format("换桌到%s", seatCodeOrEmpty(order.getSeatId())));
				} else {
					message.setSeatName(seatName(msgBill.getOldSeatId()));
					Order target = baseDAO.get(Order.class, msgBill.getOrderId());
					message.setMessage(String.format("并单到%s桌，No.%s",
							target == null ? "空桌" : seatCodeOrEmpty(target.getSeatId()),
							target == null ? "" : String.valueOf(target.getCode())));
				}
				result.add(message);
			} else if (PrintBill.INSTANCE_MINUS.equals(action) || PrintBill.INSTANCE_URGENCY.equals(action)
					|| PrintBill.INSTANCE_TRANS.equals(action)) {
				Instance instance = StringUtil.isEmpty(msgBill.getInstanceId()) ? null
						: baseDAO.get(Instance.class, msgBill.getInstanceId());
				if (instance == null) {
					continue;
				}
				StringBuilder text = new StringBuilder(StringUtil.nullToEmpty(instance.getName()));
				// Urge text is only the dish name; returns and transfers add quantity and unit,
				// plus the accounting quantity in brackets when its unit differs.
				if (!PrintBill.INSTANCE_URGENCY.equals(action)) {
					text.append(NumberUtils.round(msgBill.getBuyNumber())).append(StringUtil.nullToEmpty(instance.getUnit()));
					if (!StringUtil.isEmpty(instance.getAccountUnit()) && !instance.getAccountUnit().equals(instance.getUnit())) {
						text.append("(").append(NumberUtils.round(msgBill.getAccountNumber())).append(instance.getAccountUnit())
								.append(")");
					}
				}
				Map<String, Message> byOrder = PrintBill.INSTANCE_URGENCY.equals(action) ? urgeByOrder : minusByOrder;
				String key = msgBill.getOrderId() + "_" + action;
				Message previous = byOrder.get(key);
				// A row within 2000 ms of the group's message for the same order and action joins
				// it. The window is measured from that message, not chained: rows at 5000, 4000
				// and 2500 ms give one message for 5000 and 4000, and a new one for 2500, which
				// then anchors the group.
				if (previous != null && previous.getOpTime() != null && msgBill.getOpTime() != null
						&& Math.abs(previous.getOpTime().longValue() - msgBill.getOpTime().longValue()) < 2000) {
					previous.addMessage(text.toString());
					continue;
				}
				// The order is loaded only for a new message; a row whose order is gone is dropped
				// and starts no group.
				Order order = baseDAO.get(Order.class, msgBill.getOrderId());
				if (order == null) {
					continue;
				}
				Message message = new Message(action, msgBill.getOpTime(), order.getCode());
				message.setSeatName(seatName(order.getSeatId()));
				// A transfer names the seat code of the order the dish came from.
				if (PrintBill.INSTANCE_TRANS.equals(action)) {
					Order from = StringUtil.isEmpty(msgBill.getOldOrderId()) ? null
							: baseDAO.get(Order.class, msgBill.getOldOrderId());
					text.append(" 由").append(from == null ? "" : seatCodeOrEmpty(from.getSeatId())).append("转入");
				}
				message.setMessage(text.toString());
				result.add(message);
				byOrder.put(key, message);
			}
		}
		// Merged texts are folded in only after all rows are read, because rows can keep joining a
		// message until the loop ends.
		for (KitchenMessage message : result) {
			((Message) message).build();
		}
		return result;
	}

	private String seatName(String seatId) {
		// Gives null when there is no seat, while seatCodeOrEmpty gives the empty-table text,
		// because that one is spliced into message sentences.
		Seat seat = StringUtil.isEmpty(seatId) ? null : baseDAO.get(Seat.class, seatId);
		return seat == null ? null : seat.getName();
	}

	private String seatCodeOrEmpty(String seatId) {
		Seat seat = StringUtil.isEmpty(seatId) ? null : baseDAO.get(Seat.class, seatId);
		return seat == null ? "空桌" : seat.getCode();
	}

	/**
	 * The passes, by name.
	 */
	@Override
	public List<Pantry> getPantrys() {
		QueryBuilder<Pantry> qb = query(Pantry.class);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("NAME");
		return baseDAO.query(Pantry.class, qb);
	}

	/**
	 * The open bills of an order show its new seat: (order, seat).
	 */
	@Override
	@Transactional(readOnly = false)
	public void changeInstanceGetBillSeat(String orderId, String seatId) {
		// A blank or unknown seat clears the bills' seat name and area.
		Seat seat = StringUtil.isEmpty(seatId) ? null : baseDAO.get(Seat.class, seatId);
		for (InstanceGetBill bill : openBills(orderId)) {
			bill.setSeatName(seat == null ? null : seat.getName());
			bill.setAreaId(seat == null ? null : seat.getAreaId());
			baseDAO.update(bill);
		}
	}

	/**
	 * Open means not yet ended and with a positive quantity; changeInstanceGetBillSeat, mergeOrder
	 * and endOrder all act on this set.
	 */
	private List<InstanceGetBill> openBills(String orderId) {
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.gt("REALNUM", Double.valueOf(0d));
		qb.eq("ORDERID", orderId);
		return baseDAO.query(InstanceGetBill.class, qb);
	}

	/**
	 * The open bills of the source order go to the target order and its seat.
	 */
	@Override
	@Transactional(readOnly = false)
	public void mergeOrder(String orderId, String targetOrderId) {
		// With nothing to move, the target is not even checked; a missing target with open bills
		// throws BizException before any bill is changed.
		List<InstanceGetBill> bills = openBills(orderId);
		if (bills.isEmpty()) {
			return;
		}
		Order target = baseDAO.get(Order.class, targetOrderId);
		if (target == null) {
			throw new BizException("目的单不存在！");
		}
		Seat seat = StringUtil.isEmpty(target.getSeatId()) ? null : baseDAO.get(Seat.class, target.getSeatId());
		for (InstanceGetBill bill : bills) {
			bill.setOrderId(targetOrderId);
			bill.setSeatName(seat == null ? null : seat.getName());
			bill.setAreaId(seat == null ? null : seat.getAreaId());
			baseDAO.update(bill);
		}
	}

	@Override
	public List<InstanceGetBill> getOrderInstanceGetBills(String orderId) {
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.eq("ORDERID", orderId);
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(InstanceGetBill.class, qb);
	}

	@Override
	public List<InstanceGetOp> getInstanceGetOps(String instanceGetBillId) {
		QueryBuilder<InstanceGetOp> qb = query(InstanceGetOp.class);
		qb.eq("INSTANCEGETBILLID", instanceGetBillId);
		qb.orderByAsc("OPTIME");
		return baseDAO.query(InstanceGetOp.class, qb);
	}

	/**
	 * The order is settled: its open bills are closed (paid).
	 */
	@Override
	@Transactional(readOnly = false)
	public void endOrder(String orderId) {
		// Every open bill is set to ended-paid and gets a new operation row on each call, without
		// the one-per-action check of addInstanceGetOp.
		for (InstanceGetBill bill : openBills(orderId)) {
			bill.setStatus(InstanceGetBill.STATUS_END_PAY);
			baseDAO.update(bill);
			InstanceGetOp op = new InstanceGetOp();
			op.setAction(InstanceGetBill.STATUS_END_PAY);
			op.setInstanceGetBillId(bill.getId());
			op.setOpNum(bill.getRealNum());
			op.setOpUserId(Platform.getCurrentUser());
			op.setEntityId(Platform.getEntityId());
			baseDAO.save(op);
		}
	}

	/**
	 * A page of the pass's open bills, not waiting to be called, older than the minutes given:
	 * (pantry, minutes, page from 1, page size); each with its waiting time.
	 */
	@Override
	public Page<InstanceGetBill> getPageInstanceGetBills(String pantryPointId, int minutes, int pageNumber,
			int pageSize) {
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.gt("REALNUM", Double.valueOf(0d));
		if (!StringUtil.isEmpty(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
		qb.eq("ISWAIT", Base.FALSE);
		// minutes * 60000L is computed in long, so a large minute count does not overflow int; 15
		// minutes keep the bills created more than 900000 ms ago.
		qb.lt("CREATETIME", Long.valueOf(System.currentTimeMillis() - minutes * 60000L));
		qb.orderByAsc("CREATETIME");
		Page<InstanceGetBill> page = baseDAO.query(InstanceGetBill.class, qb, pageNumber, pageSize);
		if (page.getRecords() != null) {
			for (InstanceGetBill bill : page.getRecords()) {
				bill.refreshUsedTime();
			}
		}
		return page;
	}

	/**
	 * The print line of a bill (the argument is the bill id): "10|area-seat|people|order code|
	 * number unit|(待)dish|make|spec|taste|order memo|time|pass|produce plan|suit or price|amount|
	 * waiter|"; null when the bill is gone.
	 */
	@Override
	public String getPrintMessage(String instanceGetBillId) {
		InstanceGetBill bill = StringUtil.isEmpty(instanceGetBillId) ? null
				: baseDAO.get(InstanceGetBill.class, instanceGetBillId);
		if (bill == null || Base.FALSE.equals(bill.getIsValid())) {
			return null;
		}
		Order order = baseDAO.get(Order.class, bill.getOrderId());
		StringBuilder sb = new StringBuilder();
		// The first field is always 10; when the bill's area exists, its name and a dash come
		// before the seat name in the second field.
		sb.append("10").append("|");
		if (!StringUtil.isEmpty(bill.getAreaId())) {
			Area area = baseDAO.get(Area.class, bill.getAreaId());
			if (area != null) {
				sb.append(area.getName()).append("-");
			}
		}
		sb.append(StringUtil.nullToEmpty(bill.getSeatName())).append("|");
		sb.append(order == null ? "" : String.valueOf(order.getPeopleCount())).append("|");
		sb.append(order == null ? "" : String.valueOf(order.getCode())).append("|");
		sb.append(NumberUtils.round(bill.getRealNum())).append(StringUtil.nullToEmpty(bill.getUnit()));
		// The accounting quantity and unit follow the sale quantity in the same field with no
		// separator, and only when the accounting unit differs.
		if (!StringUtil.isEmpty(bill.getAccountUnit()) && !bill.getAccountUnit().equals(bill.getUnit())) {
			sb.append(NumberUtils.round(bill.getRealAccountNum())).append(bill.getAccountUnit());
		}
		sb.append("|");
		if (Base.TRUE.equals(bill.getIsWait())) {
			sb.append("(待)");
		}
		sb.append(StringUtil.nullToEmpty(bill.getMenuName())).append("|");
		addContent(sb, bill.getMakeName());
		addContent(sb, bill.getSpecName());
		addContent(sb, bill.getTaste());
		addContent(sb, order == null ? null : order.getMemo());
		// The time is the moment of printing, not the bill's creation time.
		addContent(sb, new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		Pantry pantry = StringUtil.isEmpty(bill.getPantryPointId()) ? null : baseDAO.get(Pantry.class, bill.getPantryPointId());
		addContent(sb, pantry == null ? null : pantry.getName());
		ProducePlan plan = StringUtil.isEmpty(bill.getProdPlanId()) ? null : baseDAO.get(ProducePlan.class, bill.getProdPlanId());
		addContent(sb, plan == null ? null : plan.getName());
		Instance instance = StringUtil.isEmpty(bill.getInstanceId()) ? null : baseDAO.get(Instance.class, bill.getInstanceId());
		// Every branch writes three fields, so the waiter stays last. A child dish gives its
		// parent's name and two empty fields. Other dishes give an empty field, the price, and
		// price times accounting quantity; 12.5 and 2 give 12.5 and 25 with #.## (at most two
		// decimals). No instance gives three empty fields.
		if (instance != null && instance.isChild()) {
			Instance parent = baseDAO.get(Instance.class, instance.getParentId());
			addContent(sb, parent == null ? null : parent.getName());
			sb.append("|").append("|");
		} else if (instance != null) {
			DecimalFormat nf = new DecimalFormat("#.##");
			double price = NumberUtils.nullToZero(instance.getPrice()).doubleValue();
			sb.append("|");
			addContent(sb, nf.format(price));
			addContent(sb, nf.format(price * NumberUtils.nullToZero(bill.getRealAccountNum()).doubleValue()));
		} else {
			sb.append("|").append("|").append("|");
		}
		User worker = StringUtil.isEmpty(bill.getWorkerId()) ? null : baseDAO.get(User.class, bill.getWorkerId());
		addContent(sb, worker == null ? null : worker.getName());
		return sb.toString();
	}

	private static void addContent(StringBuilder sb, String content) {
		// Writes the value, if there is one, and always the separator, so an empty value still
		// keeps its column.
		if (!StringUtil.isEmpty(content)) {
			sb.append(content);
		}
		sb.append("|");
	}

	/**
	 * The bills of a runner's card (the argument is the card), oldest first.
	 */
	@Override
	public List<InstanceGetBill> queryInstanceGetBills(String pantryCard) {
		// A blank card returns an empty list without querying; the card is trimmed before
		// matching.
		if (StringUtil.isEmpty(pantryCard)) {
			return new ArrayList<InstanceGetBill>();
		}
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.eq("PANTRYCARD", pantryCard.trim());
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(InstanceGetBill.class, qb);
	}

	/**
	 * A page of the bills an operator handled, newest first: (pantry or blank, dish name or card
	 * part or blank, page from 1, page size, operator); null without operator.
	 */
	@Override
	public Page<InstanceGetBill> queryOperatedInstanceGetBill(String pantryPointId, String keyword, int pageIndex,
			int pageSize, String opUserId) {
		if (StringUtil.isEmpty(opUserId)) {
			return null;
		}
		// With a keyword the query has two criteria groups, each repeating operator and pass: one
		// matches the dish name, the other the card number. Without a keyword, only operator and
		// pass apply.
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		operated(qb, pantryPointId, opUserId);
		if (!StringUtil.isEmpty(keyword)) {
			qb.like("MENUNAME", "%" + keyword + "%");
			qb.newCriteria();
			operated(qb, pantryPointId, opUserId);
			qb.like("PANTRYCARD", "%" + keyword + "%");
		}
		qb.orderByDesc("OPTIME");
		return baseDAO.query(InstanceGetBill.class, qb, pageIndex, pageSize);
	}

	private static void operated(QueryBuilder<InstanceGetBill> qb, String pantryPointId, String opUserId) {
		qb.eq("OPUSERID", opUserId);
		if (!StringUtil.isEmpty(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
	}

	/**
	 * A kitchen screen message as the screens read it (type = print action, operation time, order
	 * code, seat name, text); {@link KitchenMessage} itself carries no properties yet.
	 */
	private static final class Message extends KitchenMessage {

		private static final long serialVersionUID = 1L;

		/**
		 * The print action of the source row; order-level and dish-level actions both appear.
		 */
		private final Short type;

		private final Long opTime;

		private final String orderCode;

		private String seatName;

		private String message;

		/**
		 * Texts of later rows merged within the two-second window; transient and cleared by build,
		 * so once built only the joined text remains.
		 */
		private transient List<String> addedMessages;

		Message(Short type, Long opTime, Integer orderCode) {
			this.type = type;
			this.opTime = opTime;
			// The order code is kept as text; a null code stays null.
			this.orderCode = orderCode == null ? null : orderCode.toString();
		}

		public Short getType() {
			return type;
		}

		public Long getOpTime() {
			return opTime;
		}

		public String getOrderCode() {
			return orderCode;
		}

		public String getSeatName() {
			return seatName;
		}

		void setSeatName(String seatName) {
			this.seatName = seatName;
		}

		public String getMessage() {
			return message;
		}

		void setMessage(String message) {
			this.message = message;
		}

		void addMessage(String text) {
			// Created on the first merge, so a message without merged rows is left as it is by
			// build.
			if (addedMessages == null) {
				addedMessages = new ArrayList<String>();
			}
			addedMessages.add(text);
		}

		/**
		 * Joins the texts merged into this message with "，".
		 */
		void build() {
			if (addedMessages == null) {
				return;
			}
			StringBuilder sb = new StringBuilder(StringUtil.nullToEmpty(message));
			for (String added : addedMessages) {
				// The separator goes in only when text already exists, so an empty first text
				// gives no leading comma.
				if (sb.length() > 0) {
					sb.append("，");
				}
				sb.append(added);
			}
			message = sb.toString();
			addedMessages = null;
		}
	}
}
