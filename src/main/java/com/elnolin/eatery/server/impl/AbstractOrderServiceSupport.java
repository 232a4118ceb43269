package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.bo.BaseDiff;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.ILogDAO;
import com.elnolin.eatery.server.dao.ISystemDAO;
import com.elnolin.eatery.server.internal.IOrderCodeGeneratorService;
import com.elnolin.eatery.server.internal.IOrderInternalService;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.AreaFeePlan;
import com.elnolin.eatery.work.bo.FeePlan;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;
import com.elnolin.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * What the order, seat and suit services share (the shop server's counterpart of the cash
 * register's internal order, instance and instance-change services): order checks, seat counts,
 * stock balances, and for every sent or returned dish its bill record (InstanceBill), kitchen
 * print order (PrintBill, printed after commit), kitchen message (MsgBill) and pick-up bill
 * (InstanceGetBill).
 */
abstract class AbstractOrderServiceSupport {

	/** 自定义菜的菜肴ID */
	protected static final String SELF_MENU_ID = "0";

	@Autowired(required = true)
	protected IBaseDAO baseDAO;

	@Autowired(required = true)
	protected IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	protected ISystemDAO systemDAO;

	@Autowired(required = true)
	protected ILogDAO logDAO;

	@Autowired(required = true)
	protected IOrderInternalService orderInternalService;

	@Autowired(required = true)
	protected IOrderCodeGeneratorService orderCodeGeneratorService;

	protected final <T> QueryBuilder<T> query(Class<T> clazz) {
		return queryBuilderFactory.createQueryBuilder(clazz);
	}

	/**
	 * Inserts a new row; rows of an entity take the current entity id when they have none.
	 */
	protected final <T extends Base> T insert(T object) {
		if (object instanceof BaseDiff && ((BaseDiff) object).getEntityId() == null) {
			((BaseDiff) object).setEntityId(Platform.getEntityId());
		}
		return baseDAO.save(object);
	}

	/**
	 * Updates the row; refuses when somebody else changed it since it was read.
	 */
	protected final void modify(Base object) {
		if (baseDAO.update(object) == 0) {
			throw new BizValidateException("数据已经被其他人修改,请刷新后重试!");
		}
	}

	/**
	 * Refuses an operation that carries a version when the row has another one.
	 */
	protected static void assertVersion(Base object, Integer lastVer) {
		if (lastVer != null && object.getLastVer() != null && !lastVer.equals(object.getLastVer())) {
			throw new BizValidateException("数据已经被其他人修改,请刷新后重试!");
		}
	}

	protected final boolean isConfigTrue(String code, boolean defaultValue) {
		return "1".equals(systemDAO.queryConfigValue(code, defaultValue ? "1" : "0"));
	}

	protected final Date currentBizDate() {
		return systemDAO.getCurrentBizDate();
	}

	/**
	 * The order, refused when missing, cancelled, merged or ended.
	 */
	protected final Order assertOrderActive(String orderId) {
		return orderInternalService.getOrderById(orderId);
	}

	/**
	 * Refuses when the order's bill has a payment (other than a reservation deposit).
	 */
	protected final void assertOrderNotPay(String orderId) {
		orderInternalService.cancelOrderById(orderId);
	}

	/**
	 * Only a dish still waiting to be sent can be edited.
	 */
	protected static void assertInstanceCanEdit(Instance instance) {
		if (instance == null) {
			throw new BizException("您要修改的菜目不存在!");
		}
		if (Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			throw new BizException("您要修改的菜目已经作退菜处理,不能修改!");
		}
		if (Base.FALSE.equals(instance.getIsValid())) {
			throw new BizException("您要修改的菜目已经删除,不能修改!");
		}
		if (!Instance.STATUS_WAIT_SEND.equals(instance.getStatus())) {
			throw new BizException("您要修改的菜目不是待确认状态,不能修改!");
		}
	}

	/**
	 * Adds people and orders to the seat's status (creating it); nothing for a blank seat.
	 */
	protected final void seatStatusChange(String seatId, int peopleDelta, int orderDelta) {
		if (!StringUtil.isEmpty(seatId)) {
			orderInternalService.updateOrderStatus(seatId, Integer.valueOf(peopleDelta), Integer.valueOf(orderDelta));
		}
	}

	protected final Seat getSeat(String seatId) {
		return StringUtil.isEmpty(seatId) ? null : baseDAO.get(Seat.class, seatId);
	}

	/**
	 * The area of the order's seat; null without seat.
	 */
	protected final String seatAreaId(Order order) {
		Seat seat = order == null ? null : getSeat(order.getSeatId());
		return seat == null ? null : seat.getAreaId();
	}

	/**
	 * The first fee plan of the area valid now (dates, minutes of the day, week days).
	 */
	protected final FeePlan currentFeePlan(String areaId) {
		if (StringUtil.isEmpty(areaId)) {
			return null;
		}
		QueryBuilder<AreaFeePlan> qb = query(AreaFeePlan.class);
		qb.eq("AREAID", areaId);
		qb.eq("ISVALID", Base.TRUE);
		List<AreaFeePlan> plans = baseDAO.query(AreaFeePlan.class, qb);
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		for (AreaFeePlan plan : plans) {
			if (Base.TRUE.equals(plan.getIsDate())
					&& ((plan.getStartDate() != null && plan.getStartDate().after(now))
					|| (plan.getEndDate() != null && plan.getEndDate().before(now)))) {
				continue;
			}
			if (Base.TRUE.equals(plan.getIsTime())
					&& ((plan.getStartTime() != null && plan.getStartTime() > minute)
					|| (plan.getEndTime() != null && plan.getEndTime() < minute))) {
				continue;
			}
			if (!StringUtil.isEmpty(plan.getWeekDay()) && !plan.getWeekDay().contains(weekday)) {
				continue;
			}
			FeePlan feePlan = baseDAO.get(FeePlan.class, plan.getFeePlanId());
			if (feePlan != null && Base.TRUE.equals(feePlan.getIsValid())) {
				return feePlan;
			}
		}
		return null;
	}

	/**
	 * Gives the order its inner (kitchen) code once a dish of it goes to the kitchen.
	 */
	protected final void ensureInnerCode(Order order) {
		if (StringUtil.isEmpty(order.getInnerCode())) {
			order.setInnerCode(orderCodeGeneratorService.generateOrderCode(currentBizDate()));
			modify(order);
		}
	}

	/**
	 * The valid, not returned children of a suit.
	 */
	protected final List<Instance> suitChildren(String suitInstanceId) {
		QueryBuilder<Instance> qb = query(Instance.class);
		qb.eq("PARENTID", suitInstanceId);
		qb.ne("STATUS", Instance.STATUS_CANCEL);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		return baseDAO.query(Instance.class, qb);
	}

	/**
	 * Moves the day's remaining quantity of a dish (MenuBalance) by the ordered quantity (by buy
	 * or by account number, as the balance counts). With isLimit an order beyond the remaining
	 * quantity is refused.
	 */
	protected final void processMenuBalance(String menuId, Short instanceStatus, Double buyNumber, Double number,
			boolean isLimit) {
		if (menuId == null || SELF_MENU_ID.equals(menuId)) {
			return;
		}
		double buy = buyNumber == null ? 0d : buyNumber.doubleValue();
		double account = number == null ? 0d : number.doubleValue();
		if (buy == 0 && account == 0) {
			return;
		}
		QueryBuilder<MenuBalance> qb = query(MenuBalance.class);
		qb.eq("MENUID", menuId);
		qb.eq("ISVALID", Base.TRUE);
		List<MenuBalance> list = baseDAO.query(MenuBalance.class, qb);
		if (list.isEmpty()) {
			return;
		}
		MenuBalance menuBalance = list.get(0);
		Menu menu = baseDAO.get(Menu.class, menuId);
		String menuName = menu == null ? "" : menu.getName();
		boolean byBuy = MenuBalance.MODE_BY_BUY.equals(menuBalance.getCalMode());
		double change = byBuy ? buy : account;
		// Returned dishes go back to the balance only when the dish says so.
		if (!Instance.STATUS_WAIT_SEND.equals(instanceStatus) && change < 0 && menu != null
				&& Base.FALSE.equals(menu.getBalanceMode())) {
			return;
		}
		if (change < 0) {
			isLimit = false;
		}
		double balance = NumberUtils.nullToZero(menuBalance.getBalanceNum()).doubleValue();
		if (MenuBalance.BALANCE_MODE_BY_HANDLER.equals(menuBalance.getBalanceMode())) {
			// 手动沽清: a negative balance means unlimited, else the dish is sold out
			if (balance >= 0 && isLimit) {
				throw new BizException(menuName + "菜品剩余数量不够，操作失败！");
			}
		} else if (MenuBalance.BALANCE_MODE_BY_AUTO.equals(menuBalance.getBalanceMode())) {
			if (balance < 1e-5 && isLimit) {
				throw new BizException(menuName + "菜品剩余数量不够，操作失败！");
			}
			if (change == 0) {
				return;
			}
			menuBalance.setBalanceNum(NumberUtils.round(Double.valueOf(balance - change)));
			if (menuBalance.getBalanceNum().doubleValue() < 0 && isLimit) {
				throw new BizException(menuName + "菜品剩余数量不够，操作失败！");
			}
			modify(menuBalance);
		}
	}

	/**
	 * The balance of a suit and of its children when the suit's number changes from oldNumber to
	 * number.
	 */
	protected final void processSuitMenuBalance(String suitInstanceId, Short instanceStatus, Double number,
			Double oldNumber, String menuId, boolean isLimit) {
		Double change = NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(number).doubleValue()
				- NumberUtils.nullToZero(oldNumber).doubleValue()));
		processMenuBalance(menuId, instanceStatus, change, change, isLimit);
		for (Instance child : suitChildren(suitInstanceId)) {
			processMenuBalance(child.getMenuId(), child.getStatus(),
					NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(child.getNum()).doubleValue() * change)),
					NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(child.getAccountNum()).doubleValue() * change)),
					isLimit);
		}
	}

	/**
	 * A dish (or more of it) went to the kitchen: bill record, kitchen print and pick-up bill.
	 */
	protected final void addInstanceChange(String instanceId, String areaId, Integer opNum, Double buyNumber,
			Double number, boolean isPrint, String operatorId) {
		Instance instance = baseDAO.get(Instance.class, instanceId);
		addInstanceBill(instance, areaId, opNum, buyNumber, number, InstanceBill.OPTYPE_ADD, operatorId, null);
		addPrintBill(instance, buyNumber, number, isPrint, operatorId, PrintBill.INSTANCE_ADD);
		addInstanceGetBill(instance, areaId, buyNumber, number, operatorId);
	}

	/**
	 * A sent dish (or part of it) was taken back: bill record, kitchen print and message, and the
	 * pick-up bills reduced.
	 */
	protected final void removeInstanceChange(String instanceId, String areaId, Integer opNum, Double buyNumber,
			Double number, boolean isPrint, String operatorId, String memo) {
		Instance instance = baseDAO.get(Instance.class, instanceId);
		addInstanceBill(instance, areaId, opNum, buyNumber, number, InstanceBill.OPTYPE_DELETE, operatorId, memo);
		addPrintBill(instance, buyNumber, number, isPrint, operatorId, PrintBill.INSTANCE_MINUS);
		reduceInstanceGetBills(instance, Double.valueOf(Math.abs(NumberUtils.nullToZero(buyNumber).doubleValue())),
				Double.valueOf(Math.abs(NumberUtils.nullToZero(number).doubleValue())));
	}

	private void addInstanceBill(Instance instance, String areaId, Integer opNum, Double buyNumber, Double number,
			Short opType, String operatorId, String memo) {
		double buy = NumberUtils.nullToZero(buyNumber).doubleValue();
		double account = NumberUtils.nullToZero(number).doubleValue();
		if (buy == 0 && account == 0) {
			return;
		}
		InstanceBill instanceBill = new InstanceBill();
		instanceBill.setOpNum(opNum);
		instanceBill.setOpType(opType);
		instanceBill.setInstanceId(instance.getId());
		instanceBill.setAreaId(areaId);
		instanceBill.setMemo(memo);
		instanceBill.setNum(Double.valueOf(Math.abs(buy)));
		instanceBill.setAccountNum(Double.valueOf(Math.abs(account)));
		instanceBill.setMenuId(instance.getMenuId());
		instanceBill.setWorkerId(instance.getWorkerId());
		instanceBill.setOpUserId(operatorId);
		instanceBill.setMakeId(instance.getMakeId());
		instanceBill.setSpecDetailId(instance.getSpecDetailId());
		insert(instanceBill);
	}

	/**
	 * Kitchen print of a dish change; none for a suit (its children print), for an order that
	 * does not print or for a dish marked not to print. Changes other than additions also reach
	 * the kitchen screens.
	 */
	private void addPrintBill(Instance instance, Double buyNumber, Double number, boolean isPrint, String operatorId,
			Short action) {
		if (!isPrint || instance.isSuit()) {
			return;
		}
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		if (Base.FALSE.equals(order.getIsPrint())) {
			return;
		}
		if (Instance.KIND_NORMAL.equals(instance.getKind()) && !StringUtil.isEmpty(instance.getMenuId())) {
			Menu menu = baseDAO.get(Menu.class, instance.getMenuId());
			if (menu != null && Base.FALSE.equals(menu.getIsPrint())) {
				return;
			}
		}
		PrintBill info = new PrintBill();
		info.setAction(action);
		info.setInstanceId(instance.getId());
		info.setBuyNumber(Double.valueOf(Math.abs(NumberUtils.nullToZero(buyNumber).doubleValue())));
		info.setAccountNumber(Double.valueOf(Math.abs(NumberUtils.nullToZero(number).doubleValue())));
		info.setOrderId(instance.getOrderId());
		info.setSeatId(order.getSeatId());
		info.setOldSeatId(order.getSeatId());
		info.setOpUserId(operatorId);
		insert(info);
		if (!PrintBill.INSTANCE_ADD.equals(action)) {
			addKitchenMessage(info, instance, seatAreaId(order));
		}
	}

	/**
	 * A pick-up bill for the kitchen screens (none when the order does not print, none for a
	 * suit). Without a buy number only the account number of the newest open bill changes.
	 */
	private void addInstanceGetBill(Instance instance, String areaId, Double buyNumber, Double number,
			String operatorId) {
		Order order = baseDAO.get(Order.class, instance.getOrderId());
		if (Base.FALSE.equals(order.getIsPrint()) || instance.isSuit()) {
			return;
		}
		if (!NumberUtils.isNotZero(buyNumber)) {
			List<InstanceGetBill> bills = openInstanceGetBills(instance.getId());
			if (bills.isEmpty()) {
				return;
			}
			InstanceGetBill bill = bills.get(0);
			bill.setOriginAccountNum(NumberUtils.round(Double.valueOf(NumberUtils.nullToZero(bill.getOriginAccountNum())
					.doubleValue() + NumberUtils.nullToZero(number).doubleValue())));
			bill.refreshRealAccountNum();
			bill.setOpUserId(operatorId);
			modify(bill);
			return;
		}
		InstanceGetBill bill = newInstanceGetBill(instance, order, areaId, buyNumber, number, operatorId);
		if (Base.TRUE.equals(order.getIsWait())) {
			bill.setIsWait(Base.TRUE);
		}
		insert(bill);
	}

	protected final InstanceGetBill newInstanceGetBill(Instance instance, Order order, String areaId,
			Double buyNumber, Double number, String operatorId) {
		InstanceGetBill bill = new InstanceGetBill();
		bill.setAreaId(areaId);
		bill.setInstanceId(instance.getId());
		bill.setOrderId(instance.getOrderId());
		bill.setBackNum(Double.valueOf(0d));
		bill.setOriginNum(buyNumber);
		bill.setRealNum(buyNumber);
		bill.setBackAccountNum(Double.valueOf(0d));
		bill.setOriginAccountNum(number);
		bill.setRealAccountNum(number);
		bill.setIsWait(instance.getIsWait() == null ? Base.FALSE : instance.getIsWait());
		bill.setKind(instance.getKind());
		bill.setMakeName(instance.getMakeName());
		bill.setMenuId(instance.getMenuId());
		bill.setMenuName(instance.getName());
		bill.setSpecName(instance.getSpecDetailName());
		bill.setTaste(instance.getTaste());
		bill.setUnit(instance.getUnit());
		bill.setAccountUnit(instance.getAccountUnit());
		if (!StringUtil.isEmpty(instance.getParentId())) {
			Instance parent = baseDAO.get(Instance.class, instance.getParentId());
			if (parent != null) {
				bill.setParentMenuName(parent.getName());
			}
		}
		Seat seat = getSeat(order.getSeatId());
		bill.setSeatName(seat == null ? null : seat.getName());
		bill.setProdPlanId(instance.getProdPlanId());
		bill.setPantryPointId(pantryPointId(areaId, instance.getProdPlanId()));
		bill.setStatus(InstanceGetBill.STATUS_CONFIRM);
		bill.setWorkerId(StringUtil.isEmpty(instance.getWorkerId()) ? operatorId : instance.getWorkerId());
		bill.setOpUserId(operatorId);
		return bill;
	}

	/**
	 * The pick-up bills of a dish not yet handed out, lowest status and newest first.
	 */
	protected final List<InstanceGetBill> openInstanceGetBills(String instanceId) {
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.gt("REALNUM", Double.valueOf(0d));
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.eq("INSTANCEID", instanceId);
		qb.orderByAsc("STATUS");
		qb.orderByDesc("CREATETIME");
		return baseDAO.query(InstanceGetBill.class, qb);
	}

	private void reduceInstanceGetBills(Instance instance, Double buyNumber, Double number) {
		double bn = buyNumber.doubleValue();
		double n = number.doubleValue();
		for (InstanceGetBill bill : openInstanceGetBills(instance.getId())) {
			bn = bn - NumberUtils.nullToZero(bill.reduceBuyNumber(Double.valueOf(bn))).doubleValue();
			n = n - NumberUtils.nullToZero(bill.reduceNumber(Double.valueOf(n))).doubleValue();
			modify(bill);
			if (Math.abs(bn) < 1e-7) {
				break;
			}
		}
	}

	/**
	 * A kitchen print order for a whole order (urge, change of seat, merge), also shown on the
	 * kitchen screens.
	 */
	protected final PrintBill addOrderPrintBill(Short action, Order order, String oldOrderId, String oldSeatId,
			String operatorId) {
		PrintBill info = new PrintBill();
		info.setAction(action);
		info.setOrderId(order.getId());
		info.setOldOrderId(oldOrderId);
		info.setSeatId(order.getSeatId());
		info.setOldSeatId(oldSeatId);
		info.setOpUserId(operatorId);
		if (!Base.FALSE.equals(order.getIsPrint())) {
			insert(info);
		}
		MsgBill msg = copyToMessage(info);
		insert(msg);
		return info;
	}

	/**
	 * A message for the kitchen screens of the pantry that makes the dish.
	 */
	protected final void addKitchenMessage(PrintBill printBill, Instance instance, String areaId) {
		MsgBill msg = copyToMessage(printBill);
		msg.setPantryPointId(pantryPointId(areaId, instance.getProdPlanId()));
		insert(msg);
	}

	private static MsgBill copyToMessage(PrintBill printBill) {
		MsgBill msg = new MsgBill();
		msg.setAccountNumber(printBill.getAccountNumber());
		msg.setAction(printBill.getAction());
		msg.setBuyNumber(printBill.getBuyNumber());
		msg.setInstanceId(printBill.getInstanceId());
		msg.setOldOrderId(printBill.getOldOrderId());
		msg.setOldSeatId(printBill.getOldSeatId());
		msg.setOpUserId(printBill.getOpUserId());
		msg.setOrderId(printBill.getOrderId());
		msg.setSeatId(printBill.getSeatId());
		return msg;
	}

	/**
	 * Whether the user may do what the permission code guards (super users may do everything).
	 */
	protected final boolean hasPermission(String userId, String permissionCode) {
		if (StringUtil.isEmpty(userId) || baseDAO.get(com.elnolin.eatery.security.bo.User.class, userId) == null) {
			return false;
		}
		return systemDAO.checkUserPermission(userId, permissionCode);
	}

	/**
	 * Urges a sent dish (and its suit children): no longer waiting to be called, the kitchen gets
	 * an urge print and message. False when the dish is not sent, returned or deleted.
	 */
	protected final boolean urgeSentInstance(Instance instance, String operatorId) {
		if (instance == null || Base.FALSE.equals(instance.getIsValid())
				|| Instance.STATUS_WAIT_SEND.equals(instance.getStatus())
				|| Instance.STATUS_CANCEL.equals(instance.getStatus())) {
			return false;
		}
		Order order = assertOrderActive(instance.getOrderId());
		String areaId = seatAreaId(order);
		for (Instance child : suitChildren(instance.getId())) {
			releaseWait(child);
			addUrgePrintBill(child, order, areaId, operatorId);
		}
		releaseWait(instance);
		addUrgePrintBill(instance, order, areaId, operatorId);
		return true;
	}

	/**
	 * The dish and its pick-up bills no longer wait to be called.
	 */
	protected final void releaseWait(Instance instance) {
		if (Base.TRUE.equals(instance.getIsWait())) {
			instance.setIsWait(Base.FALSE);
			modify(instance);
		}
		QueryBuilder<InstanceGetBill> qb = query(InstanceGetBill.class);
		qb.eq("INSTANCEID", instance.getId());
		qb.eq("ISWAIT", Base.TRUE);
		for (InstanceGetBill bill : baseDAO.query(InstanceGetBill.class, qb)) {
			bill.setIsWait(Base.FALSE);
			modify(bill);
		}
	}

	private void addUrgePrintBill(Instance instance, Order order, String areaId, String operatorId) {
		if (instance.isSuit()) {
			return;
		}
		PrintBill info = new PrintBill();
		info.setAction(PrintBill.INSTANCE_URGENCY);
		info.setInstanceId(instance.getId());
		info.setOrderId(instance.getOrderId());
		info.setBuyNumber(Double.valueOf(Math.abs(NumberUtils.nullToZero(instance.getNum()).doubleValue())));
		info.setAccountNumber(Double.valueOf(Math.abs(NumberUtils.nullToZero(instance.getAccountNum()).doubleValue())));
		info.setSeatId(order.getSeatId());
		info.setOldSeatId(order.getSeatId());
		info.setOpUserId(operatorId);
		if (!Base.FALSE.equals(order.getIsPrint())) {
			insert(info);
		}
		addKitchenMessage(info, instance, areaId);
	}

	/**
	 * The pantry (pass) of a produce plan in an area: a pantry plan bound to the area wins over
	 * one for all areas.
	 */
	protected final String pantryPointId(String areaId, String prodPlanId) {
		if (StringUtil.isEmpty(prodPlanId)) {
			return null;
		}
		QueryBuilder<PantryPlan> qb = query(PantryPlan.class);
		qb.eq("PRODUCEPLANID", prodPlanId);
		qb.eq("ISVALID", Base.TRUE);
		String allAreaPantryId = null;
		for (PantryPlan plan : baseDAO.query(PantryPlan.class, qb)) {
			if (Base.TRUE.equals(plan.getIsAllArea())) {
				if (allAreaPantryId == null) {
					allAreaPantryId = plan.getPantryId();
				}
			} else if (!StringUtil.isEmpty(areaId)) {
				QueryBuilder<PantryPlanArea> areaQb = query(PantryPlanArea.class);
				areaQb.eq("PANTRYPLANID", plan.getId());
				areaQb.eq("AREAID", areaId);
				areaQb.eq("ISVALID", Base.TRUE);
				if (baseDAO.count(PantryPlanArea.class, areaQb) > 0) {
					return plan.getPantryId();
				}
			}
		}
		return allAreaPantryId;
	}
}
