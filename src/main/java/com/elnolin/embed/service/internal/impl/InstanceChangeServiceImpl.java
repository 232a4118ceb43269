/*
 * Stock checks and order-line change effects run on request from other services and are written
 * through IBaseService queries and each entity's own save(). Menus and seats are read from
 * ICacheService. Adding a change writes a change record, a print bill and a new pick-up bill.
 * Removing one writes a change record and a print bill with a kitchen message, then reduces the
 * open pick-up bills. A transfer writes a transfer print bill and kitchen message, then moves or
 * splits the open pick-up bills onto the target instance and order. Pantry points for new pick-up
 * bills and kitchen messages come from producePlanMap, which stays null until reload() has run
 * once.
 */
package com.elnolin.embed.service.internal.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.InstanceBill;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.PrintBill;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.IBaseService;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.service.IReloadable;
import com.elnolin.embed.service.internal.IInstanceChangeService;
import com.elnolin.embed.service.internal.InstanceCallback;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.InstanceGetOp;
import com.elnolin.kitchen.bo.MsgBill;
import com.elnolin.kitchen.bo.PantryPlan;
import com.elnolin.kitchen.bo.PantryPlanArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Applies order-line changes to menu stock, change records, print bills, kitchen messages and
 * pick-up bills, and caches the produce plan to area to pantry mapping that is rebuilt on reload.
 */
public class InstanceChangeServiceImpl implements IInstanceChangeService, IReloadable {

	/**
	 * Appended after the menu name in every BizException that processMenuBalance throws for a
	 * stock shortfall.
	 */
	private static final String ERROR_MENUBALANCE_ERROR = "菜品剩余数量不够，操作失败！";

	private static final String SELF_MENU_ID = "0";

	private IBaseService baseService;

	private ICacheService cacheService;

	/**
	 * Volatile so that a map published by reload() is seen by every thread; the shown code only
	 * reads a map after it has been published.
	 */
	private volatile Map<String/* 生产方案ID */, Map<String /* 区域ID */, PantryPlan>> producePlanMap = null;

	public InstanceChangeServiceImpl(IBaseService baseService, ICacheService cacheService) {
		this.baseService = baseService;
		this.cacheService = cacheService;
	}

	@Override
	public void processSuitMenuBalance(String suitInstanceId, Short instanceStatus, Double number, Double oldNumber,
			String menuId, boolean isLimit) {
		// The suit's own balance moves by the difference in suit count, and each child moves by
		// its per-suit count times that difference. Example: suit from 1 to 3 with a child num of
		// 2 deducts 4 of the child. Children here are not filtered by status.
		Double changeNumber = NumberUtils.round(number - oldNumber);
		// The suit itself uses the same difference as both its buy and account count, so its check
		// works the same in either calculation mode.
		processMenuBalance(menuId, instanceStatus, changeNumber, changeNumber, isLimit);
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("PARENTID", suitInstanceId);
		List<Instance> resultList = baseService.query(Instance.class, queryBuilder);
		for (Instance childInstance : resultList) {
			// The suit's balance is handled before its children, so when a child throws, the
			// suit's save has already been called.
			processMenuBalance(childInstance.getMenuId(), childInstance.getStatus(),
					NumberUtils.round(childInstance.getNum() * changeNumber),
					NumberUtils.round(childInstance.getAccountNum() * changeNumber), isLimit);
		}
	}

	@Override
	public void processSuitChildInstance(String instanceInfoId, String areaId, InstanceCallback callback) {
		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		// Cancelled children are skipped; each remaining child is passed to the callback with the
		// same area.
		queryBuilder.ne("STATUS", Instance.STATUS_CANCEL);
		queryBuilder.eq("PARENTID", instanceInfoId);
		List<Instance> instanceList = baseService.query(Instance.class, queryBuilder);
		for (Instance childInstance : instanceList) {
			callback.execute(childInstance, areaId);
		}
	}

