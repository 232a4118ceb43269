/*
 * Turns handheld calls, which name things by code, into calls on the seat, order, print,
 * offline-send, config and menu-balance services. First it resolves seat, area and menu codes, and
 * order kitchen codes or ids, into entities and ids. Most operations run their work as an
 * Operation inside result, so a RuntimeException becomes a failed BaseResult carrying its message.
 * The list getters, login, getShopName, getBalanceMenu and queryOrderInstances return plain values
 * and let exceptions reach the caller. Lookups go through valid, which only returns ISVALID rows.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.SuitMenuDetail;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IConfigService;
import com.elnolin.eatery.server.IMenuBalanceService;
import com.elnolin.eatery.server.IMobileOfflineService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IPdaService;
import com.elnolin.eatery.server.IPrintService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.dao.IPdaDAO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.system.bo.Taste;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.BaseResult;
import com.elnolin.eatery.vo.DcjInstanceVO;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.vo.MenuBalanceView;
import com.elnolin.eatery.vo.PdaCustomerVO;
import com.elnolin.eatery.vo.PdaExitMenuMemoVO;
import com.elnolin.eatery.vo.PdaKindMenuVO;
import com.elnolin.eatery.vo.PdaMenuVO;
import com.elnolin.eatery.vo.PdaSuitMenuDetailVO;
import com.elnolin.eatery.vo.PdaSuitMenuVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The waiters' handheld protocol: the handheld names seats, areas, dishes and orders by their
 * codes (an order by its kitchen code or its id), acts as the user of the Hessian call and gets
 * each operation's outcome as a {@link BaseResult}; the work is that of the seat, order, print and
 * send services the other handhelds use.
 */
@Service
public class PdaServiceImpl implements IPdaService {

	@Autowired
	private IBaseService baseService;

	@Autowired
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired
	private ISystemService systemService;

	@Autowired
	private ISeatService seatService;

	@Autowired
	private IOrderService orderService;

	@Autowired
	private IMobileOfflineService mobileOfflineService;

	@Autowired
	private IMenuBalanceService menuBalanceService;

	@Autowired
	private IConfigService configService;

	@Autowired
	private IPrintService printService;

	/**
	 * Used only to read the end-level kind menus for getPdaKindMenuVOs.
	 */
	@Autowired
	private IPdaDAO pdaDAO;

	/** An operation's answer. */
	private interface Operation {
		/**
		 * May return null, as printOrder and urgeInstances do; result then reports success with no
		 * data.
		 */
		Object run();
	}

	/** The outcome of the operation: its answer, or the reason it was refused. */
	private static BaseResult result(Operation operation) {
		// Only RuntimeException is caught, which covers BizException, NumberFormatException from
		// the numeric parsing below and NullPointerException. For example, a throw of BizException
		// with message m yields BaseResult(false, m, null), while an Error still propagates.
		try {
			return new BaseResult(true, null, operation.run());
		} catch (RuntimeException e) {
			return new BaseResult(false, e.getMessage(), null);
		}
	}

