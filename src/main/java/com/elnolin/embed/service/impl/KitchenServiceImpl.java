/*
 * Runs the kitchen side of order handling by reading and saving production bills (InstanceGetBill)
 * through the base service, with seats, areas, pantries, plans and users looked up through the
 * cache service. A waiting bill is listed by queryKitchOrders, bound to a pantry card by the
 * three-argument relateInstanceGetBill, and moved forward by card scans in changeInstanceGetBill.
 * It is finished by the two-argument relateInstanceGetBill or by endOrder, and these steps record
 * InstanceGetOp rows. Seat changes, order merges and quantity changes are copied onto a bill while
 * it is still open: status below STATUS_END and a positive real quantity. Recent MsgBill rows are
 * folded into kitchen messages, and getPrintMessage builds a pipe-separated print record.
 */
package com.elnolin.embed.service.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.produce.bo.ProducePlan;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.eatery.bo.Page;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IKitchenService;
import com.elnolin.embed.service.dao.IKitchenDAO;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.eatery.server.vo.InstanceGetBillVO;
import com.elnolin.embed.vo.KitchenMessage;
import com.elnolin.eatery.vo.KitchenResult;
import com.elnolin.eatery.vo.KitchenWaitOrders;
import com.elnolin.eatery.vo.OrderKitchen;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.kitchen.bo.Pantry;
import com.elnolin.kitchen.bo.SeatPantryCard;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 厨房管理接口实现
 */
public class KitchenServiceImpl implements IKitchenService {

	/**
	 * 时间格式化
	 */
	private static final DateFormat DF = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * 数字格式化对象
	 */
	private static final NumberFormat NF = new DecimalFormat("#.##");

	/**
	 * 基础服务
	 */
	private IBaseService baseService;

	/**
	 * 厨房管理DAO
	 */
	private IKitchenDAO kitchenDAO;
	
	/**
	 * 缓存服务
	 */
	private ICacheService cacheService;