	@Override
	public void processMenuBalance(String menuId, Short instanceStatus, Double buyNumber, Double number,
			boolean isLimit) {
		// A menu id equal to SELF_MENU_ID, or null, has no balance tracking.
		if (menuId == null || SELF_MENU_ID.equals(menuId)) {
			return;
		}

		// Null counts are treated as zero so the comparisons below can unbox safely.
		buyNumber = buyNumber == null ? 0D : buyNumber.doubleValue();
		number = number == null ? 0D : number.doubleValue();

		// 1. 判断是否不处理
		if (buyNumber == 0 && number == 0) {
			return;
		}

		QueryBuilder queryBuilder = QueryBuilder.newInstance();
		queryBuilder.eq("MENUID", menuId);
		List<MenuBalance> list = baseService.query(MenuBalance.class, queryBuilder);
		// 2. 判断有菜谱余量数据，无则不处理
		if (list != null && !list.isEmpty()) {
			// Only the first MenuBalance returned for the menu is used.
			MenuBalance menuBalance = list.iterator().next();
			Menu menu = cacheService.getMenuById(menuId);

			// Wait-send instances skip this check. For other statuses, a negative change on a menu
			// whose balanceMode is FALSE leaves stock untouched. MODE_BY_BUY checks the buy count;
			// any other mode checks the account count.
			if (!Instance.STATUS_WAIT_SEND.equals(instanceStatus)) {

				// 3. 判断是否为负数菜品
				if (MenuBalance.MODE_BY_BUY.equals(menuBalance.getCalMode())) {
					if (buyNumber < 0 && Base.FALSE.equals(menu.getBalanceMode())) {
						return;
					}
				} else {
					if (number < 0 && Base.FALSE.equals(menu.getBalanceMode())) {
						return;
					}
				}
			}

			// 4. 判断是否需要限制余量
			if (isLimit) {
				// A negative change in the mode's count returns stock, and a return is never
				// refused. Example: buyNumber -2 under MODE_BY_BUY turns isLimit off, so a balance
				// of 0 becomes 2 instead of throwing.
				if (MenuBalance.MODE_BY_BUY.equals(menuBalance.getCalMode())) {
					if (buyNumber < 0) {
						isLimit = false;
					}
				} else {
					if (number < 0) {
						isLimit = false;
					}
				}
			}

			// In handler mode the stored balance never changes. A negative balance means
			// unlimited. Otherwise a limited change throws, and an unlimited one falls through
			// with no save.
			if (MenuBalance.BALANCE_MODE_BY_HANDLER.equals(menuBalance.getBalanceMode())) {
				// 5. 手动模式，余量小于0则不限额
				if (menuBalance.getBalanceNum() < 0) {
					return;
				}

				if (isLimit) {
					throw new BizException(menu.getName() + ERROR_MENUBALANCE_ERROR);
				}
			} else if (MenuBalance.BALANCE_MODE_BY_AUTO.equals(menuBalance.getBalanceMode())) {
				// 7. 自动模式
				if (menuBalance.getBalanceNum() < 1e-5 && isLimit) { // 无菜可点
					throw new BizException(menu.getName() + ERROR_MENUBALANCE_ERROR);
				} else {
					// 点菜模式相应加减
					if (MenuBalance.MODE_BY_BUY.equals(menuBalance.getCalMode())) {
						if (buyNumber == 0) {
							return;
						}
						menuBalance.setBalanceNum(menuBalance.getBalanceNum() - buyNumber);
					} else {
						if (number == 0) {
							return;
						}
						menuBalance.setBalanceNum(menuBalance.getBalanceNum() - number);
					}

					// 限额模式，需进行判断是否能进行
					if (menuBalance.getBalanceNum() < 0 && isLimit) {
						throw new BizException(menu.getName() + ERROR_MENUBALANCE_ERROR);
					}
					menuBalance.save();
				}
			}
		}
	}