	private static String user() {
		// Passed as the operator argument to the service calls that change orders, instances or
		// printing.
		return Platform.getCurrentUser();
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> valid(Class<T> clazz, String column, Object value) {
		// Builds an equality query on ISVALID = Base.TRUE, plus at most one more equality when
		// column is non-null. A null column therefore returns every valid row of the type.
		QueryBuilder<T> qb = queryBuilderFactory.createQueryBuilder(clazz);
		qb.eq("ISVALID", Base.TRUE);
		if (column != null) {
			qb.eq(column, value);
		}
		return baseService.query(clazz, qb);
	}

	private <T> T byCode(Class<T> clazz, String code, String what) {
		// No uniqueness check: if several valid rows share the code, the first one the query
		// returns is used.
		List<T> found = valid(clazz, "CODE", code);
		if (found.isEmpty()) {
			throw new BizException(what + "[" + code + "]不存在!");
		}
		return found.get(0);
	}

	/** The open order of the kitchen code, else the order of the id. */
	private Order order(String orderCode) {
		for (Order order : valid(Order.class, "INNERCODE", orderCode)) {
			if (Order.STATUS_COMMON.equals(order.getStatus())) {
				return order;
			}
		}
		Order order = orderService.getOrder(orderCode);
		if (order == null) {
			throw new BizException("订单[" + orderCode + "]不存在!");
		}
		return order;
	}

	/**
	 * Creates each view object through its no-argument constructor and copies the same-named bean
	 * properties from the entity. An empty list gives an empty list.
	 */
	private static <E, V extends E> List<V> copies(List<E> entities, Class<V> voClass) {
		List<V> vos = new ArrayList<V>();
		for (E entity : entities) {
			V vo = BeanUtils.instantiate(voClass);
			BeanUtils.copyProperties(entity, vo);
			vos.add(vo);
		}
		return vos;
	}

	@Override
	public LoginResult login(String name, String pw, String pcId) {
		// The pcId argument is not passed on, and the shop argument is null.
		return systemService.loginByShop(null, name, pw);
	}

	@Override
	public String getShopName() {
		Shop shop = systemService.getCurrentShop();
		// When there is no current shop the name is null rather than an exception.
		return shop == null ? null : shop.getName();
	}

	@Override
	public List<PdaMenuVO> getPdaMenuVOs() {
		return copies(valid(Menu.class, null, null), PdaMenuVO.class);
	}

	@Override
	public List<PdaSuitMenuVO> getPdaSuitMenuVOs() {
		// A menu counts as a suit when at least one valid suit detail row points at its id. Both
		// tables are read in full and joined in memory.
		Set<String> suitIds = new HashSet<String>();
		for (SuitMenuDetail detail : valid(SuitMenuDetail.class, null, null)) {
			suitIds.add(detail.getSuitMenuId());
		}
		List<Menu> suits = new ArrayList<Menu>();
		for (Menu menu : valid(Menu.class, null, null)) {
			if (suitIds.contains(menu.getId())) {
				suits.add(menu);
			}
		}
		return copies(suits, PdaSuitMenuVO.class);
	}

	@Override
	public List<PdaSuitMenuDetailVO> getPdaSuitMenuDetailVO() {
		return copies(valid(SuitMenuDetail.class, null, null), PdaSuitMenuDetailVO.class);
	}

	@Override
	public List<PdaCustomerVO> getPdaCustomerVOs() {
		List<PdaCustomerVO> settings = new ArrayList<PdaCustomerVO>();
		for (ConfigItem item : valid(ConfigItem.class, null, null)) {
			PdaCustomerVO setting = new PdaCustomerVO();
			setting.setCode(item.getCode());
			// One config lookup per item, made for the current entity id, so the value reflects
			// that entity's setting for the code.
			setting.setValue(configService.getConfigByCode(Platform.getEntityId(), item.getCode()));
			settings.add(setting);
		}
		return settings;
	}

	@Override
	public List<PdaKindMenuVO> getPdaKindMenuVOs() {
		// Only kind menus reported by the DAO as end-level are sent; null is passed as its
		// argument.
		return copies(pdaDAO.getEndKindMenus(null), PdaKindMenuVO.class);
	}

	@Override
	public List<Palm> getPalms() {
		// Entities are returned as queried, without copying into view objects.
		return valid(Palm.class, null, null);
	}

	@Override
	public List<PdaExitMenuMemoVO> getExitMenuMemoVOs() {
		return copies(valid(Taste.class, null, null), PdaExitMenuMemoVO.class);
	}

	@Override
	public BaseResult dc(final String orderId, final List<DcjInstanceVO> instanceVOs, final String memo,
			final String pdaId, final String kindTaste) {
		// Unknown menu codes and error messages in the send result both surface here as a failed
		// BaseResult.
		return result(new Operation() {
			public Object run() {
				return send(orderId, instanceVOs, memo, pdaId, kindTaste);
			}
		});
	}

	/** Sends the dishes (by menu code) to the order and the kitchen, as the other handhelds do. */
	private SendResult send(String orderId, List<DcjInstanceVO> instanceVOs, String memo, String pdaId,
			String kindTaste) {
		// Every instance is built before anything is sent, so one unknown menu code aborts the
		// batch with nothing handed to the send service.
		List<Instance> instances = new ArrayList<Instance>();
		for (DcjInstanceVO vo : instanceVOs) {
			Menu menu = byCode(Menu.class, vo.getMenuCode(), "菜肴");
			Instance instance = new Instance();
			instance.setId(UUID.randomUUID().toString());
			instance.setMenuId(menu.getId());
			instance.setName(menu.getName());
			instance.setPrice(menu.getPrice());
			instance.setUnit(menu.getBuyAccount());
			instance.setAccountUnit(menu.getAccount());
			instance.setNum(vo.getNum());
			// A null account quantity falls back to the ordered quantity, for example num 2 with
			// accountNum null gives accountNum 2.
			instance.setAccountNum(vo.getAccountNum() == null ? vo.getNum() : vo.getAccountNum());
			instance.setIsWait(vo.getIsWait());
			instance.setTaste(kindTaste);
			instance.setMemo(memo);
			// Marks the instance as a suit when the menu has any valid suit detail rows with it as
			// SUITMENUID, and as normal otherwise. This costs one query per dish.
			instance.setKind(valid(SuitMenuDetail.class, "SUITMENUID", menu.getId()).isEmpty() ? Instance.KIND_NORMAL
					: Instance.KIND_SUIT);
			instances.add(instance);
		}
		SendResult sent = mobileOfflineService.sendInstancesSimple(pdaId, orderId, instances, false, user());
		// Any error message makes the whole call fail, with the messages joined by ";". For
		// example, ["a", "b"] gives "a;b"; a null or empty list counts as success.
		if (sent.getErrorMsgs() != null && !sent.getErrorMsgs().isEmpty()) {
			throw new BizException(String.join(";", sent.getErrorMsgs()));
		}
		return sent;
	}

	@Override
	public BaseResult bldc(final String orderId, final List<DcjInstanceVO> instanceVOs, final String memo,
			final String pdaId, final String kindTaste, final String seatCode) {
		return result(new Operation() {
			public Object run() {
				// With an empty order id a new order is opened on the seat for one person with no
				// memo, and its id receives the dishes.
				String id = StringUtil.isEmpty(orderId) ? open(seatCode, "1", null).getId() : orderId;
				return send(id, instanceVOs, memo, pdaId, kindTaste);
			}
		});
	}

	private Order open(String seatCode, String diningCounts, String memo) {
		Order order = new Order();
		order.setSeatId(byCode(Seat.class, seatCode, "座位").getId());
		// A non-numeric count throws NumberFormatException, which result reports as a failure.
		order.setPeopleCount(Integer.valueOf(diningCounts));
		order.setMemo(memo);
		// The book type comes from the system service configuration for every opened order.
		return seatService.creatOrder(order, user(), systemService.getBookType());
	}

	@Override
	public BaseResult creatOrder(final String seatCode, final String diningCounts, final String memo) {
		return result(new Operation() {
			public Object run() {
				return open(seatCode, diningCounts, memo);
			}
		});
	}

	/** The order with another seat, people count or memo (null: unchanged). */
	private Order edit(String orderCode, String seatCode, Integer peopleCount, String memo) {
		Order order = order(orderCode);
		// A null argument keeps the order's current value, while fee plan, menu time, wait and
		// print flags are always passed through unchanged.
		String seatId = seatCode == null ? order.getSeatId() : byCode(Seat.class, seatCode, "座位").getId();
		Order edited = orderService.editOrder(order.getId(), seatId, peopleCount == null ? order.getPeopleCount()
				: peopleCount, memo == null ? order.getMemo() : memo, order.getFeePlanId(), order.getMenuTimeId(),
				order.getIsWait(), order.getIsPrint(), user());
		// When editOrder returns null the order is reloaded by id, so the caller still gets the
		// current order.
		return edited == null ? orderService.getOrder(order.getId()) : edited;
	}

	@Override
	public BaseResult changeSeat(final String seatCode, final String orderCode, String number) {
		return result(new Operation() {
			public Object run() {
				// Only the seat changes; number is not used.
				return edit(orderCode, seatCode, null, null);
			}
		});
	}

	@Override
	public BaseResult mergeSeat(final String seatCode, final String orderCode, String number) {
		return result(new Operation() {
			public Object run() {
				// The target is the first order currently on the seat; the order named by
				// orderCode is merged into it and the reloaded target is returned.
				Order[] targets = seatService.getSeatOrders(byCode(Seat.class, seatCode, "座位").getId());
				if (targets.length == 0) {
					throw new BizException("座位[" + seatCode + "]没有订单!");
				}
				seatService.mergeOrder(order(orderCode).getId(), targets[0].getId(), user());
				return orderService.getOrder(targets[0].getId());
			}
		});
	}

	@Override
	public BaseResult cancelSeat(final String orderCode, String number) {
		return result(new Operation() {
			public Object run() {
				Order order = order(orderCode);
				// The order's lastVer is passed as its version, and the reloaded order is returned
				// so the handheld sees its new status.
				seatService.cancelOrder(order.getId(), order.getLastVer(), null, user());
				return orderService.getOrder(order.getId());
			}
		});
	}

	@Override
	public BaseResult editOrderPeopleCount(final String orderCode, final Integer peopleCount, String number) {
		return result(new Operation() {
			public Object run() {
				return edit(orderCode, null, peopleCount, null);
			}
		});
	}

	@Override
	public BaseResult editOrderMemo(final String orderCode, final String orderMemo, String number) {
		return result(new Operation() {
			public Object run() {
				return edit(orderCode, null, null, orderMemo);
			}
		});
	}

	@Override
	public BaseResult printOrder(final String orderCode, final String printerId, String number) {
		return result(new Operation() {
			public Object run() {
				printService.printOrder(printerId, order(orderCode).getId(), user(), true);
				// Printing gives no data, so success carries a null answer.
				return null;
			}
		});
	}

	@Override
	public BaseResult cancelInstance(final String orderId, final String id, final Double number,
			final Double weight, final String reason, String shopId) {
		return result(new Operation() {
			public Object run() {
				// The instance is loaded first for its lastVer; a missing id fails before the
				// cancel is attempted.
				Instance instance = orderService.getInstance(id);
				if (instance == null) {
					throw new BizException("菜目[" + id + "]不存在!");
				}
				orderService.cancelInstance(id, number, weight, instance.getLastVer(), reason, user());
				return orderService.getInstance(id);
			}
		});
	}

	@Override
	public BaseResult urgeOrder(final String orderCode, String number) {
		return result(new Operation() {
			public Object run() {
				Order order = order(orderCode);
				seatService.urgeOrder(order.getId(), user());
				return orderService.getOrder(order.getId());
			}
		});
	}

	@Override
	public BaseResult urgeInstances(String pdaNumber, String orderId, final String instanceIds, String plateNumber) {
		return result(new Operation() {
			public Object run() {
				// Ids arrive comma-separated, for example "a,b" gives ["a", "b"]. A null string
				// throws NullPointerException, which result reports as a failure.
				seatService.urgeInstances(instanceIds.split(","), user());
				return null;
			}
		});
	}

	@Override
	public BaseResult queryOrderStatus(final String orderCode) {
		return result(new Operation() {
			public Object run() {
				return order(orderCode);
			}
		});
	}

	/** The valid seats whose ids are (or are not) among the given. */
	private List<Seat> seats(Set<String> ids, boolean among) {
		// When among is true, seats whose id is in ids are kept; when false, seats whose id is
		// absent are kept.
		List<Seat> seats = new ArrayList<Seat>();
		for (Seat seat : valid(Seat.class, null, null)) {
			if (ids.contains(seat.getId()) == among) {
				seats.add(seat);
			}
		}
		return seats;
	}

	@Override
	public BaseResult queryEmptySeat() {
		return result(new Operation() {
			public Object run() {
				// A seat counts as used when any order from getNormalOrders is on it, so the
				// result is the valid seats with no such order.
				Set<String> used = new HashSet<String>();
				for (Order order : orderService.getNormalOrders()) {
					used.add(order.getSeatId());
				}
				return seats(used, false);
			}
		});
	}

	@Override
	public BaseResult queryReserveSeat() {
		return result(new Operation() {
			public Object run() {
				Set<String> reserved = new HashSet<String>();
				// Seats of reserve orders whose RESERVESTATUS equals Reserve.STATUS_VALID count as
				// reserved.
				for (ReserveOrder reserveOrder : valid(ReserveOrder.class, "RESERVESTATUS", Reserve.STATUS_VALID)) {
					reserved.add(reserveOrder.getSeatId());
				}
				return seats(reserved, true);
			}
		});
	}

	@Override
	public BaseResult querySeatByAreaCode(final String areaCode) {
		return result(new Operation() {
			public Object run() {
				// The area code is resolved first, so an unknown code fails with BizException
				// rather than returning an empty list.
				return valid(Seat.class, "AREAID", byCode(Area.class, areaCode, "区域").getId());
			}
		});
	}

	@Override
	public BaseResult urgeInstancesByKindMenu(final String orderId, String pdaNumber, final String kindId) {
		return result(new Operation() {
			public Object run() {
				List<String> ids = new ArrayList<String>();
				// Instances are matched on kind menu id, and the ids that were urged are returned;
				// the list may be empty.
				for (Instance instance : orderService.getInstances(orderId, Base.FALSE)) {
					if (kindId.equals(instance.getKindMenuId())) {
						ids.add(instance.getId());
					}
				}
				seatService.urgeInstances(ids.toArray(new String[0]), user());
				return ids;
			}
		});
	}

	@Override
	public BaseResult addGiveInstance(final String instanceId, String pdaNumber, final String number,
			String orderId, final String reason) {
		return result(new Operation() {
			public Object run() {
				Instance given = orderService.getInstance(instanceId);
				if (given == null) {
					throw new BizException("菜目[" + instanceId + "]不存在!");
				}
				// The number is parsed as a Double and set as both quantity and account quantity
				// of the loaded instance. The reason becomes its memo, and the new gift instance
				// is read back by the id addGiveInstance returns.
				given.setNum(Double.valueOf(number));
				given.setAccountNum(Double.valueOf(number));
				given.setMemo(reason);
				return orderService.getInstance(orderService.addGiveInstance(given, false, user()));
			}
		});
	}

	@Override
	public BaseResult editInstanceNum(final String instanceId, String pdaNumber, final String number,
			String orderId) {
		return result(new Operation() {
			public Object run() {
				Instance instance = orderService.getInstance(instanceId);
				Double num = Double.valueOf(number);
				// The same value is used for quantity and account quantity. A missing instance
				// passes a null version on to the service instead of failing here.
				orderService.editInstaceNumber(instanceId, num, num, instance == null ? null : instance.getLastVer(),
						user());
				return orderService.getInstance(instanceId);
			}
		});
	}

	@Override
	public BaseResult editInstancePrice(final String instanceId, String pdaNumber, final String number,
			String orderId) {
		return result(new Operation() {
			public Object run() {
				Instance instance = orderService.getInstance(instanceId);
				// The parsed price goes to editInstancePrice with null as its third argument; the
				// reloaded instance is returned.
				orderService.editInstancePrice(instanceId, Double.valueOf(number), null, instance == null ? null
						: instance.getLastVer(), user());
				return orderService.getInstance(instanceId);
			}
		});
	}

	@Override
	public MenuBalanceView[] getBalanceMenu() {
		// Converts the balance list into an array for the handheld.
		return menuBalanceService.queryAll().toArray(new MenuBalanceView[0]);
	}

	@Override
	public BaseResult addSelfInstance(final String orderId, final String menuCount, final String memo,
			final String unit, String uniqueKey, final String userId, String shopId, final String orderCode,
			final String menuId, final String pdaNumber, final String price) {
		return result(new Operation() {
			public Object run() {
				// A menu id that loads nothing still produces a self instance, named from the memo
				// and without a kind menu.
				Menu menu = baseService.get(Menu.class, menuId);
				Instance instance = new Instance();
				instance.setId(UUID.randomUUID().toString());
				instance.setKind(Instance.KIND_SELF);
				instance.setName(menu == null ? memo : menu.getName());
				instance.setKindMenuId(menu == null ? null : menu.getKindMenuId());
				instance.setNum(Double.valueOf(menuCount));
				instance.setAccountNum(Double.valueOf(menuCount));
				instance.setUnit(unit);
				instance.setAccountUnit(unit);
				instance.setPrice(Double.valueOf(price));
				instance.setMemo(memo);
				List<Instance> instances = new ArrayList<Instance>();
				instances.add(instance);
				// An empty order id is resolved from orderCode through order, after the instance
				// is built.
				String id = StringUtil.isEmpty(orderId) ? order(orderCode).getId() : orderId;
				// The send result is returned as data even when it holds error messages, so here
				// the caller must inspect them.
				return mobileOfflineService.sendInstancesSimple(pdaNumber, id, instances, false, user());
			}
		});
	}

	@Override
	public BaseResult createReserveOrder(final String orderId, String shopId, final String reserveId) {
		return result(new Operation() {
			public Object run() {
				// Goes through order, so a kitchen code or an order id is accepted.
				Order order = order(orderId);
				if (baseService.get(Reserve.class, reserveId) == null) {
					throw new BizException("预订[" + reserveId + "]不存在!");
				}
				order.setReserveId(reserveId);
				order.setOrderKind(Order.KIND_BOOK);
				// Answers with whatever baseService.update returns for the order now marked as a
				// booking.
				return baseService.update(order);
			}
		});
	}

	@Override
	public List<String> queryOrderInstances(String orderCode) {
		List<String> names = new ArrayList<String>();
		// Not wrapped in result, so an unknown order code throws BizException to the caller.
		for (Instance instance : orderService.getInstances(order(orderCode).getId(), Base.FALSE)) {
			names.add(instance.getName());
		}
		return names;
	}

	@Override
	public BaseResult queryReserveBySeatCode(final String seatCode) {
		return result(new Operation() {
			public Object run() {
				List<Reserve> reserves = new ArrayList<Reserve>();
				// The reserve behind each reserve order on the seat is loaded, and only those in
				// STATUS_VALID are kept. Two reserve orders pointing at the same reserve add it
				// twice.
				for (ReserveOrder reserveOrder : valid(ReserveOrder.class, "SEATID", byCode(Seat.class, seatCode,
						"座位").getId())) {
					Reserve reserve = baseService.get(Reserve.class, reserveOrder.getReserveId());
					if (reserve != null && Reserve.STATUS_VALID.equals(reserve.getStatus())) {
						reserves.add(reserve);
					}
				}
				return reserves;
			}
		});
	}
}
