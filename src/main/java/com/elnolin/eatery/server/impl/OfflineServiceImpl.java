/*
 * Turns what a terminal sends into shop orders and lines, and answers the terminal's follow-up
 * reads. saveOffLineVO resolves the order through findOrCreateOrder, then walks the top-level
 * dishes. It uses mappedInstanceId to drop dishes it has seen before and addInstance to order each
 * new one by kind. After each new line it records the terminal-to-shop id mapping, and at the end
 * it confirms all new lines in one call. changeOffLineSuit and getInstanceDetails read the same
 * mapping tables to turn terminal ids into shop ids. getOfflineSeatStatus merges two seat lists
 * from the area DAO.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.offline.bo.OfflineInstance;
import com.elnolin.eatery.offline.bo.OfflineOrder;
import com.elnolin.eatery.server.IOfflineService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISelfMenuService;
import com.elnolin.eatery.server.ISuitMenuService;
import com.elnolin.eatery.server.dao.IAreaDAO;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.OffLineInstanceVO;
import com.elnolin.eatery.vo.OffLineResult;
import com.elnolin.eatery.vo.OffLineVO;
import com.elnolin.eatery.vo.SeatPcVO;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 离线点菜实现: orders a phone or offline terminal keeps under its own ids. Its order id is mapped
 * to the shop's order (OfflineOrder), its dish ids to the shop's dishes (OfflineInstance), so a
 * terminal sending the same dishes again does not order them twice.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class OfflineServiceImpl implements IOfflineService {

	@Autowired(required = true)
	private IBaseDAO baseDAO;

	@Autowired(required = true)
	private IQueryBuilderFactory queryBuilderFactory;

	@Autowired(required = true)
	private IOrderDAO orderDAO;

	@Autowired(required = true)
	private IAreaDAO areaDAO;

	@Autowired(required = true)
	private IOrderService orderService;

	@Autowired(required = true)
	private ISeatService seatService;

	@Autowired(required = true)
	private ISuitMenuService suitMenuService;

	@Autowired(required = true)
	private ISelfMenuService selfMenuService;

	/**
	 * Places what a terminal ordered: the order (the one named by its id, else the one mapped to
	 * the terminal's order id, else a new one) gets the dishes not sent before, and they go to the
	 * kitchen. With isReload the result carries the order as stored now.
	 */
	@Override
	@Transactional(readOnly = false)
	public OffLineResult saveOffLineVO(OffLineVO offline, Boolean isReload) {
		// The operator is the one the terminal names, or else the current user; if both are empty,
		// hasLength fails before anything is stored.
		Assert.notNull(offline, "下单内容不能为空!");
		Assert.notNull(offline.getOrder(), "订单不能为空!");
		String operatorId = StringUtil.isEmpty(offline.getOperatorId()) ? Platform.getCurrentUser()
				: offline.getOperatorId();
		Assert.hasLength(operatorId, "操作员不能为空!");
		String terminalId = offline.getOffLineId();
		Order order = findOrCreateOrder(offline, operatorId);

		// Null entries are dropped once, here, so neither this loop nor the child search in
		// addInstance meets a null. The full list, children included, is kept because addInstance
		// scans it for a suit's children.
		List<OffLineInstanceVO> instances = new ArrayList<OffLineInstanceVO>();
		if (offline.getOffLineInstances() != null) {
			for (OffLineInstanceVO vo : offline.getOffLineInstances()) {
				if (vo != null) {
					instances.add(vo);
				}
			}
		}
		List<String> sentIds = new ArrayList<String>();
		List<String> skippedIds = new ArrayList<String>();
		for (OffLineInstanceVO vo : instances) {
			// Children are not ordered on their own; addInstance orders them together with the
			// suit that names them as parent.
			if (vo.isChild()) {
				continue;
			}
			String terminalInstanceId = vo.getId();
			// A dish whose terminal id is already mapped is reported as skipped and not ordered
			// again. For example, terminal T sending dish a1 twice orders it the first time and
			// returns a1 among the skipped ids the second time. A dish with an empty terminal id
			// is never checked, so it is ordered on every send.
			if (!StringUtil.isEmpty(terminalInstanceId) && mappedInstanceId(terminalId, terminalInstanceId) != null) {
				skippedIds.add(terminalInstanceId);
				continue;
			}
			String instanceId = addInstance(order, vo, instances, offline, operatorId);
			// A null id means addInstance does not handle the kind, so the dish gets no mapping
			// and is not confirmed.
			if (instanceId == null) {
				continue;
			}
			if (!StringUtil.isEmpty(terminalInstanceId)) {
				OfflineInstance mapping = new OfflineInstance();
				mapping.setOfflineDeviceId(terminalId);
				mapping.setOfflineInstanceId(terminalInstanceId);
				mapping.setInstanceId(instanceId);
				mapping.setOrderId(order.getId());
				baseDAO.save(mapping);
			}
			sentIds.add(instanceId);
		}
		// All new lines are confirmed in one call at the end; when nothing new was ordered, no
		// confirm call is made.
		if (!sentIds.isEmpty()) {
			orderService.confirmInstances(sentIds.toArray(new String[sentIds.size()]), null, operatorId);
		}
		// Without isReload the result comes from the order object held since findOrCreateOrder, so
		// any changes made later in this call are not read back.
		if (Boolean.TRUE.equals(isReload)) {
			order = baseDAO.get(Order.class, order.getId());
		}
		OffLineResult result = new OffLineResult();
		result.setOrderId(order.getId());
		result.setOrderCode(order.getCode() == null ? null : order.getCode().toString());
		// The result's offline order id is the terminal id that the request carries.
		result.setOfflineOrderId(terminalId);
		result.setPopInstancIds(sentIds.toArray(new String[sentIds.size()]));
		result.setDesInstancIds(skippedIds.toArray(new String[skippedIds.size()]));
		return result;
	}

	/**
	 * Tries three sources in turn. First, an order id given by the terminal must name a stored
	 * order in STATUS_COMMON, else a BizException is thrown. Next comes the first mapped order for
	 * this terminal id that is still in STATUS_COMMON. Last, a new order is created, defaulting
	 * its source to FROM_PAD and its book type to BOOK_TYPE_SINGLE.
	 */
	private Order findOrCreateOrder(OffLineVO offline, String operatorId) {
		Order order = offline.getOrder();
		if (!StringUtil.isEmpty(order.getId())) {
			Order stored = orderService.getOrder(order.getId());
			if (stored == null || !Order.STATUS_COMMON.equals(stored.getStatus())) {
				throw new BizException("您要下单的订单不是正常状态!");
			}
			return stored;
		}
		String terminalId = offline.getOffLineId();
		if (!StringUtil.isEmpty(terminalId)) {
			QueryBuilder<OfflineOrder> qb = queryBuilderFactory.createQueryBuilder(OfflineOrder.class);
			qb.eq("OFFLINEORDERID", terminalId);
			List<OfflineOrder> mappings = baseDAO.query(OfflineOrder.class, qb);
			for (OfflineOrder mapping : mappings) {
				Order stored = baseDAO.get(Order.class, mapping.getOrderId());
				if (stored != null && Order.STATUS_COMMON.equals(stored.getStatus())) {
					return stored;
				}
			}
		}
		if (order.getOrderFrom() == null) {
			order.setOrderFrom(Order.FROM_PAD);
		}
		Short bookType = offline.getBookType() == null ? ConfigItem.BOOK_TYPE_SINGLE : offline.getBookType();
		return seatService.createOfflineOrder(order, operatorId, bookType, terminalId, terminalId);
	}

	private String mappedInstanceId(String terminalId, String terminalInstanceId) {
		QueryBuilder<OfflineInstance> qb = queryBuilderFactory.createQueryBuilder(OfflineInstance.class);
		// With an empty terminal id, no device filter is added, so a mapping from any device with
		// the same dish id matches; the first match wins.
		if (!StringUtil.isEmpty(terminalId)) {
			qb.eq("OFFLINEDEVICEID", terminalId);
		}
		qb.eq("OFFLINEINSTANCEID", terminalInstanceId);
		List<OfflineInstance> mappings = baseDAO.query(OfflineInstance.class, qb);
		return mappings.isEmpty() ? null : mappings.get(0).getInstanceId();
	}

	/**
	 * Orders one dish of the terminal (a suit with the children listed after it).
	 *
	 * @return the id of the shop's line, null for a kind not ordered here
	 */
	private String addInstance(Order order, OffLineInstanceVO vo, List<OffLineInstanceVO> all, OffLineVO offline,
			String operatorId) {
		// The services receive a plain Instance copied from the terminal's dish, so setting the
		// order and worker here leaves the dish sent by the terminal unchanged. The worker
		// defaults to the operator.
		Instance instance = copy(vo);
		instance.setOrderId(order.getId());
		if (StringUtil.isEmpty(instance.getWorkerId())) {
			instance.setWorkerId(operatorId);
		}
		if (Instance.KIND_NORMAL.equals(vo.getKind())) {
			return vo.isGive() ? orderService.addGiveInstance(instance, true, operatorId)
					: orderService.addInstance(instance, true, operatorId);
		}
		if (Instance.KIND_SELF.equals(vo.getKind())) {
			// The terminal's own id is cleared so it is not carried into the new self-priced line.
			instance.setId(null);
			return selfMenuService.addInstance(instance);
		}
		List<Instance> children = new ArrayList<Instance>();
		for (OffLineInstanceVO child : all) {
			// Children are the entries whose parent id equals this dish's id, in the order the
			// terminal listed them; a dish without an id gets none.
			if (vo.getId() != null && vo.getId().equals(child.getParentId())) {
				Instance copy = copy(child);
				copy.setOrderId(order.getId());
				children.add(copy);
			}
		}
		Instance[] childArray = children.toArray(new Instance[children.size()]);
		if (Instance.KIND_SUIT.equals(vo.getKind())) {
			// The suit counts as booked only when the request uses BOOK_TYPE_MULTI and the dish
			// names a book menu.
			boolean isBook = ConfigItem.BOOK_TYPE_MULTI.equals(offline.getBookType())
					&& !StringUtil.isEmpty(vo.getBookMenuId());
			return suitMenuService.addOffLineInstance(instance, childArray, isBook, operatorId).getId();
		}
		if (Instance.KIND_SELF_SUIT.equals(vo.getKind())) {
			Instance suit = suitMenuService.addSelfSuit(order.getId(), vo.getName(), vo.getNum(), vo.getPriceMode(),
					vo.getPrice(), vo.getIsRatio(), vo.getTaste(), vo.getMemo(), instance.getWorkerId(), operatorId);
			// After the self-defined suit is created, each child is added to it: self-kind
			// children with their own name and price, all others by menu id.
			for (Instance child : childArray) {
				if (Instance.KIND_SELF.equals(child.getKind())) {
					suitMenuService.addSelfChildInstanceWithPrice(suit.getId(), child.getName(), child.getNum(),
							child.getUnit(), child.getAccountNum(), child.getAccountUnit(), child.getPrice(),
							child.getKindMenuId(), child.getTaste(), child.getMemo(), child.getProdPlanId(),
							instance.getWorkerId(), operatorId);
				} else {
					suitMenuService.addChildInstance(suit.getId(), child.getMenuId(), child.getChildId(), child.getNum(),
							child.getAccountNum(), child.getSpecDetailId(), child.getMakeId(), child.getMakeName(),
							child.getTaste(), true, instance.getWorkerId(), operatorId);
				}
			}
			return suit.getId();
		}
		// Any other kind is not ordered here.
		return null;
	}

	/**
	 * Copies the bean properties of the source into a new, plain Instance.
	 */
	private static Instance copy(Instance source) {
		Instance copy = new Instance();
		org.springframework.beans.BeanUtils.copyProperties(source, copy);
		return copy;
	}

	/**
	 * A terminal changed a suit it sent: (suit under the terminal's id or the shop's, its children
	 * now, terminal). The current user operates.
	 */
	@Override
	@Transactional(readOnly = false)
	public Instance changeOffLineSuit(Instance suite, Instance[] subInstances, String deviceCode) {
		Assert.notNull(suite, "套菜不能为空!");
		Instance changed = copy(suite);
		// A suit id that maps to a shop line is replaced by that line's id; an unmapped id is
		// passed on unchanged, as a shop id. The operator is the current user, or the suit's own
		// operator when no user is signed in.
		String mapped = StringUtil.isEmpty(suite.getId()) ? null : mappedInstanceId(deviceCode, suite.getId());
		if (mapped != null) {
			changed.setId(mapped);
		}
		String operatorId = StringUtil.isEmpty(Platform.getCurrentUser()) ? suite.getOpUserId()
				: Platform.getCurrentUser();
		return suitMenuService.changeOffLineInstance(changed, subInstances, operatorId);
	}

	/**
	 * The order's dishes still to be sent, marked so that their number may be added to (the
	 * terminal's order or the shop's; terminal).
	 */
	@Override
	@Transactional(readOnly = false)
	public List<Instance> getInstanceDetails(String orderId, String deviceCode) {
		String shopOrderId = orderId;
		// The id is first tried as a shop order. Failing that, it is looked up as a terminal order
		// id, filtered by device when a device code is given, and the first mapping's order is
		// used; with no mapping the result is an empty list.
		if (baseDAO.get(Order.class, orderId) == null) {
			QueryBuilder<OfflineOrder> qb = queryBuilderFactory.createQueryBuilder(OfflineOrder.class);
			qb.eq("OFFLINEORDERID", orderId);
			if (!StringUtil.isEmpty(deviceCode)) {
				qb.eq("OFFLINEDEVICEID", deviceCode);
			}
			List<OfflineOrder> mappings = baseDAO.query(OfflineOrder.class, qb);
			if (mappings.isEmpty()) {
				return new ArrayList<Instance>();
			}
			shopOrderId = mappings.get(0).getOrderId();
		}
		QueryBuilder<Instance> qb = queryBuilderFactory.createQueryBuilder(Instance.class);
		qb.eq("ORDERID", shopOrderId);
		qb.eq("STATUS", Instance.STATUS_WAIT_SEND);
		qb.eq("ISVALID", Base.TRUE);
		qb.orderByAsc("CREATETIME");
		List<Instance> instances = baseDAO.query(Instance.class, qb);
		for (Instance instance : instances) {
			// Only lines not yet flagged are written, which is why this read runs in a writable
			// transaction.
			if (!Base.TRUE.equals(instance.getIsBuyNumberChanged())) {
				instance.setIsBuyNumberChanged(Base.TRUE);
				baseDAO.update(instance);
			}
		}
		return instances;
	}

	/**
	 * The shop's open orders.
	 */
	@Override
	public List<Order> getAllOrder() {
		return orderDAO.queryOrders(null);
	}

	/**
	 * The ordered (not returned) dishes of an order, suits with their children folded in.
	 */
	@Override
	public List<Instance> getNormalInstances(String orderId) {
		return orderService.getInstances(orderId, Base.FALSE);
	}

	/**
	 * The seats with open orders or reservations: orders, people, bill prints and reservations.
	 */
	@Override
	public SeatPcVO[] getOfflineSeatStatus() {
		// The LinkedHashMap keeps the open seats in their original order and appends seats that
		// only have bookings. For a seat in both lists, the open-status record is kept and only
		// its booking count is taken from the booking record. For example, open A and B plus
		// bookings B(2) and C give A, B with a count of 2, then C.
		Map<String, SeatPcVO> bySeat = new LinkedHashMap<String, SeatPcVO>();
		for (SeatPcVO vo : areaDAO.getSeatOpenStatus()) {
			bySeat.put(vo.getSeatId(), vo);
		}
		for (SeatPcVO booking : areaDAO.getSeatBookingStatus()) {
			SeatPcVO vo = bySeat.get(booking.getSeatId());
			if (vo == null) {
				bySeat.put(booking.getSeatId(), booking);
			} else {
				vo.setBookCount(booking.getBookCount());
			}
		}
		return bySeat.values().toArray(new SeatPcVO[bySeat.size()]);
	}
}