	@Override
	public void removeInstanceChange(String instanceId, String areaId, Integer opNum, Double buyNumber, Double number,
			boolean isPrint, String operatorId, String memo) {
		// The change record and print bill store the counts unsigned, while deleteInstanceGetBill
		// uses them exactly as passed.
		Instance instance = baseService.get(Instance.class, instanceId);
		// 1. 添加 InstanceBill
		addInstanceBill(instance, areaId, opNum, buyNumber, number, InstanceBill.OPTYPE_DELETE, operatorId, memo);
		// 2. 添加 PrintBill
		addPrintBill(instance, buyNumber, number, isPrint, operatorId, PrintBill.INSTANCE_MINUS);
		// 3. 扣减领取单
		deleteInstanceGetBill(instance, buyNumber, number);
	}

	private void addPrintBill(Instance instance, Double buyNumber, Double number, boolean isPrint, String operatorId,
			Short action) {
		// The caller's isPrint and the order's own print flag must both allow printing.
		if (!isPrint) {
			return;
		}

		Order order = baseService.get(Order.class, instance.getOrderId());
		if (Base.FALSE.equals(order.getIsPrint())) {
			return;
		}

		// No print bill is written for a suit instance, for an order with printing off, or for a
		// normal or suit-kind menu marked not to print.
		if (instance.isSuit()) {
			return;
		}
		// Only normal and suit kinds consult the menu. Other kinds, and a menu missing from the
		// cache, do not block printing.
		if (Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SUIT.equals(instance.getKind())) {
			Menu menu = cacheService.getMenuById(instance.getMenuId());
			if (menu != null && Base.FALSE.equals(menu.getIsPrint())) {
				return;
			}
		}

		PrintBill info = new PrintBill();
		info.setAction(action);
		info.setInstanceId(instance.getId());
		// Counts are stored unsigned; the action carries the direction.
		info.setBuyNumber(Math.abs(buyNumber));
		info.setAccountNumber(Math.abs(number));
		info.setOrderId(instance.getOrderId());
		info.setOldSeatId(order.getSeatId());
		info.setOpUserId(operatorId);
		info.setOpTime(System.currentTimeMillis());
		info.save();
		// Only non-add actions also send a kitchen message.
		if (!PrintBill.INSTANCE_ADD.equals(action)) {
			// The pantry point comes from the order's area and the instance's produce plan, not
			// from any area passed in with the change.
			addKitchenMessage(info, instance, order.getAreaId());
		}
	}

	/**
	 * Both counts are unboxed for the zero check, so neither may be null here. The record copies
	 * the instance's menu, worker, make and spec detail.
	 */
	private void addInstanceBill(Instance instance, String areaId, Integer opNum, Double buyNumber, Double number,
			Short opType, String operatorId, String memo) {

		// A change of zero in both counts leaves no record.
		if (buyNumber == 0 && number == 0) {
			return;
		}

		InstanceBill instanceBill = new InstanceBill();
		instanceBill.setOpNum(opNum);
		instanceBill.setOpType(opType);
		instanceBill.setInstanceId(instance.getId());
		instanceBill.setAreaId(areaId);
		instanceBill.setMemo(memo);
		instanceBill.setNum(Math.abs(buyNumber));
		instanceBill.setAccountNum(Math.abs(number));
		instanceBill.setMenuId(instance.getMenuId());
		instanceBill.setWorkerId(instance.getWorkerId());
		instanceBill.setOpUserId(operatorId);
		instanceBill.setMakeId(instance.getMakeId());
		instanceBill.setSpecDetailId(instance.getSpecDetailId());
		instanceBill.save();
	}