	/**
	 * 构造方法，初始化内部变量
	 * @param baseService 基础服务
	 * @param kitchenDAO 厨房管理DAO
	 * @param cacheService 缓存服务
	 */
	public KitchenServiceImpl(IBaseService baseService,
			IKitchenDAO kitchenDAO,ICacheService cacheService) {
		this.baseService = baseService;
		this.kitchenDAO = kitchenDAO;
		this.cacheService =cacheService;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.embed.service.IKitchenService#queryKitchOrders(java.lang.String)
	 */
	@Override
	public KitchenWaitOrders queryKitchOrders(String pantryPointId) {
		// Waiting bills are confirmed bills with no pantry card yet and a positive real quantity,
		// optionally limited to one pantry point; countInstanceGetBill uses the same filter.
		QueryBuilder qb = QueryBuilder.newInstance();
		if (StringUtils.isNotBlank(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
		qb.eq("STATUS", InstanceGetBill.STATUS_CONFIRM);
		qb.isNull("PANTRYCARD");
		qb.gt("REALNUM", 0.0d);


		// The total is counted before the ordering and the 40-row limit are applied, so it reports
		// every waiting bill, not just the ones returned.
		int count = baseService.count(InstanceGetBill.class, qb);
		qb.orderByAsc("CREATETIME");
		// Only the 40 oldest waiting bills are read, so an order whose bills straddle that limit
		// shows only part of them here.
		List<InstanceGetBill> instanceGetBils = baseService.queryForList(
				InstanceGetBill.class, qb, 0, 40);
        // The caller gets null, not an empty KitchenWaitOrders, when nothing is waiting.
        if (instanceGetBils == null || instanceGetBils.isEmpty()){
            return null;
        }
		List<OrderKitchen> orderKitchens = new ArrayList<OrderKitchen>();
		Map<String, OrderKitchen> orderMap = new HashMap<String, OrderKitchen>();
		// Bills are grouped by order, and the orders keep the order in which their oldest bill
		// appears; each Order is loaded once per order id.
		for (InstanceGetBill instanceGetBill : instanceGetBils) {
			if (!orderMap.containsKey(instanceGetBill.getOrderId())) {
				Order order = baseService.get(Order.class,
						instanceGetBill.getOrderId());
				OrderKitchen orderKitchen = new OrderKitchen(order);
				orderKitchens.add(orderKitchen);
				orderMap.put(instanceGetBill.getOrderId(), orderKitchen);
			}
			OrderKitchen orderKitchen = orderMap.get(instanceGetBill
					.getOrderId());
			orderKitchen.addInstanceGetBill(instanceGetBill);
		}
		List<OrderKitchen> result = new ArrayList<OrderKitchen>();
		int dc = 0;
		// Whole orders are added until the running bill count reaches 20, so the last order may
		// push it past 20: orders with 15 and 10 bills give dc 15, then 25, and both are returned.
		for (OrderKitchen orderKitchen : orderKitchens) {
			dc += orderKitchen.getInstanceGetBills().size();
			result.add(orderKitchen);
			if (dc >= 20) {
				break;
			}
		}
		return new KitchenWaitOrders(count, result);
	}

	/**
	 * 
	 * @see com.elnolin.embed.service.IKitchenService#relateInstanceGetBill(java.lang.String,
	 *      java.lang.String, boolean)
	 */
	@Override
	public KitchenResult relateInstanceGetBill(String instanceGetBillId,
			String cardNo, boolean isForce) {
        isForce = true;
		InstanceGetBill instanceGetBill = baseService.get(
				InstanceGetBill.class, instanceGetBillId);
		if (instanceGetBill == null) {
			return new KitchenResult(false, true, false,
					"数据已经被清空，请重新刷新本页面！");
		}
		// A bill that is no longer valid, or whose real quantity is within 1e-05 of zero, counts
		// as returned, and the page must reload.
		if (!Base.TRUE.equals(instanceGetBill.getIsValid())
				|| Math.abs(instanceGetBill.getRealNum()) < 1e-05) {
			// 退菜
			return new KitchenResult(false, true, false,
					"该菜肴已经退菜，需要刷新本页面！");

		}
		if (!InstanceGetBill.STATUS_CONFIRM.equals(instanceGetBill.getStatus())) {
			// 菜肴非待关联状态
			return new KitchenResult(false, true, false, "该菜肴非待关联状态，需要刷新本页面！");
		}
		// 检查卡的关联性问题
		{
			// A card may be bound to only one other open bill at a time; any such bill other than
			// this one blocks the binding and is named in the message.
			QueryBuilder qb = QueryBuilder.newInstance();
			qb.eq("PANTRYCARD", cardNo);
			qb.lt("STATUS", InstanceGetBill.STATUS_END);
			qb.gt("REALNUM", 0.0d);
			qb.ne("ID", instanceGetBillId);
			
			List<InstanceGetBill> instanceGetBills = this.baseService.query(InstanceGetBill.class, qb);
			if (instanceGetBills != null && !instanceGetBills.isEmpty()) {
				InstanceGetBill ib = instanceGetBills.iterator().next();
				return new KitchenResult(false, false, false, "该卡已经与菜肴：\""
						+ ib.getMenuName() + "\"关联,请换一张卡！");
			}
		}
		String orderId = instanceGetBill.getOrderId();
		Order order = baseService.get(Order.class, orderId);

		// The order is checked only after the card check, so a card conflict is reported even when
		// the order has already changed.
		if (order == null) {
			return new KitchenResult(false, true, false,
					"订单已经被清空，需要重新刷新本页面！");
		}
		if (!Order.STATUS_COMMON.equals(order.getStatus())) {

			return new KitchenResult(false, true, false, "订单已经发生变更，请重新刷新本页面！");
		}
		// 检查卡是否已绑定到其他桌
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("PANTRYCARD", cardNo);
		if (StringUtils.isBlank(order.getSeatId())) {
			qb.isNotNull("SEATID");
		} else {
			qb.ne("SEATID", order.getSeatId());
		}
		List<SeatPantryCard> seatPantryCards = baseService.query(SeatPantryCard.class, qb);
		if (seatPantryCards != null && !seatPantryCards.isEmpty()) {
			// 关联过
			if (!isForce) {
				Iterator<SeatPantryCard> si = seatPantryCards.iterator();
				Seat seat = null;
				while (si.hasNext()) {
					SeatPantryCard seatPantryCard = si.next();
					if (StringUtils.isBlank(seatPantryCard.getSeatId())) {
						return new KitchenResult(false, false, true, "该卡用于无座的订单，您是否需要重新绑定到本桌？");
					}
					seat = cacheService
							.getSeatById(seatPantryCard.getSeatId());
					if (seat != null) {
						break;
					}
				}
				if (seat != null) {
					return new KitchenResult(false, false, true, "该卡已经绑定到\""
							+ seat.getName() + "\"桌，您是否需要重新绑定到本桌？");
				}
			}
			// Bindings to other seats are marked invalid and saved, not deleted.
			for (SeatPantryCard seatPantryCard : seatPantryCards) {
				seatPantryCard.setIsValid(Base.FALSE);
				seatPantryCard.save();
			}
		}
		// The card relation is cleared in the DAO before the binding for the order's seat is
		// looked up and the bill is updated.
		kitchenDAO.clearCardRelation(cardNo);
		// A binding for this card and the order's seat (or for no seat) is created only when none
		// exists, so binding the same card at the same table again adds no duplicate row.
		qb = QueryBuilder.newInstance();
		qb.eq("PANTRYCARD", cardNo);
		if (StringUtils.isBlank(order.getSeatId())) {
			qb.isNull("SEATID");
		} else {
			qb.eq("SEATID", order.getSeatId());
		}
		int count = baseService.count(SeatPantryCard.class, qb);
		if (count == 0) {
			SeatPantryCard seatPantryCard = new SeatPantryCard();
			seatPantryCard.setPantryCard(cardNo);
			seatPantryCard.setSeatId(order.getSeatId());
			seatPantryCard.save();
		}
		// The card is set on the bill before addInstanceGetOp runs, so the relate operation
		// records the bill's current real quantity.
		instanceGetBill.setPantryCard(cardNo);
		addInstanceGetOp(instanceGetBill, InstanceGetOp.ACTION_RELATIVE);
		instanceGetBill.setOpUserId(Platform.getRealOpUserId());
		instanceGetBill.save();
		return new KitchenResult(true, false, false, null);
	}

	/**
	 * 
	 * @see com.elnolin.embed.service.IKitchenService#changeInstanceGetBill(java.lang.String,
	 *      java.lang.Short)
	 */
	@Override
	public InstanceGetBillVO changeInstanceGetBill(String cardNo,
			Short status) {
		// Only bills on this card below STATUS_END are matched, without the positive-quantity
		// filter used elsewhere.
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("PANTRYCARD", cardNo);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		List<InstanceGetBill> instanceGetBills =this.baseService.query(InstanceGetBill.class, qb);
		// Exactly one open bill must be on the card; with none, or with several, nothing changes
		// and null is returned.
		if(instanceGetBills!=null&&instanceGetBills.size()==1){
			InstanceGetBill instanceGetBill = instanceGetBills.get(0);
			short oldStatus = instanceGetBill.getStatus();
			// Status only moves forward: a scan that asks for the same or an earlier status leaves
			// the bill as it is, yet still records or touches the operation below.
			if (oldStatus < status) {
				instanceGetBill.setStatus(status);
				instanceGetBill.setOpUserId(Platform.getRealOpUserId());
				instanceGetBill.save();
			}

			// One operation row is kept per bill and action; a repeated scan only refreshes that
			// row's opTime instead of adding another.
			qb = QueryBuilder.newInstance();
			qb.eq("INSTANCEGETBILLID", instanceGetBill.getId());
			qb.eq("ACTION", status);

			List<InstanceGetOp> instanceGetOps = this.baseService.query(
					InstanceGetOp.class, qb);
			if (instanceGetOps == null || instanceGetOps.size() == 0) {
				InstanceGetOp instanceGetOp = new InstanceGetOp();
				instanceGetOp.setInstanceGetBillId(instanceGetBill.getId());
				instanceGetOp.setAction(status);
				instanceGetOp
						.setOpUserId(Platform.getOpUserId());
				instanceGetOp.setOpNum(instanceGetBill.getRealNum());
				instanceGetOp.save();
			} else {
				InstanceGetOp instanceGetOp = instanceGetOps.get(0);
				instanceGetOp.setOpTime(System.currentTimeMillis());
				instanceGetOp.save();
			}

			// 发放菜肴
			return buildInstanceGetBillVO(instanceGetBill);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.elnolin.embed.service.IKitchenService#relateInstanceGetBill(java.lang.String, boolean)
	 */
	@Override
	public KitchenResult relateInstanceGetBill(String instanceGetBillId,
			boolean isForce) {
        isForce = true;
		// Finishes a bill outright; it runs the same validity, status and order checks as the card
		// variant but uses no card and makes no seat binding.
		InstanceGetBill instanceGetBill = baseService.get(
				InstanceGetBill.class, instanceGetBillId);
		if (instanceGetBill == null) {
			return new KitchenResult(false, true, false,
					"数据已经被清空，请重新刷新本页面！");
		}
		if (!Base.TRUE.equals(instanceGetBill.getIsValid())
				|| Math.abs(instanceGetBill.getRealNum()) < 1e-05) {
			// 退菜
			return new KitchenResult(false, true, false,
					"该菜肴已经退菜，需要刷新本页面！");

		}
		if (!InstanceGetBill.STATUS_CONFIRM.equals(instanceGetBill
				.getStatus())) {
			// 菜肴非待关联状态
			return new KitchenResult(false, true, false, "该菜肴非待关联状态，需要刷新本页面！");
		}

		String orderId = instanceGetBill.getOrderId();
		Order order = baseService.get(Order.class, orderId);

		if (order == null) {
			return new KitchenResult(false, true, false,
					"订单已经被清空，需要重新刷新本页面！");
		}
		if (!Order.STATUS_COMMON.equals(order.getStatus())) {

			return new KitchenResult(false, true, false, "订单已经发生变更，请重新刷新本页面！");
		}
		// The END operation is recorded before the status is changed; addInstanceGetOp leaves an
		// existing END row untouched.
		addInstanceGetOp(instanceGetBill, InstanceGetOp.ACTION_END);
		instanceGetBill.setStatus(InstanceGetBill.STATUS_END);
		instanceGetBill.setOpUserId(Platform.getRealOpUserId());
		instanceGetBill.save();
		return new KitchenResult(true, false, false, null);
	}
	
	/**
	 * Keeps at most one operation per bill and action. The first call inserts it with the bill's
	 * real quantity. Later calls update that quantity, except for ACTION_END, where the first row
	 * and its quantity are kept.
	 */
	private void addInstanceGetOp(InstanceGetBill instanceGetBill,Short action){
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.eq("INSTANCEGETBILLID", instanceGetBill.getId());
		qb.eq("ACTION", action);

		List<InstanceGetOp> instanceGetOps = baseService.query(InstanceGetOp.class,
				qb);
		if(instanceGetOps==null||instanceGetOps.isEmpty()){
			InstanceGetOp instanceGetOp = new InstanceGetOp();
			instanceGetOp.setAction(action);
			instanceGetOp.setInstanceGetBillId(instanceGetBill.getId());
			instanceGetOp.setOpNum(instanceGetBill.getRealNum());
			instanceGetOp.save();
		}else{
			if(InstanceGetOp.ACTION_END.equals(action)){
				return;
			}
			InstanceGetOp instanceGetOp = instanceGetOps.iterator().next();
			instanceGetOp.setOpNum(instanceGetBill.getRealNum());
			instanceGetOp.save();
		}
	}

	/* (non-Javadoc)
	 * @see com.elnolin.embed.service.IKitchenService#countInstanceGetBill(java.lang.String)
	 */
	@Override
	public int countInstanceGetBill(String pantryPointId){
		// Counts with the same filter as queryKitchOrders, so the two totals agree for the same
		// pantry point.
		QueryBuilder qb = QueryBuilder.newInstance();
		if (StringUtils.isNotBlank(pantryPointId)) {
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
		qb.isNull("PANTRYCARD");


		qb.eq("STATUS", InstanceGetBill.STATUS_CONFIRM);


		qb.gt("REALNUM", 0D);

		return this.baseService.count(InstanceGetBill.class, qb);
	}

	/**
	 * 
	 * @see com.elnolin.embed.service.IKitchenService#queryKitchMessages(java.lang.String)
	 */
	@Override
	public List<KitchenMessage> queryKitchMessages(String pantryPointId){
		// Reads the 40 newest messages from the last 30 minutes. The pantryPointId argument is not
		// used in the query.
		QueryBuilder qb = QueryBuilder.newInstance();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -30);
		qb.gt("OPTIME", c.getTimeInMillis());
		qb.orderByDesc("OPTIME");

		List<MsgBill> printBills = this.baseService.queryForList(MsgBill.class, qb, 0, 40);
		List<KitchenMessage> result = new ArrayList<KitchenMessage>();
		// Newest records come first. Order-level actions are keyed by order id and action, so only
		// the newest of each kind is shown per order.
		Set<String> processed = new HashSet<String>();
		//退菜消息，按订单合并
		Map<String, KitchenMessage> printBillMap = new HashMap<String, KitchenMessage>();
		//单菜催菜消息，按订单合并
		Map<String, KitchenMessage> msgBillMap = new HashMap<String, KitchenMessage>();
		// Item-level returns and item rushes are merged per order when they fall within 2000 ms of
		// the message already built for that order.
		for (MsgBill msgBill : printBills) {
			if (PrintBill.ORDER_CHANGE_SEAT.equals(msgBill.getAction())) {
				// 换桌
				String key = String.format("%s_%d", msgBill.getOrderId(),
						msgBill.getAction());
				// A repeated seat change for the same order within the window is skipped, since
				// the newer record has already been shown.
				if (processed.contains(key)) {
					continue;
				}
				KitchenMessage kitchenMessage = new KitchenMessage();
				kitchenMessage.setType(PrintBill.ORDER_CHANGE_SEAT);
				kitchenMessage.setOpTime(msgBill.getOpTime());
				// The message text shows the order's current seat code, read from the Order rather
				// than from the record, or the empty-table wording when the order has no seat or
				// its seat is not cached.
				Order order = this.baseService.get(Order.class,
						msgBill.getOrderId());
				kitchenMessage.setOrderCode(order.getCode().toString());


				String oldSeatId =msgBill.getOldSeatId();
				if (StringUtils.isNotBlank(oldSeatId)) {
					Seat seat = this.cacheService.getSeatById(oldSeatId);
					if (seat != null) {
						kitchenMessage.setSeatName(seat.getName());
					}
				}
				String msg = "换桌到%s";
				String seatName = "空桌";
				if (StringUtils.isNotBlank(order.getSeatId())) {
					Seat newSeat = this.cacheService.getSeatById(order.getSeatId());
					if (newSeat != null) {
						seatName = newSeat.getCode();
					}
				}
				kitchenMessage.setMessage(String.format(msg, seatName));
				result.add(kitchenMessage);
				processed.add(key);

			} else if (PrintBill.ORDER_COMBINE.equals(msgBill.getAction())) {
				// 并单
				String key = String.format("%s_%d", msgBill.getOldOrderId(),
						msgBill.getAction());
				if (processed.contains(key)) {
					continue;
				}
				KitchenMessage kitchenMessage = new KitchenMessage();
                kitchenMessage.setType(PrintBill.ORDER_COMBINE);
                kitchenMessage.setOpTime(msgBill.getOpTime());
				Order order = this.baseService.get(Order.class,
						msgBill.getOldOrderId());
				kitchenMessage.setOrderCode(order.getCode().toString());
				String oldSeatId =msgBill.getOldSeatId();

				Order newOrder = this.baseService.get(Order.class,
						msgBill.getOrderId());
				if (StringUtils.isNotBlank(oldSeatId)) {
					Seat seat = this.cacheService.getSeatById(oldSeatId);
					kitchenMessage.setSeatName(seat == null ? null : seat.getName());
				}
				String msg = "并单到%s桌，No.%d";
				String seatName = "空桌";
				if (StringUtils.isNotBlank(newOrder.getSeatId())) {
					Seat newSeat = this.cacheService.getSeatById(newOrder.getSeatId());
					if (newSeat != null) {
						seatName = newSeat.getCode();
					}
				}
				kitchenMessage.setMessage(String.format(msg, seatName,newOrder.getCode()));
				result.add(kitchenMessage);
				processed.add(key);
			}else if (PrintBill.ORDER_URGENCY.equals(msgBill.getAction())) {
				// 整单催
                String key = String.format("%s_%d", msgBill.getOrderId(),
                        msgBill.getAction());
                if (processed.contains(key)) {
                    continue;
                }
                KitchenMessage kitchenMessage = new KitchenMessage();
                kitchenMessage.setType(PrintBill.ORDER_URGENCY);
                kitchenMessage.setOpTime(msgBill.getOpTime());
                // A whole-order rush shows the seat name from the order's current seat.
                Order order = this.baseService.get(Order.class,
                        msgBill.getOrderId());
                kitchenMessage.setOrderCode(order.getCode().toString());
                String seatId =order.getSeatId();
                if (StringUtils.isNotBlank(seatId)) {
                    Seat seat = this.cacheService.getSeatById(seatId);
                    kitchenMessage.setSeatName(seat == null ? null : seat.getName());
                }
                String msg = "整单催菜";
                kitchenMessage.setMessage(msg);
                result.add(kitchenMessage);
                processed.add(key);
            } else if(PrintBill.INSTANCE_MINUS.equals(msgBill.getAction())){
				// Item returns are grouped by order id in printBillMap, kept apart from rushes in
				// msgBillMap, so a return and a rush never merge.
				String key =msgBill.getOrderId();

				Instance instance = baseService.get(Instance.class, msgBill.getInstanceId());
				StringBuilder msg =new StringBuilder();
				// The line reads name, bought quantity and unit, plus the account quantity in
				// brackets when a different account unit is set. For example Fish, 2, pc and 1.5
				// kg give Fish2pc(1.5kg).
				msg.append(instance.getName()).append(msgBill.getBuyNumber())
						.append(instance.getUnit());
				if(StringUtils.isNotBlank(instance.getAccountUnit()) &&!instance.getAccountUnit().equals(instance.getUnit())){
					msg.append("(").append(msgBill.getAccountNumber()).append(instance.getAccountUnit()).append(")");
				}
				if(printBillMap.containsKey(key)){
					KitchenMessage kitchenMessage = printBillMap.get(key);
					// The gap is measured from the message's own opTime, the newest merged record.
					// Records at 10000, 9000 and 7500 ms merge the 9000 one (gap 1000), but 7500
					// starts a new message (gap 2500), which then replaces the map entry.
					if(Math.abs(kitchenMessage.getOpTime()-msgBill.getOpTime())<2000){
						//2秒内
						kitchenMessage.addMessage(msg.toString());
						continue;
					}
				}
				// The order comes from the instance's orderId, not from the message record.
				Order order = baseService.get(Order.class, instance.getOrderId());
				KitchenMessage kitchenMessage = new KitchenMessage();
				kitchenMessage.setOrderCode(order.getCode().toString());
				String seatId =order.getSeatId();
				if (StringUtils.isNotBlank(seatId)) {
					Seat seat = this.cacheService.getSeatById(seatId);
					kitchenMessage.setSeatName(seat == null ? null : seat.getName());
				}
				kitchenMessage.setOpTime(msgBill.getOpTime());
				kitchenMessage.setType(PrintBill.INSTANCE_MINUS);
				kitchenMessage.setMessage(msg.toString());
				result.add(kitchenMessage);
				printBillMap.put(key, kitchenMessage);
			}else if(PrintBill.INSTANCE_URGENCY.equals(msgBill.getAction())){
				String key =msgBill.getOrderId();

				Instance instance = baseService.get(Instance.class, msgBill.getInstanceId());
				StringBuilder msg =new StringBuilder();
				msg.append(instance.getName());
				// Rushes follow the same 2000 ms merge as returns but list only the dish names.
				if(msgBillMap.containsKey(key)){
					KitchenMessage kitchenMessage = msgBillMap.get(key);
					if(Math.abs(kitchenMessage.getOpTime()-msgBill.getOpTime())<2000){
						//2秒内
						kitchenMessage.addMessage(msg.toString());
						continue;
					}
				}
				Order order = baseService.get(Order.class, instance.getOrderId());
				KitchenMessage kitchenMessage = new KitchenMessage();
				kitchenMessage.setOrderCode(order.getCode().toString());
				String seatId =order.getSeatId();
				if (StringUtils.isNotBlank(seatId)) {
					Seat seat = this.cacheService.getSeatById(seatId);
					kitchenMessage.setSeatName(seat == null ? null : seat.getName());
				}
				kitchenMessage.setOpTime(msgBill.getOpTime());
				kitchenMessage.setType(PrintBill.INSTANCE_URGENCY);
				kitchenMessage.setMessage(msg.toString());
				result.add(kitchenMessage);
				msgBillMap.put(key,kitchenMessage);
			}
		}
		// build() runs on each message only after all merging is done, so appended lines are
		// included.
		for(KitchenMessage kitchenMessage:result){
			kitchenMessage.build();
		}
		return result;
	}

    /* (non-Javadoc)
     * @see com.elnolin.embed.service.IKitchenService#getPantrys()
     */
    @Override
    public List<Pantry> getPantrys() {
        // Returns every pantry, sorted by name.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.orderByAsc("NAME");
        return this.baseService.query(Pantry.class, qb);
    }

    /* (non-Javadoc)
     * @see com.elnolin.embed.service.IKitchenService#changeInstanceGetBillSeat(java.lang.String, java.lang.String)
     */
    @Override
    public void changeInstanceGetBillSeat(String orderId, String targetSeat) {
        // Copies the target seat's name onto the order's open bills. A blank target or an unknown
        // seat clears the name to null.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.lt("STATUS", InstanceGetBill.STATUS_END);
        qb.gt("REALNUM", 0d);
        qb.eq("ORDERID", orderId);
        List<InstanceGetBill> instanceGetBills=this.baseService.query(InstanceGetBill.class, qb);
        if(instanceGetBills != null && !instanceGetBills.isEmpty()){
            String seatName = null;
            if(StringUtils.isNotBlank(targetSeat)){
                Seat seat =this.cacheService.getSeatById(targetSeat);
                if(seat != null){
                    seatName=seat.getName();
                }
            }
            for(InstanceGetBill instanceGetBill:instanceGetBills){
                instanceGetBill.setSeatName(seatName);
                instanceGetBill.save();
            }
        }
        
    }

    /**
     * 并单
     * @see com.elnolin.embed.service.IKitchenService#mergeOrder(java.lang.String, java.lang.String)
     */
    @Override
    public void mergeOrder(String sourceId, String targetId) {
        // Moves open bills from the source order to the target order and gives them the target
        // seat's name. An empty source returns before the target is checked.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.lt("STATUS", InstanceGetBill.STATUS_END);
        qb.gt("REALNUM", 0d);
        qb.eq("ORDERID", sourceId);
        List<InstanceGetBill> instanceGetBills = this.baseService.query(InstanceGetBill.class, qb);
        if(instanceGetBills == null || instanceGetBills.isEmpty()){
            return ;
        }
        Order order = this.baseService.get(Order.class, targetId);
        // A missing target order throws BizException before any bill is changed.
        if(order == null){
            throw new BizException("目的单不存在！");
        }
        String seatName =null;
        if(StringUtils.isNotBlank(order.getSeatId())){
            Seat seat = this.cacheService.getSeatById(order.getSeatId());
            if(seat != null){
                seatName = seat.getName();
            }
        }
        for(InstanceGetBill instanceGetBill:instanceGetBills){
            instanceGetBill.setOrderId(targetId);
            instanceGetBill.setSeatName(seatName);
            instanceGetBill.save();
        }
        
    }

    /**
     * 退菜
     */
    public void updateInstanceNumber(String instanceId, Double accountNumber) {
        // Brings the open bills of one instance to a new total account quantity by putting the
        // whole difference on the last bill the query returned.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.lt("STATUS", InstanceGetBill.STATUS_END);
        qb.gt("REALNUM", 0d);
        qb.eq("INSTANCEID", instanceId);
        List<InstanceGetBill> instanceGetBills =this.baseService.query(InstanceGetBill.class, qb);
        if(instanceGetBills == null || instanceGetBills.isEmpty()){
            return ;
        }
        InstanceGetBill ib=null;
        Double oldNum = 0d;
        for(InstanceGetBill instanceGetBill:instanceGetBills){
            ib = instanceGetBill;
            oldNum +=instanceGetBill.getRealAccountNum();
        }
        // Example: open bills of 2 and 3 give oldNum 5. A new total of 4 adds -1 to the last
        // bill's origin quantity, then its real quantity is recomputed. Differences up to 1e-05
        // are ignored.
        if(Math.abs(accountNumber-oldNum)>1e-05){
            ib.setOriginAccountNum(NumberUtils.round(ib.getOriginAccountNum()+accountNumber-oldNum));
            ib.refreshRealAccountNum();
            ib.save();
        }
        
    }

    /**
     * 获取制作单
     * @see com.elnolin.embed.service.IKitchenService#getOrderInstanceGetBills(java.lang.String)
     */
    @Override
    public List<InstanceGetBill> getOrderInstanceGetBills(String orderId) {
        // Returns every bill of the order in any status, the finished and returned ones included.
        QueryBuilder qb = QueryBuilder.newInstance();
        qb.eq("ORDERID", orderId);
        return this.baseService.query(InstanceGetBill.class, qb);
    }

    /**
     * Pages through bills last handled by one user, newest operation first, optionally limited to
     * one pantry point and to a keyword matched in the menu name or card. A blank user id returns
     * null.
     */
    @Override
    public Page<InstanceGetBill> queryOperatedInstanceGetBill(String pantryId,
            String keyword, int pageNum, int pageSize, String opUserId) {

		if(StringUtils.isNotBlank(opUserId)){
            QueryBuilder qb = QueryBuilder.newInstance();
            qb.eq("OPUSERID", opUserId);

            if (StringUtils.isNotBlank(pantryId) ){
                qb.eq("PANTRYPOINTID", pantryId);
            }
            // 按菜名或卡号模糊查询，单引号转义以防注入
            if (StringUtils.isNotBlank(keyword)) {
                // Doubling single quotes keeps a quote typed in the keyword inside the LIKE string
                // literal.
                String escapedKeyword = keyword.replace("'", "''");
                qb.addSql("(MENUNAME like '%" + escapedKeyword + "%' or " + "PANTRYCARD" + " like '%" + escapedKeyword + "%')");
            }
            qb.orderByDesc("OPTIME");
            return this.baseService.query(InstanceGetBill.class, qb, pageNum, pageSize);
        }
        return null;
    }

	/**
	 * Returns a bill's operation history, oldest first.
	 */
	@Override
	public List<InstanceGetOp> getInstanceGetOps(String instanceGetBillId) {
		QueryBuilder qb =QueryBuilder.newInstance();
		qb.eq("INSTANCEGETBILLID", instanceGetBillId);
		qb.orderByAsc("OPTIME");
		return this.baseService.query(InstanceGetOp.class, qb);
    }

	@Override
	public void endOrder(String orderId) {
		// Closes every open bill of the order with STATUS_END_PAY. Each bill gets a new operation
		// row, with no check for an existing one, unlike addInstanceGetOp.
		QueryBuilder qb = QueryBuilder.newInstance();
        qb.lt("STATUS", InstanceGetBill.STATUS_END);
        qb.gt("REALNUM", 0d);
        qb.eq("ORDERID", orderId);
        List<InstanceGetBill> instanceGetBills =this.baseService.query(InstanceGetBill.class, qb);
        for(InstanceGetBill instanceGetBill:instanceGetBills){
        	instanceGetBill.setStatus(InstanceGetBill.STATUS_END_PAY);
        	instanceGetBill.save();
        	InstanceGetOp op = new InstanceGetOp();
        	op.setAction(InstanceGetBill.STATUS_END_PAY);
        	op.setInstanceGetBillId(instanceGetBill.getId());
        	op.setOpNum(instanceGetBill.getRealNum());
        	op.save();
        }
	}

	@Override
	public  Page<InstanceGetBill> getPageInstanceGetBills(String pantryPointId,int time,int pageNum,int pageSize){
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.gt("REALNUM", 0D);

		if(StringUtils.isNotBlank(pantryPointId)){
			qb.eq("PANTRYPOINTID", pantryPointId);
		}
		Calendar c =Calendar.getInstance();
		c.add(Calendar.MINUTE, 0-time);
		qb.eq("ISWAIT", Base.FALSE);
		qb.lt("CREATETIME", c.getTimeInMillis());
		qb.orderByAsc("CREATETIME");

		Page<InstanceGetBill> result = this.baseService.query(InstanceGetBill.class, qb, pageNum, pageSize);
		List<InstanceGetBill> instanceGetBills = result.getRecords();
		if(instanceGetBills==null||instanceGetBills.isEmpty()){
			return result;
		}
		// Used time is refreshed on the returned page only, after the query, so it reflects the
		// moment of the call.
		for(InstanceGetBill instanceGetBill:instanceGetBills){
			instanceGetBill.refreshUsedTime();
		}
		return result;
	}

	@Override
	public String getPrintMessage(String instanceGetBillId) {

		// Builds one pipe-separated print record. Fields in order: the literal 10, area-seat,
		// people count, order number, quantity, menu name, make, spec, taste, memo, print time,
		// pantry, plan, parent dish, unit price, total price, worker; each is followed by a pipe.
		InstanceGetBill instanceGetBill = this.baseService.get(InstanceGetBill.class, instanceGetBillId);
		// Missing or invalid bills produce no print record, and the caller gets null.
		if(instanceGetBill==null||Base.FALSE.equals(instanceGetBill.getIsValid())){
			return null;
		}
		Order order = this.baseService.get(Order.class, instanceGetBill.getOrderId());
		StringBuilder sb =new StringBuilder();
		sb.append("10").append("|");
		// Area and seat share one field: "Area-Seat", just the area with its dash, or just the
		// seat name.
		if(StringUtils.isNotBlank(instanceGetBill.getAreaId())){
			Area area = this.cacheService.getAreaById(instanceGetBill.getAreaId());
			if(area!=null){
				sb.append(area.getName()).append("-");
			}
		}
		if(StringUtils.isNotBlank(instanceGetBill.getSeatName())){
			sb.append(instanceGetBill.getSeatName());
		}
		sb.append("|");
		sb.append(order.getPeopleCount()).append("|");
		sb.append(order.getCode()).append("|");
		// Quantity and account quantity share one field with no separator, the second part present
		// only when a different account unit is set.
		sb.append(instanceGetBill.getRealNum()).append(instanceGetBill.getUnit());
		if (StringUtils.isNotBlank(instanceGetBill.getAccountUnit()) && !instanceGetBill.getAccountUnit().equals(instanceGetBill.getUnit())) {
			sb.append(instanceGetBill.getRealAccountNum()).append(instanceGetBill.getAccountUnit());
		}
		sb.append("|");
		// A waiting bill gets the "(待)" marker put in front of its menu name.
		if(Base.TRUE.equals(instanceGetBill.getIsWait())){
			sb.append("(待)");
		}
		sb.append(instanceGetBill.getMenuName()).append("|");
		addBracketsContent(sb, instanceGetBill.getMakeName());
		addBracketsContent(sb, instanceGetBill.getSpecName());
		addBracketsContent(sb, instanceGetBill.getTaste());

		addContent(sb, order.getMemo());
		Calendar c = Calendar.getInstance();
		// DF is a shared static SimpleDateFormat, and that class is not thread-safe, so formatting
		// is done under its lock; NF is guarded the same way below.
		synchronized (DF) {
			addContent(sb, DF.format(c.getTime()));
		}

		String pantryPoint = null;
		String pantryPointId = instanceGetBill.getPantryPointId();
		if (StringUtils.isNotBlank(pantryPointId)) {
			Pantry pantry = this.cacheService.getPantryById(pantryPointId);
			if (pantry != null) {
				pantryPoint = pantry.getName();
			}
		}
		addContent(sb, pantryPoint);


		String prodPlanId = instanceGetBill.getProdPlanId();
		String planName = null;
		if (StringUtils.isNotBlank(prodPlanId)) {
			ProducePlan producePlan = this.cacheService.getProducePlanById(prodPlanId);
			if (producePlan != null) {
				planName = producePlan.getName();
			}
		}
		addContent(sb, planName);
		Instance instance = this.baseService.get(Instance.class, instanceGetBill.getInstanceId());
		// Each of the three branches writes exactly three fields (parent name, price, total), so
		// later columns keep fixed positions. A child dish shows its parent's name with empty
		// prices; a top-level dish shows an empty parent field, then prices.
		if(instance!=null&&StringUtils.isNotBlank(instance.getParentId())){
			Instance parent =this.baseService.get(Instance.class, instance.getParentId());
			if(parent!=null){
				addContent(sb, parent.getName());
			}
			sb.append("|");//价格
			sb.append("|");//总价
		}else if(instance!=null){
			sb.append("|");
			Double price = instance.getPrice();
			synchronized (NF) {
				addContent(sb, NF.format(price));
				// Total is unit price times real account quantity. For example, price 3 and
				// quantity 1.5 give 3|4.5| with the "#.##" pattern.
				addContent(sb, NF.format(price * instanceGetBill.getRealAccountNum()));
			}
		}else{
			sb.append("|");
			sb.append("|");
			sb.append("|");
		}
		// The worker field is the cached user's name; when the worker id is blank or not found it
		// is left empty, and the trailing pipe is still written.
		if(StringUtils.isNotBlank(instanceGetBill.getWorkerId())){
			User user = this.cacheService.getUserById(instanceGetBill.getWorkerId());
			if(user!=null){
				sb.append(user.getName());
			}
			sb.append("|");
		}else{
			sb.append("|");
		}
		return sb.toString();
	}

	/**
	 * Appends the value only when it is not blank, then always appends a pipe, so empty values
	 * still keep their column.
	 */
	private void addBracketsContent(StringBuilder sb, String add) {
		if (StringUtils.isNotBlank(add)) {
			sb.append(add);
		}
		sb.append("|");
	}

	/**
	 * Like addBracketsContent: a blank value still produces an empty field followed by its pipe.
	 */
	private void addContent(StringBuilder sb, String add) {
		if (StringUtils.isNotBlank(add)) {
			sb.append(add);
		}
		sb.append("|");
	}
	/* (non-Javadoc)
	 * @see com.elnolin.embed.service.IKitchenService#queryInstanceGetBills(java.lang.String)
	 */
	@Override
	public List<InstanceGetBill> queryInstanceGetBills(String pantryCardCode) {
		// A blank card code returns null. Otherwise the code is trimmed, and every bill ever bound
		// to that card is returned oldest first, in any status.
		if(StringUtils.isBlank(pantryCardCode)){
			return null;
		}
		QueryBuilder qb =QueryBuilder.newInstance();
		qb.eq("PANTRYCARD", StringUtils.trimToEmpty(pantryCardCode));
		qb.orderByAsc("CREATETIME");
		return this.baseService.query(InstanceGetBill.class, qb);
	}

	/**
	 * Wraps the bill with its order's memo, order number and people count. When the order is
	 * missing, those fields are left unset and the wrapper is still returned.
	 */
	private InstanceGetBillVO buildInstanceGetBillVO(InstanceGetBill instanceGetBill){
		if(instanceGetBill==null){
			return null ;
		}
		InstanceGetBillVO instanceGetBillVO = new InstanceGetBillVO();
		instanceGetBillVO.setInstanceGetBill(instanceGetBill);
		Order order = this.baseService.get(Order.class,instanceGetBill.getOrderId());
		if(order!=null) {
			instanceGetBillVO.setMemo(order.getMemo());
			instanceGetBillVO.setOrderCode(order.getCode());
			instanceGetBillVO.setPeopleCount(order.getPeopleCount());
		}
		return instanceGetBillVO;
	}
}
