/*
 * Accepts dish instances sent from a mobile device, which may carry device-side IDs, attaches them
 * to an order and confirms them. Each public entry point either logs in with a user name and
 * password or takes a user ID directly, and sets the platform's current user. It then finds or
 * creates the order through sendInstancesInternal, or loads it by ID. sendInstanceList then adds
 * each instance according to its kind and saves an OfflineInstance mapping from device and
 * device-side instance ID to the server instance, so a resent instance is not added twice. The new
 * instances are then confirmed together, and the outcome is reported as a SendResult carrying
 * messages.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.offline.bo.OfflineInstance;
import com.elnolin.eatery.offline.bo.OfflineOrder;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IMobileOfflineService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISelfMenuService;
import com.elnolin.eatery.server.ISuitMenuService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default; each public send method overrides this with a writable
 * transaction, and the private helpers run inside the caller's transaction.
 */
@Service
@Repository("mobileOfflineServiceImpl")
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class MobileOfflineServiceImpl implements IMobileOfflineService {
	private static final Logger logger = LoggerFactory
			.getLogger(MobileOfflineServiceImpl.class);

	/**
	 * 系统服务
	 */
	@Autowired(required = true)
	private ISystemService systemService;

	/**
	 * 基本数据服务
	 */
	@Autowired(required = true)
	private IBaseService baseService;

	/**
	 * 座位服务
	 */
	@Autowired(required = true)
	private ISeatService seatService;

	/**
	 * 套菜服务
	 */
	@Autowired(required = true)
	private ISuitMenuService suitMenuService;

	/**
	 * 点餐服务
	 */
	@Autowired(required = true)
	private IOrderService orderService;

	/**
	 * 自选菜服务
	 */
	@Autowired(required = true)
	private ISelfMenuService selfMenuService;

	/**
	 * A failed shop login returns a result that holds only the login message, with a null order
	 * and null success IDs. On success, the logged-in user's ID becomes operator and worker for
	 * everything created.
	 */
	@Override
	@Transactional(readOnly = false)
	public final SendResult sendInstancesWithExtra(final String deviceId,
			final String offlineOrderId, final String seatId,
			final List<Instance> instances, final String menuTimeId,
			final Integer peopleNum, final boolean isWaits,
			final boolean isPrints, final String memo, final String userName,
			final String password) {
		logger.debug("sendInstances(String, String, String, List<Instance>, String, Integer, boolean, boolean, String, String, String) - start");

		logger.debug("sendInstances:seatId=" + seatId);
		// This list is shared down the call chain, so login, order and per-instance errors all end
		// up in the one result.
		final List<String> expMsgs = new ArrayList<String>();
		// 用户登录并获取用户信息
		final LoginResult loginResult = systemService.loginByShop(null,
				userName, password);
		if (!loginResult.isSussess()) {
			expMsgs.add(loginResult.getMessage());
			logger.debug("sendInstances(String, String, String, List<Instance>, String, Integer, boolean, boolean, String, String, String) - end");
			return new SendResult(null, null, expMsgs);
		}
		SendResult local_SendResult = this.sendInstancesInternal(deviceId,
				offlineOrderId, seatId, instances, menuTimeId, peopleNum,
				isWaits, isPrints, expMsgs, memo, loginResult.getUser().getId());
		logger.debug("sendInstances(String, String, String, List<Instance>, String, Integer, boolean, boolean, String, String, String) - end");
		return local_SendResult;
	}

	/**
	 * With no seat, the order is found through the OfflineOrder record for this device and device
	 * order ID, and created when none exists. With a seat, the first order on that seat is reused,
	 * or a new order is opened on that seat. Both paths hand the order and its ID to
	 * sendInstanceList.
	 */
	private SendResult sendInstancesInternal(final String deviceId,
			final String offlineOrderId, String seatId,
			final List<Instance> instances, final String menuTimeId,
			final Integer peopleNum, final boolean isWaits,
			final boolean isPrints, final List<String> expMsgs,
			final String memo, final String loginUserId) {
		Order order = null;
		Order[] orders;
		String orderId;
		// The current user is set before any lookup or save in this method.
		Platform.setCurrentUser(loginUserId);

		if (StringUtils.isEmpty(seatId)) {
			// 如果用户没有选择座位，则到根据离线订单ID查询是否已经存在订单。如果不存在，就创建一个新的。
			QueryBuilder qb = new QueryBuilder();
			qb.eq("OFFLINEDEVICEID", deviceId);
			qb.eq("OFFLINEORDERID", offlineOrderId);
			List<OfflineOrder> offlineOrders = baseService.query(
					OfflineOrder.class, qb);
			// When several OfflineOrder rows match, only the first one found is used.
			if (offlineOrders != null && ! offlineOrders.isEmpty()) {
				orderId = offlineOrders.iterator().next().getOrderId();
				order = baseService.get(Order.class, orderId);
			} else {
				// 新建订单
				order = new Order();
				order.setOrderFrom(Order.FROM_PAD);
				order.setOpenTime(System.currentTimeMillis());
				// The boolean flags are stored as Base.TRUE or Base.FALSE, so isPrints=false gives
				// Base.FALSE.
				order.setIsPrint(isPrints ? Base.TRUE : Base.FALSE);
				order.setIsHide(Base.FALSE);
				order.setIsWait(isWaits ? Base.TRUE : Base.FALSE);
				order.setOpUserId(loginUserId);
				order.setWorkerId(loginUserId);
				order.setPeopleCount(peopleNum);
				// 套餐时段ID
				order.setMenuTimeId(menuTimeId);
				// 点餐类型：普通点餐
				order.setOrderKind(Order.KIND_NORMAL);
				order.setMemo(memo);
				// The returned order replaces the local one, and orderId is read from it.
				order = seatService.createOfflineOrder(order, loginUserId,
						ConfigItem.BOOK_TYPE_SINGLE, deviceId, offlineOrderId);
				orderId = order.getId();
			}
		} else {

			orders = seatService.getSeatOrders(seatId);
			
			// A seat with several open orders gets the instances added to orders[0].
			if (null != orders && orders.length != 0) {
				order = orders[0];
				orderId = order.getId();
			} else {
				Seat seat = baseService.get(Seat.class, seatId);
				// An unknown seat returns at once with a message and a null order, and no instance
				// is sent.
				if(seat == null) {
					expMsgs.add("您点菜的座位不存在！");
					return new SendResult(null,null,expMsgs);
				} else {

					// Unlike the seatless branch, a failure while creating the order here is
					// caught and returned as a message, with a null order.
					try {
						// 新建订单
						order = new Order();
						order.setOrderFrom(Order.FROM_PAD);
						// Area and seat come from the stored Seat record, not from the request.
						order.setAreaId(seat.getAreaId());
						order.setSeatId(seat.getId());
						order.setOpenTime(System.currentTimeMillis());
						order.setIsPrint(isPrints ? Base.TRUE : Base.FALSE);
						order.setIsHide(Base.FALSE);
						order.setIsWait(isWaits ? Base.TRUE : Base.FALSE);
						order.setOpUserId(loginUserId);
						order.setWorkerId(loginUserId);
						order.setPeopleCount(peopleNum);
						// 套餐时段ID
						order.setMenuTimeId(menuTimeId);
						// 点餐类型：普通点餐
						order.setOrderKind(Order.KIND_NORMAL);
						order.setMemo(memo);
						order = seatService.createOfflineOrder(order, loginUserId,
								ConfigItem.BOOK_TYPE_SINGLE, deviceId, offlineOrderId);
						orderId = order.getId();
					} catch (Throwable e) {
						logger.error(
								"sendInstancesIntenal(String, String, String, List<Instance>, String, Integer, boolean, boolean,List<String>, String, String) - 保存订单出错!",
								e);
						expMsgs.add(e.getMessage());
						return new SendResult(null, null, expMsgs);
					}
				}
			}
		}
		// Every path that reaches this line has set both order and orderId.
		return this.sendInstanceList(deviceId, instances, isWaits, expMsgs,
				loginUserId, orderId, order);
	}

	/**
	 * Instances are handled in list order, so a child sees its parent's error or mapping only if
	 * the parent comes earlier in the list. The result carries the order, the device-side IDs
	 * handled without error, including ones sent before, and all collected messages.
	 */
	private SendResult sendInstanceList(final String deviceId,
			final List<Instance> instances, final boolean isWaits,
			final List<String> expMsgs, final String loginUserId,
			final String orderId, final Order order) {
		// 成功的实例ID列表
		final List<String> successIds = new ArrayList<String>();
		// 成功的实例列表
		final List<Instance> instance2s = new ArrayList<Instance>();
		// 处理出错的ID
		final Set<String> set_ErrorInstanceId = new HashSet<String>();
		// 发送每一个菜品
		for (Instance instance : instances) {
			// 设置属性
			Instance i = instance;
			i.setOrderId(orderId);
			i.setWorkerId(loginUserId);
			i.setOpUserId(loginUserId);
			// isWaits=true forces every instance to wait; isWaits=false keeps each instance's own
			// flag, so an instance already set to TRUE stays TRUE.
			i.setIsWait(isWaits ? Base.TRUE : i.getIsWait());
			// The order, worker, operator and create time sent by the device are overwritten on
			// every instance.
			i.setCreateTime(System.currentTimeMillis());

			// 保存离线单对应的实体ID
			String offlineInstanceId = i.getId();

			// The device-side ID is kept for the mapping and the error set, then cleared on the
			// object passed to the add services.
			i.setId(null);

			try {
				// 先判断是否存在
				QueryBuilder qb = new QueryBuilder();
				qb.eq("OFFLINEDEVICEID", deviceId);
				qb.eq("OFFLINEINSTANCEID", offlineInstanceId);
				int cnt = baseService.count(OfflineInstance.class, qb);
				// A nonzero count means this device already sent the instance: nothing is added,
				// yet the ID is still listed as a success, so resending the same list does not
				// duplicate dishes.
				if (cnt == 0) {
					if (i.isChild()) {
						// 查询出来父菜品ID
						String parentId = i.getParentId();

						// 如果父菜品处理出错，也跳过此步骤
						if (set_ErrorInstanceId.contains(parentId)) {
							// A child whose parent failed earlier is skipped with no message and
							// no success entry.
							continue;
						}
						QueryBuilder qb2 = new QueryBuilder();
						qb2.eq("OFFLINEDEVICEID", deviceId);
						qb2.eq("OFFLINEINSTANCEID", parentId);
						List<OfflineInstance> pOfflineInstances = baseService
								.query(OfflineInstance.class, qb2);
						// A mapped parent ID is swapped for the server instance ID; an unmapped
						// one is passed on as the device's own ID.
						if ((null != pOfflineInstances)
								&& (!pOfflineInstances.isEmpty())) {
							parentId = pOfflineInstances.iterator().next()
									.getInstanceId();
						}
						// 子菜品
						if (Instance.KIND_SELF.equals(i.getKind())) {
							i = this.suitMenuService
									.addSelfChildInstanceWithPrice(
											parentId,
											i.getName(),
											i.getNum(),
											i.getUnit(),
											i.getAccountNum(),
											i.getAccountUnit(),
											i.getPrice(),
											i.getKindMenuId(),
											i.getTaste(),
											i.getMemo(),
											i.getProdPlanId(),
											loginUserId,
											loginUserId);
						} else {
							i = this.suitMenuService.addChildInstance(parentId,
									i.getMenuId(), i.getChildId(), i.getNum(),
									i.getAccountNum(), i.getSpecDetailId(),
									i.getMakeId(), i.getMakeName(),
									i.getTaste(), true, loginUserId,
									loginUserId);
						}
					} else if (Instance.KIND_NORMAL.equals(i.getKind())) {
						// 普通单品
						if (i.isGive()) {
							String give_instance_id = this.orderService
									.addGiveInstance(i, true, loginUserId);
							i = baseService.get(Instance.class,
									give_instance_id);
						} else {
							String normal_instance_id = this.orderService
									.addInstance(i, true, loginUserId);
							i = baseService.get(Instance.class,
									normal_instance_id);
						}
					} else if (Instance.KIND_SELF.equals(i.getKind())) {
						// 自选菜品
						i = this.selfMenuService.addSelfInstance(orderId,
								i.getName(), i.getNum(), i.getUnit(),
								i.getAccountNum(), i.getAccountUnit(),
								i.getPrice(), i.getIsRatio(), i.getKindMenuId(),
								i.getTaste(), i.getMemo(), i.getProdPlanId(),
								loginUserId, loginUserId);
					} else if (Instance.KIND_SUIT.equals(i.getKind())) {
						// 套菜
						i = this.suitMenuService.addParentSuit(orderId,
								i.getMenuId(), i.getNum(), i.getTaste(), false,
								true, loginUserId, loginUserId);
					} else {
						// An instance of any other kind is skipped without a mapping, a success
						// entry or a message.
						continue;
					}

					// The mapping is saved only after the add succeeds, and only newly added
					// instances are queued for confirmation.
					OfflineInstance oi = new OfflineInstance();
					oi.setOfflineDeviceId(deviceId);
					oi.setOfflineInstanceId(offlineInstanceId);
					oi.setInstanceId(i.getId());
					oi.setOrderId(orderId);
					baseService.save(oi);
					instance2s.add(i);
				}

				// 设置成功
				successIds.add(offlineInstanceId);
			} catch (Throwable e) {
				// 保存出错的ID，以便跳过子菜品
				set_ErrorInstanceId.add(offlineInstanceId);

				// 有异常
				logger.error(
						"sendInstances(String, List<Instance>, boolean, List<String>, String, String, Order) - 发送失败!",
						e);
				// The message uses whatever object i holds at the time of failure, which is the
				// server instance if the add had already returned.
				expMsgs.add(String.format("%s发送失败,失败原因:%s", i.getName(),
						e.getMessage()));
			}
		}

		// When every instance was already sent or skipped, no confirmation call is made.
		if (!instance2s.isEmpty()) {
			try {
				// 确认订单
				String[] ids = new String[] {};
				List<String> instanceIds = new ArrayList<String>();
				List<Object> lastVers = new ArrayList<Object>();
				for (Instance instance2 : instance2s) {
					instanceIds.add(instance2.getId());
					lastVers.add(instance2.getLastVer());
				}
				// The IDs keep the order in which the instances were added.
				ids = instanceIds.toArray(new String[instanceIds.size()]);
				this.orderService.confirmInstances(ids, null, loginUserId);
			} catch (Throwable e) {
				// 有异常
				logger.error(
						"sendInstances(String, List<Instance>, boolean, List<String>, String, String, Order) - 发送失败!",
						e);
				// successIds is returned as it was built, so it still lists instances that were
				// saved but not confirmed.
				expMsgs.add(String.format("%s%s", "确认下单失败,失败原因:",
						e.getMessage()));

				// 出现异常 直接返回
				return new SendResult(order, successIds, expMsgs);
			}
		}

		// 全部执行完成
		return new SendResult(order, successIds, expMsgs);
	}

	/**
	 * Logs in, then adds instances to an existing order given by ID and never creates one. The
	 * order's print flag is brought in line with isPrints first: for example, isPrints=true
	 * against a stored FALSE updates the order to TRUE, while a matching flag causes no write.
	 */
	@Override
	@Transactional(readOnly = false)
	public final SendResult sendInstancesWithFlags(String deviceId,
			String orderId, List<Instance> instances, boolean isWaits,
			boolean isPrints, String userName, String password) {
		logger.debug("sendAddInstances(String, String, String List<Instance>, boolean, boolean, String, String) - start");
		// 发送结果
		SendResult sendResult = null;
		// 错误提示
		List<String> expMsgs = new ArrayList<String>();
		// 用户登录并获取用户信息
		LoginResult loginResult = systemService.loginByShop(null, userName,
				password);
		if (loginResult.isSussess()) {
			String cashierId = loginResult.getUser().getId();// 用户的ID
			Platform.setCurrentUser(cashierId);
			// 获取订单
			Order order = baseService.get(Order.class, orderId);
			// 对整体订单进行判断是否打印
			Short orderIsPrint = (isPrints ? Base.TRUE : Base.FALSE);
			// 与数据库存储的标志不相同，刷新一下
			if (!orderIsPrint.equals(order.getIsPrint())) {
				order.setIsPrint(orderIsPrint);
				baseService.update(order);
			}
			sendResult = this.sendInstanceList(deviceId, instances, isWaits,
					expMsgs, cashierId, orderId, order);
			logger.debug("sendAddInstances(String, String, String List<Instance>, boolean, boolean, String, String) - end");
			return sendResult;
		} else {
			// 登陆失败
			expMsgs.add(loginResult.getMessage());
			// A failed login returns only the login message, with a null order and null success
			// IDs.
			sendResult = new SendResult(null, null, expMsgs);
			return sendResult;
		}
	}

	/**
	 * Takes the operator's user ID directly instead of credentials, then follows the same order
	 * lookup or creation path as sendInstancesWithExtra, starting with an empty message list.
	 */
	@Override
	@Transactional(readOnly = false)
	public final SendResult sendInstances2(final String deviceId,
			final String offlineOrderId, final String seatId,
			final List<Instance> instances, final String menuTimeId,
			final Integer peopleNum, final boolean isWaits,
			final boolean isPrints, final String memo, final String loginUserId) {
		logger.debug("sendInstancesWithOpUserId(String, String, String List<Instance>, String, Integer, boolean, boolean, String, String) - start");

		List<String> infos = new ArrayList<String>();
		Platform.setCurrentUser(loginUserId);
		SendResult result = sendInstancesInternal(deviceId, offlineOrderId,
				seatId, instances, menuTimeId, peopleNum, isWaits, isPrints,
				infos, memo, loginUserId);
		logger.debug("sendInstancesWithOpUserId(String, String, String List<Instance>, String, Integer, boolean, boolean, String, String) - end");
		return result;
	}

	/**
	 * Takes the operator's user ID directly and adds instances to the order loaded by ID, leaving
	 * the order's print flag unchanged.
	 */
	@Override
	@Transactional(readOnly = false)
	public final SendResult sendInstancesSimple(String deviceId,
			String orderId, List<Instance> instances, boolean isWaits,
			String loginUserId) {
		logger.debug("sendAddInstancesWithOpUserId(String, String, List<Instance>, boolean, boolean, String) - start");

		List<String> infos = new ArrayList<String>();
		Platform.setCurrentUser(loginUserId);
		Order order = baseService.get(Order.class, orderId);
		SendResult result = sendInstanceList(deviceId, instances, isWaits,
				infos, loginUserId, orderId, order);
		logger.debug("sendAddInstancesWithOpUserId(String, String, List<Instance>, boolean, boolean, String) - end");
		return result;
	}
}