	@Override
	public void addInstanceChange(String instanceId, String areaId, Integer opType, Double buyNumber, Double number,
			boolean isPrint, String operatorId) {
		Instance instance = baseService.get(Instance.class, instanceId);
		// The Integer parameter named opType fills the record's opNum; the record's own op type is
		// always OPTYPE_ADD.
		addInstanceBill(instance, areaId, opType, buyNumber, number, InstanceBill.OPTYPE_ADD, operatorId, null);
		addPrintBill(instance, buyNumber, number, isPrint, operatorId, PrintBill.INSTANCE_ADD);
		addInstanceGetBill(instance, areaId, buyNumber, number, operatorId);

	}

	private void addInstanceGetBill(Instance instance, String areaId, Double buyNumber, Double number,
			String operatorId) {
		Order order = baseService.get(Order.class, instance.getOrderId());
		// 若不打印则无领取单
		if (Base.FALSE.equals(order.getIsPrint())) {
			return;
		}

		//点菜数量为0时只调整已有领取单的结账数量
		if (NumberUtils.isZero(buyNumber)) {
			// This filter and ordering also appear in deleteInstanceGetBill and
			// transInstanceChange. They select bills with REALNUM above zero and STATUS below
			// STATUS_END, lowest status first and newest first within a status. Only the first
			// such bill is adjusted.
			QueryBuilder qb = QueryBuilder.newInstance();
			qb.gt("REALNUM", 0D);
			qb.lt("STATUS", InstanceGetBill.STATUS_END);
			qb.eq("INSTANCEID", instance.getId());
			qb.orderByAsc("STATUS");
			qb.orderByDesc("CREATETIME");
			List<InstanceGetBill> instanceGetBills = baseService.query(InstanceGetBill.class, qb);
			if (instanceGetBills == null || instanceGetBills.isEmpty()) {
				return;
			}
			InstanceGetBill instanceGetBill = instanceGetBills.iterator().next();
			// Example: originAccountNum 2.5 with number 0.5 becomes 3.0, and refreshRealAccountNum
			// then runs on that value.
			instanceGetBill.setOriginAccountNum(NumberUtils.round(instanceGetBill.getOriginAccountNum() + number));
			instanceGetBill.refreshRealAccountNum();
			instanceGetBill.setOpUserId(operatorId);
			instanceGetBill.save();
			return;
		}
		// A null bill means a suit-kind instance, and nothing is saved for it.
		InstanceGetBill instanceGetBill = generatorInstanceBill(instance, areaId, buyNumber, number, operatorId);
		if (instanceGetBill == null) {
			return;
		}

		//叫号
		if (Base.TRUE.equals(order.getIsWait())) {
			instanceGetBill.setIsWait(Base.TRUE);
		}
		instanceGetBill.setOpUserId(operatorId);
		instanceGetBill.save();
	}

	private InstanceGetBill generatorInstanceBill(Instance instance, String areaId, Double buyNumber, Double number,
			String operatorId) {
		// Suit parents never get a pick-up bill, so callers receive null.
		if (Instance.KIND_SUIT.equals(instance.getKind()) || Instance.KIND_SELF_SUIT.equals(instance.getKind())) {
			return null;
		}

		InstanceGetBill instanceGetBill = new InstanceGetBill();
		instanceGetBill.setAreaId(areaId);
		instanceGetBill.setInstanceId(instance.getId());
		// Builds an unsaved bill whose real counts equal its origin counts, with both back counts
		// at zero; callers must save it.
		instanceGetBill.setBackNum(0D);
		instanceGetBill.setOriginNum(buyNumber);
		instanceGetBill.setRealNum(buyNumber);
		instanceGetBill.setIsWait(instance.getIsWait());
		instanceGetBill.setKind(instance.getKind());
		instanceGetBill.setMakeName(instance.getMakeName());
		instanceGetBill.setMenuId(instance.getMenuId());
		instanceGetBill.setMenuName(instance.getName());
		instanceGetBill.setSpecName(instance.getSpecDetailName());
		if (StringUtils.isNotBlank(instance.getParentId())) {
			Instance parentInstance = baseService.get(Instance.class, instance.getParentId());
			// A child of a suit carries its parent instance's name.
			instanceGetBill.setParentMenuName(parentInstance.getName());
		}
		//判断是否合并单
		updateSeatName(instance, instanceGetBill);
		instanceGetBill.setOrderId(instance.getOrderId());
		instanceGetBill.setProdPlanId(instance.getProdPlanId());
		// The pantry point is looked up with the areaId argument, even when updateSeatName has
		// replaced the bill's area with the seat's area.
		instanceGetBill.setPantryPointId(queryPantryIdByAreaIdAndProducePlanId(areaId, instance.getProdPlanId()));
		instanceGetBill.setStatus(InstanceGetBill.STATUS_CONFIRM);
		instanceGetBill.setTaste(instance.getTaste());
		instanceGetBill.setUnit(instance.getUnit());
		instanceGetBill.setAccountUnit(instance.getAccountUnit());
		instanceGetBill.setOriginAccountNum(number);
		instanceGetBill.setBackAccountNum(0D);
		instanceGetBill.setRealAccountNum(number);
		// transInstanceChange overwrites this worker with the worker of the bill being split.
		instanceGetBill.setWorkerId(operatorId);
		return instanceGetBill;
	}

	private void deleteInstanceGetBill(Instance instance, Double buyNumber, Double number) {
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.gt("REALNUM", 0D);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.eq("INSTANCEID", instance.getId());
		qb.orderByAsc("STATUS");
		qb.orderByDesc("CREATETIME");
		List<InstanceGetBill> instanceGetBills = baseService.query(InstanceGetBill.class, qb);
		if (instanceGetBills == null || instanceGetBills.isEmpty()) {
			return;
		}

		Double bn = buyNumber;
		Double n = number;
		// Bills are consumed lowest status first and newest first within a status. The loop stops
		// once the buy count to remove reaches zero within 1e-7. Any account remainder is not
		// carried further.
		for (InstanceGetBill instanceGetBill : instanceGetBills) {
			// Each reduce call's return value is subtracted from what remains. Example: if the
			// first bill's call returns 3 of 5, the next bill is asked for 2.
			bn = bn - instanceGetBill.reduceBuyNumber(bn);
			n = n - instanceGetBill.reduceNumber(n);
			// Every bill visited is saved, even if its reduce calls took nothing.
			instanceGetBill.save();
			if (Math.abs(bn) < 1e-7) {
				break;
			}
		}
	}

	/**
	 * Acts only when the bill's order id differs from the instance's. A found seat sets the seat
	 * name to its code and the area to its area. A blank seat id clears the seat name and keeps
	 * the area. A seat missing from the cache changes neither.
	 */
	private void updateSeatName(Instance instance, InstanceGetBill instanceGetBill) {
		if (!instance.getOrderId().equals(instanceGetBill.getOrderId())) {
			Order order = baseService.get(Order.class, instance.getOrderId());
			if (StringUtils.isNotBlank(order.getSeatId())) {
				Seat seat = cacheService.getSeatById(order.getSeatId());
				if (seat != null) {
					instanceGetBill.setSeatName(seat.getCode());
					instanceGetBill.setAreaId(seat.getAreaId());
				}
			} else {
				instanceGetBill.setSeatName(null);
			}
			instanceGetBill.setOrderId(instance.getOrderId());
		}
	}

	@Override
	public void transInstanceChange(String instanceId, String targetInstanceId, String fromOrderId, String toOrderId,
			Double buyNumber, Double number, String operatorId) {
		Instance instance = baseService.get(Instance.class, instanceId);
		//若不是正常，则不可移台
		if (!Instance.STATUS_NORMAL.equals(instance.getStatus())) {
			return;
		}
		Order order = baseService.get(Order.class, instance.getOrderId());
		// 若不打印则无领取单
		if (Base.FALSE.equals(order.getIsPrint())) {
			return;
		}

		// These print checks match addPrintBill, but this print bill sets no operator, op time or
		// old seat, and a kitchen message is always sent.
		if (instance.isSuit()) {
			return;
		}
		if (Instance.KIND_NORMAL.equals(instance.getKind()) || Instance.KIND_SUIT.equals(instance.getKind())) {
			Menu menu = cacheService.getMenuById(instance.getMenuId());
			if (menu != null && Base.FALSE.equals(menu.getIsPrint())) {
				return;
			}
		}

		PrintBill info = new PrintBill();
		info.setAction(PrintBill.INSTANCE_TRANS);
		info.setInstanceId(instanceId);
		info.setBuyNumber(Math.abs(buyNumber));
		info.setAccountNumber(Math.abs(number));
		info.setOldOrderId(fromOrderId);
		info.setOrderId(toOrderId);
		info.save();

		// The kitchen message uses the source order's area.
		addKitchenMessage(info, instance, order.getAreaId());

		//同一菜品则直接更新orderId、areaId、seatName
		if (instanceId.equals(targetInstanceId)) {
			QueryBuilder qb = QueryBuilder.newInstance();
			qb.gt("REALNUM", 0D);
			qb.lt("STATUS", InstanceGetBill.STATUS_END);
			qb.eq("INSTANCEID", instanceId);
			qb.orderByAsc("STATUS");
			qb.orderByDesc("CREATETIME");
			List<InstanceGetBill> instanceGetBills = baseService.query(InstanceGetBill.class, qb);
			if (instanceGetBills == null || instanceGetBills.isEmpty()) {
				return;
			}
			Order targetOrder = baseService.get(Order.class, toOrderId);
			String seatName = null;
			if (StringUtils.isNotBlank(targetOrder.getSeatId())) {
				Seat seat = cacheService.getSeatById(targetOrder.getSeatId());
				if (seat != null) {
					seatName = seat.getName();
				}
			}

			// When source and target are the same instance, every open bill moves whole, whatever
			// buyNumber is. Here the seat name is the seat's name, whereas updateSeatName uses the
			// seat's code.
			for (InstanceGetBill instanceGetBill : instanceGetBills) {
				instanceGetBill.setInstanceId(targetInstanceId);
				instanceGetBill.setOrderId(toOrderId);
				instanceGetBill.setAreaId(targetOrder.getAreaId());
				instanceGetBill.setSeatName(seatName);
				instanceGetBill.save();
			}
			return;
		}

		//非同一菜品，按数量切换
		//找到领取单
		QueryBuilder qb = QueryBuilder.newInstance();
		qb.gt("REALNUM", 0D);
		qb.lt("STATUS", InstanceGetBill.STATUS_END);
		qb.eq("INSTANCEID", instanceId);
		qb.orderByAsc("STATUS");
		qb.orderByDesc("CREATETIME");
		List<InstanceGetBill> instanceGetBills = baseService.query(InstanceGetBill.class, qb);
		if (instanceGetBills == null || instanceGetBills.isEmpty()) {
			return;
		}

		Double bn = buyNumber;
		Double n = number;
		Order targetOrder = baseService.get(Order.class, toOrderId);
		String seatName = null;
		if (StringUtils.isNotBlank(targetOrder.getSeatId())) {
			Seat seat = cacheService.getSeatById(targetOrder.getSeatId());
			if (seat != null) {
				seatName = seat.getName();
			}
		}

		for (InstanceGetBill instanceGetBill : instanceGetBills) {
			// The bill holds no more than the quantity still to move (within 1e-5), so the whole
			// bill changes owner. Otherwise the bill is split. Example: bills of 2 and 3 with 4 to
			// move: the first bill moves whole, leaving 2, and the second is cut to 1 with a new
			// bill of 2.
			if (instanceGetBill.getRealNum() - bn < 1e-5) {  //领取单数量不超过剩余转移数量，整单转移
				instanceGetBill.setInstanceId(targetInstanceId);
				instanceGetBill.setOrderId(toOrderId);
				instanceGetBill.setAreaId(targetOrder.getAreaId());
				instanceGetBill.setSeatName(seatName);
				bn = bn - instanceGetBill.getRealNum();
				n = n - instanceGetBill.getRealAccountNum();
				instanceGetBill.save();
			} else {
				Double reduceBuyNum = instanceGetBill.reduceBuyNumber(bn);
				Double reduceNum = instanceGetBill.reduceNumber(n);
				bn = bn - reduceBuyNum;
				n = n - reduceNum;
				instanceGetBill.save();
				//新增领取单
				Instance targetInstance = baseService.get(Instance.class, targetInstanceId);
				InstanceGetBill newInstanceGetBill = generatorInstanceBill(targetInstance, targetOrder.getAreaId(),
						reduceBuyNum, reduceNum, operatorId);
				// The new bill keeps the old bill's worker, card, creation and op times, and
				// pantry point, replacing those set by generatorInstanceBill.
				newInstanceGetBill.setWorkerId(instanceGetBill.getWorkerId());
				newInstanceGetBill.setPantryCard(instanceGetBill.getPantryCard());
				newInstanceGetBill.setCreateTime(instanceGetBill.getCreateTime());
				newInstanceGetBill.setOpTime(instanceGetBill.getOpTime());
				newInstanceGetBill.setPantryPointId(instanceGetBill.getPantryPointId());
				// Saved before its ops are copied, because the copies take this bill's id.
				newInstanceGetBill.save();

				//根据领取单查领取单流程
				QueryBuilder opQb = QueryBuilder.newInstance();
				opQb.eq("INSTANCEGETBILLID", instanceGetBill.getId());
				List<InstanceGetOp> instanceGetOps = baseService.query(InstanceGetOp.class, opQb);
				if (instanceGetOps != null && !instanceGetOps.isEmpty()) {
					//原领取单流程扣减数量
					for (InstanceGetOp instanceGetOp : instanceGetOps) {
						instanceGetOp.reduceOpNum(reduceBuyNum);
						instanceGetOp.save();

						//新增领取单流程
						instanceGetOp.setId(null);
						instanceGetOp.setOpNum(reduceBuyNum);
						instanceGetOp.setInstanceGetBillId(newInstanceGetBill.getId());
						instanceGetOp.save();
					}
				}
			}

			// Bills left after the break stay on the source instance and order.
			if (Math.abs(bn) < 1e-7) {
				break;
			}
		}
	}

	@Override
	public void addKitchenMessageWithoutKitchenPointId(PrintBill printBill) {
		// Saved with no pantry point set, unlike addKitchenMessage.
		MsgBill msg = new MsgBill();
		copyProperties(printBill, msg);
		msg.save();
	}

	@Override
	public void addKitchenMessage(PrintBill printBill, Instance instance, String areaId) {
		MsgBill msg = new MsgBill();
		copyProperties(printBill, msg);
		// Null when reload() has not run yet, or when the plan or area has no mapping.
		msg.setPantryPointId(queryPantryIdByAreaIdAndProducePlanId(areaId, instance.getProdPlanId()));
		msg.save();
	}

	/**
	 * Copies the action, counts, instance, order and seat fields; PrintBill's op time is not
	 * copied.
	 */
	private void copyProperties(PrintBill printBill, MsgBill msgBill) {
		msgBill.setAccountNumber(printBill.getAccountNumber());
		msgBill.setAction(printBill.getAction());
		msgBill.setBuyNumber(printBill.getBuyNumber());
		msgBill.setInstanceId(printBill.getInstanceId());
		msgBill.setOldOrderId(printBill.getOldOrderId());
		msgBill.setOldSeatId(printBill.getOldSeatId());
		msgBill.setOpUserId(printBill.getOpUserId());
		msgBill.setOrderId(printBill.getOrderId());
		msgBill.setSeatId(printBill.getSeatId());
	}

	private String queryPantryIdByAreaIdAndProducePlanId(String areaId, String prodPlanId) {
		// Returns null before the first reload and when the plan or area has no mapping.
		Map<String, Map<String, PantryPlan>> producePlanMap = this.producePlanMap;
		if (producePlanMap != null && !producePlanMap.containsKey(prodPlanId)) {
			return null;
		}

		if (producePlanMap != null) {
			Map<String, PantryPlan> areaPantryMap = producePlanMap.get(prodPlanId);
			if (!areaPantryMap.containsKey(areaId)) {
				return null;
			}
			return areaPantryMap.get(areaId).getPantryId();
		}

		return null;
	}

	@Override
	public void reload() {
		// The map is built locally and replaces the field only when complete, so lookups done
		// during the reload use the previous mapping.
		Map<String, Map<String, PantryPlan>> producePlanMap = new HashMap<String, Map<String, PantryPlan>>();
		QueryBuilder qb = QueryBuilder.newInstance();
		// The Area query runs before any ordering is added, so areas come back unordered. The same
		// builder is then reused for PantryPlan.
		List<Area> areas = baseService.query(Area.class, qb);
		qb.orderByAsc("PRODUCEPLANID");
		// Plans are sorted by produce plan, with all-area plans first, so a plan bound to specific
		// areas is put later and overwrites the all-area entry for those areas.
		qb.orderByDesc("ISALLAREA");
		List<PantryPlan> pantryPlans = baseService.query(PantryPlan.class, qb);
		qb = QueryBuilder.newInstance();
		qb.orderByAsc("PANTRYPLANID");
		List<PantryPlanArea> pantryPlanAreas = baseService.query(PantryPlanArea.class, qb);
		// Groups PantryPlanArea rows by pantry plan id, in the order the query returned them.
		Map<String /*备餐方案ID*/, List<PantryPlanArea>> pantryAreaMap = new HashMap<String, List<PantryPlanArea>>();

		for (PantryPlanArea pantryPlanArea : pantryPlanAreas) {
			if (!pantryAreaMap.containsKey(pantryPlanArea.getPantryPlanId())) {
				List<PantryPlanArea> ppaAreas = new ArrayList<PantryPlanArea>();
				pantryAreaMap.put(pantryPlanArea.getPantryPlanId(), ppaAreas);
			}
			List<PantryPlanArea> ppaAreas = pantryAreaMap.get(pantryPlanArea.getPantryPlanId());
			ppaAreas.add(pantryPlanArea);
		}

		for (PantryPlan pantryPlan : pantryPlans) {
			if (!producePlanMap.containsKey(pantryPlan.getProducePlanId())) {
				Map<String, PantryPlan> areaPantryMap = new HashMap<String, PantryPlan>();
				producePlanMap.put(pantryPlan.getProducePlanId(), areaPantryMap);
			}
			Map<String, PantryPlan> areaPantryMap = producePlanMap.get(pantryPlan.getProducePlanId());
			if (Base.TRUE.equals(pantryPlan.getIsAllArea())) {
				for (Area area : areas) {
					areaPantryMap.put(area.getId(), pantryPlan);
				}
			} else {
				// A plan that is not all-area and has no PantryPlanArea rows adds no entries. It
				// can still leave an empty area map for its produce plan, and lookups for that
				// plan then return null through the area check.
				if (pantryAreaMap.containsKey(pantryPlan.getId())) {
					List<PantryPlanArea> ppaAreas = pantryAreaMap.get(pantryPlan.getId());
					for (PantryPlanArea pantryPlanArea : ppaAreas) {
						areaPantryMap.put(pantryPlanArea.getAreaId(), pantryPlan);
					}
				}
			}
		}
		// One volatile write publishes the finished map.
		this.producePlanMap = producePlanMap;
	}
}
