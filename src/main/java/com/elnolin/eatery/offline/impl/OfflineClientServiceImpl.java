/*
 * Records dishes sent from offline devices against a seat's order, and answers offline clients'
 * queries for server time, open seats and sold-out dishes. A send checks the seat id, logs in by
 * shop, sets the platform's current user, and then finds the seat's existing order or opens a new
 * one. Each top-level instance is saved through the order, book-order, self-menu or suit services
 * according to its kind. An OfflineInstance row pairs the device's instance id with the saved id,
 * so the same id sent again is not saved twice. Newly saved instances may then be confirmed
 * together, and any collected message clears the connection holder bound to the data source before
 * returning.
 */
package com.elnolin.eatery.offline.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.offline.IOfflineClientService;
import com.elnolin.eatery.offline.bo.OfflineInstance;
import com.elnolin.eatery.offline.bo.SendResult;
import com.elnolin.eatery.server.IBookOrderService;
import com.elnolin.eatery.server.IBookService;
import com.elnolin.eatery.server.IOrderService;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.ISeatService;
import com.elnolin.eatery.server.ISelfMenuService;
import com.elnolin.eatery.server.ISuitMenuService;
import com.elnolin.eatery.server.ISystemService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IOrderDAO;
import com.elnolin.eatery.system.bo.ConfigItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.work.bo.Instance;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.jdbc.datasource.ConnectionHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * Transactions are read-only by default; the three send entry points override this with writable
 * transactions.
 */
@Service
@Configurable(dependencyCheck=true)
@Transactional(readOnly=true)
public class OfflineClientServiceImpl implements IOfflineClientService {
	private static final Logger logger = LoggerFactory
			.getLogger(OfflineClientServiceImpl.class);
	/**
	 * Used to look up the connection holder bound to the current transaction when a send ends with
	 * messages or fails during confirmation.
	 */
	private DataSource dataSource;
	private IBaseDAO baseDAO;
	private ISeatService seatService;
	private IOrderService orderService;
	private IBookOrderService bookOrderService;
	private IBookService bookService;
	private IOrderDAO orderDAO;
	@Autowired(required=true)
	private ISuitMenuService suitMenuService;
	@Autowired(required=true)
	private ISelfMenuService selfMenuService;
	private ISystemService systemService;
	@Autowired(required=true)
	private IQueryBuilderFactory queryBuilderFactory;
	@Autowired(required=true)
	private IMapService mapService;
	@Autowired(required=true)
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	@Autowired(required=true)
	public void setBaseDAO(IBaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	@Autowired(required=true)
	public void setSystemService(ISystemService systemService) {
		this.systemService = systemService;
	}
	@Autowired(required=true)
	public void setOrderDAO(IOrderDAO orderDAO) {
		this.orderDAO = orderDAO;
	}
	@Autowired(required=true)
	public void setSeatService(ISeatService seatService) {
		this.seatService = seatService;
	}
	@Autowired(required=true)
	public void setOrderService(IOrderService orderService) {
		this.orderService = orderService;
	}
	@Autowired(required=true)
	public void setBookOrderService(IBookOrderService bookOrderService) {
		this.bookOrderService = bookOrderService;
	}
	@Autowired(required=true)
	public void setBookService(IBookService bookService) {
		this.bookService = bookService;
	}
	
	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}
	@Override
	public boolean isSeatOpen(String seatId){
		boolean isSeatOpen = false;
		List<Order> orders = orderDAO.queryOrders(seatId);
		if(orders != null && !orders.isEmpty()){
			isSeatOpen = true;
		}
		return isSeatOpen;
	}
	/**
	 * Sends with printing on and no memo.
	 */
	@Transactional(readOnly=false)
	@Override
	public SendResult sendInstances(String offlineDeviceId, String seatId, List<Instance> instances,
			String bookId,String menuTimeId, boolean confirm,boolean isWait, String loginName,String password, Integer peopleCount) {
		return doSendInstances(offlineDeviceId, seatId, instances, bookId,menuTimeId, confirm, isWait, loginName, password, peopleCount, true,null);
	}
	
	
	/**
	 * An empty seat id is rejected with code MULTI_001023 before any login; a failed shop login
	 * returns its message with no order and no sent ids.
	 */
	private SendResult doSendInstances(String offlineDeviceId, String seatId,
			List<Instance> instances, String bookId, String menuTimeId,
			boolean confirm, boolean isWait, String loginName, String password,
			Integer peopleCount,boolean isPrint,String memo) {
		List<String> messages = new ArrayList<String>();
		if(StringUtil.isEmpty(seatId)){
			messages.add("MULTI_001023");
			return new SendResult(null,null,messages);
		}
		LoginResult result = systemService.loginByShop(null, loginName, password);
		if(!result.isSussess()){
			messages.add(result.getMessage());
			return new SendResult(null,null,messages);
		}
		return sendInstancesAsUser(offlineDeviceId, seatId, instances, bookId,
				menuTimeId, confirm, isWait, peopleCount, isPrint, memo,
				messages, result.getUser().getId());
	}
	
	/**
	 * Returns the order, the device-side ids the client may treat as sent, and any messages; the
	 * order is null only when no order could be found or created.
	 */
	private SendResult sendInstancesAsUser(String offlineDeviceId,
			String seatId, List<Instance> instances, String bookId,
			String menuTimeId, boolean confirm, boolean isWait,
			Integer peopleCount, boolean isPrint, String memo,
			List<String> messages, String userId) {
		Platform.setCurrentUser(userId);
		Order order = getOrCreateOrder(seatId, bookId, menuTimeId, isWait, peopleCount, isPrint, memo, messages, userId);
		if(order == null){
			return new SendResult(null,null,messages);
		}
		// Holds device-side ids: every processed top-level id, including ones recorded on an
		// earlier send, plus the ids of suit children.
		List<String> sendIds = new ArrayList<String>();
		List<Instance> savedInstances = new ArrayList<Instance>();
		// Only top-level dishes are handled in this loop: an instance is skipped when it has a
		// parent id, or when its entity id is non-empty and neither "0" nor "-1"; such children
		// are picked up with their suit.
		for (Instance instance : instances) {
			// 主菜
			if (!StringUtil.isEmpty(instance.getParentId()) || (!StringUtil.isEmpty(instance.getEntityId()) && !"0".equals(instance.getEntityId()) && !"-1".equals(instance.getEntityId()))) {
				continue;
			}
			// The instance is bound to this order and user and marked waiting per isWait before
			// any save.
			instance.setOrderId(order.getId());
			instance.setWorkerId(userId);
			instance.setOpUserId(userId);
			instance.setIsWait(isWait ? Base.TRUE : Base.FALSE);
			instance.setCreateTime(System.currentTimeMillis());
			// Keeps the device-side id, because the instance's id is replaced with the saved id
			// later while the mapping and sendIds need the original.
			String instanceId = instance.getId();
			// Each dish has its own try, so one failure adds a message and the loop continues;
			// that message later clears the connection holder.
			try {
				QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(OfflineInstance.class);
				queryBuilder.eq("OFFLINEDEVICEID", offlineDeviceId);
				queryBuilder.eq("OFFLINEINSTANCEID", instanceId);
				// New only when no OfflineInstance row pairs this device with this device-side id;
				// otherwise the dish was saved before and is just reported as sent.
				boolean isOrigin = baseDAO.count(OfflineInstance.class, queryBuilder)==0;
				if(isOrigin){
					Menu menu;
					// Price lookup applies only without a bookId, and only when a Menu exists with
					// the instance's menu id. The show price is used unless the order's menu time has a
					// valid MenuTimePrice, in which case the first one found sets both price and
					// ratio.
					if (StringUtil.isEmpty(bookId) && (menu = baseDAO.get(Menu.class, instance.getMenuId())) != null) {
						instance.setPrice(menu.getShowPrice());
						// 查看限时菜
						if (!StringUtil.isEmpty(order.getMenuTimeId())) {
							// A plain QueryBuilder filters the valid prices for this order's menu
							// time and this menu.
							QueryBuilder menuTimePriceQuery = new QueryBuilder();
							menuTimePriceQuery.eq("MENUTIMEID", order.getMenuTimeId());
							menuTimePriceQuery.eq("MENUID", menu.getId());
							menuTimePriceQuery.eq("ISVALID", Base.TRUE);
							List<MenuTimePrice> menuTimePrices = baseDAO.query(MenuTimePrice.class, menuTimePriceQuery);
							if (menuTimePrices != null && menuTimePrices.size() > 0) {
								MenuTimePrice menuTimePrice = menuTimePrices.get(0);
								instance.setPrice(menuTimePrice.getPrice());
								instance.setIsRatio(menuTimePrice.getIsRatio());
							}
						}
					}
					String savedInstanceId = null;
					// Normal dishes get price mode TRUE and go through the order service, or the
					// book-order service when a bookId is given.
					if (Instance.KIND_NORMAL.equals(instance.getKind())){
						instance.setPriceMode(Instance.TRUE);
						if (StringUtil.isEmpty(bookId)) {
							savedInstanceId = orderService.addInstance(instance, true, userId);
						} else {
							savedInstanceId = bookOrderService.addInstance(instance, true, userId);
						}
					}else if (Instance.KIND_SELF.equals(instance.getKind())){
						savedInstanceId = selfMenuService.addInstance(instance);
					} else if (Instance.KIND_SUIT.equals(instance.getKind())
							|| Instance.KIND_SELF_SUIT.equals(instance.getKind())) {
						// Children are gathered from the full sent list by matching their parent
						// id or entity id to this suit's device-side id.
						Instance[] children = collectChildInstances(instance,
								instances);
						// A suit goes through the offline suit service with its children; a
						// self-made suit is created first and its children added one by one.
						if (Instance.KIND_SUIT.equals(instance.getKind())) {
							Instance newInstance = suitMenuService
									.addOffLineInstance(instance, children,
											!StringUtil.isEmpty(bookId), userId);
							savedInstanceId = newInstance != null ? newInstance.getId()
									: null;
						} else {
							savedInstanceId = addSuitWithChildren(instance, children, userId);
						}
						// Children are reported as sent with their suit, since the loop skips them
						// on their own.
						for (Instance ins : children) {
							sendIds.add(ins.getId());
						}
					}
					// 修改点菜的ID
					instance.setId(savedInstanceId);
					// 保存新旧关系
					OfflineInstance offlineInstance = new OfflineInstance();
					// This mapping row is what the count check above finds when the same device
					// sends the same id again.
					offlineInstance.setOfflineDeviceId(offlineDeviceId);
					offlineInstance.setOfflineInstanceId(instanceId);
					offlineInstance.setInstanceId(savedInstanceId);
					offlineInstance.setOrderId(order.getId());
					baseDAO.save(offlineInstance);
					// Only newly saved instances are confirmed below.
					savedInstances.add(instance);
				}
				// Reached for both new and already-recorded dishes, so a resent id is still
				// reported as sent.
				sendIds.add(instanceId);
			} catch (Throwable t) {
				logger.error("sendInstances(String, List<Instance>, String, String, boolean, boolean, String, String, Integer) - 发送菜失败 - t="+t, t);
				// The message template is looked up by key for the current language, shop kind and
				// entity, then filled with the dish name and error text.
				messages.add(String.format(new String(mapService.getSourceValue("MULTI_000580", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())), instance.getName(), t.getMessage()));
			}
		}
		try {
			// One confirm call covers all newly saved instances, passing each saved id with its
			// last version in matching order.
			if (confirm && !savedInstances.isEmpty()) {
				List<String> instanceIds = new ArrayList<String>();
				List<Integer> lastVers = new ArrayList<Integer>();
				for (Instance instance : savedInstances) {
					instanceIds.add(instance.getId());
					lastVers.add(instance.getLastVer());
				}
				orderService.confirmInstances(instanceIds.toArray(new String[instanceIds.size()]), lastVers.toArray(new Integer[lastVers.size()]), userId);
			}
			// Any message, even from a single failed dish, clears the connection holder, yet the
			// result still carries the order and sent ids.
			if (messages.size() > 0) {
				//手动处理事务回滚问题
				ConnectionHolder conHolder = (ConnectionHolder) TransactionSynchronizationManager.getResource(dataSource);
				conHolder.clear();
			}
			return new SendResult(order, sendIds, messages);
		} catch (RuntimeException e) {
			logger.warn("sendInstances(String, List<Instance>, String, String, boolean, boolean, String, String, Integer) - 发送菜失败 - t="+e, e);
			ConnectionHolder conHolder = (ConnectionHolder) TransactionSynchronizationManager.getResource(dataSource);
			conHolder.clear();
			messages.add(new StringBuilder("MULTI_000882").append(e.getMessage()).toString());
			return new SendResult(order, sendIds, messages);
		}
	}

	/**
	 * Reuses the first order orderDAO returns for the seat; only when there is none does it build
	 * a pad order, returning null with a message if the seat is missing or creation throws.
	 */
	private Order getOrCreateOrder(String seatId, String bookId,
			String menuTimeId, boolean isWait, Integer peopleCount,
			boolean isPrint, String memo, List<String> messages, String userId) {
		Order order;
		List<Order> orders = orderDAO.queryOrders(seatId);
		if(orders == null || orders.isEmpty()){
			Seat seat = baseDAO.get(Seat.class, seatId);
			if(seat == null){
				messages.add("MULTI_001023");
				return null;
			}
			order = new Order();
			order.setOrderFrom(Order.FROM_PAD);
			order.setAreaId(seat.getAreaId());
			order.setSeatId(seat.getId());
			order.setBookId(bookId);
			order.setOpenTime(System.currentTimeMillis());
			order.setIsPrint(isPrint ? Base.TRUE : Base.FALSE);
			order.setMemo(memo);
			order.setIsHide(Base.FALSE);
			order.setIsWait(isWait ? Base.TRUE : Base.FALSE);
			order.setOpUserId(userId);
			order.setWorkerId(userId);
			order.setPeopleCount(peopleCount);
			// Without a menu time id, the book service's current menu time is used, or none when
			// that is null.
			if (StringUtil.isEmpty(menuTimeId)) {
				MenuTime menuTime = bookService.getCurrentMenuTime();
				order.setMenuTimeId(menuTime == null ? null : menuTime.getId());
			} else {
				order.setMenuTimeId(menuTimeId);
			}
			order.setOrderKind(Order.KIND_NORMAL);
			// 创建订单
			try {
				// The book type is single without a bookId and multi with one; the order
				// creatOrder returns replaces the local one.
				order = seatService.creatOrder(order, userId,StringUtil.isEmpty(bookId) ? ConfigItem.BOOK_TYPE_SINGLE : ConfigItem.BOOK_TYPE_MULTI);
			} catch (RuntimeException e) {
				logger.error("sendInstances(String, List<Instance>, String, String, boolean, boolean, String, String, Integer) - 发送菜失败 - t="+e, e);
				messages.add(e.getMessage());
				return null;
			}
		}else{
			order = orders.iterator().next();
		}
		return order;
	}

	/**
	 * Parent must have a non-null id. An entity-id match is rewritten in place, so a child with
	 * entity id "A" under suit "A" ends with parent id "A" and no entity id, changing the caller's
	 * list entry.
	 */
	private static Instance[] collectChildInstances(Instance parent,
			List<Instance> instances) {
		List<Instance> list = new ArrayList<Instance>();
		for (Instance instance : instances) {
			if (!StringUtil.isEmpty(instance.getParentId())
					&& parent.getId().equals(instance.getParentId())) {
				list.add(instance);
			} else if (!StringUtil.isEmpty(instance.getEntityId())
					&& parent.getId().equals(instance.getEntityId())) {
				instance.setParentId(instance.getEntityId());
				instance.setEntityId(null);
				list.add(instance);
			}
		}
		return list.toArray(new Instance[list.size()]);
	}

	/**
	 * Creates the self-made suit from the parent's fields, then adds normal-kind children by menu
	 * and spec and all others as self-made children; returns null and adds no children if the suit
	 * is not created.
	 */
	private String addSuitWithChildren(Instance instance,
			Instance[] children, String userId) {
		Instance ins = suitMenuService.addSelfSuit(instance.getOrderId(), instance.getName(), instance.getNum(), instance.getPriceMode(), instance.getPrice(), instance.getIsRatio(), instance.getTaste(), instance.getMemo(), userId, userId);
		if (ins != null) {
			for (int i = 0; i < children.length; i++) {
				Instance child = children[i];
				if (Instance.KIND_NORMAL.equals(child.getKind())) {
					suitMenuService.addChildInstance(ins.getId(), child.getMenuId(), child.getChildId(), child.getNum(), child.getAccountNum(), child.getSpecDetailId(), child.getMakeId(), child.getMakeName(), child.getTaste(), true, userId, userId);
				} else {
					suitMenuService.addSelfChildInstance(ins.getId(), child.getName(), child.getNum(), child.getUnit(), child.getAccountNum(), child.getAccountUnit(), child.getKindMenuId(), child.getTaste(), child.getMemo(), child.getProdPlanId(), userId, userId);
				}
			}
		}
		return ins != null ? ins.getId() : null;
	}

	@Override
	public List<MenuBalance> getMenuBalances() {
		List<MenuBalance> menuBalances = new ArrayList<MenuBalance>();
		// 查询已沽清的菜列表
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(MenuBalance.class);
		queryBuilder.eq("BALANCEMODE", MenuBalance.BALANCE_MODE_BY_HANDLER);
		queryBuilder.eq("BALANCENUM", MenuBalance.BALANCE_NUM_ZERO);
		List<MenuBalance> balances = baseDAO.query(MenuBalance.class, queryBuilder);
		if (balances != null && !balances.isEmpty()) {
			menuBalances.addAll(balances);
		}
		queryBuilder = queryBuilderFactory.createQueryBuilder(MenuBalance.class);
		queryBuilder.eq("BALANCEMODE", MenuBalance.BALANCE_MODE_BY_AUTO);
		queryBuilder.le("BALANCENUM", MenuBalance.BALANCE_NUM_ZERO);
		balances = baseDAO.query(MenuBalance.class, queryBuilder);
		if (balances != null && !balances.isEmpty()) {
			menuBalances.addAll(balances);
		}
		return menuBalances;
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<String> getOpenSeatIds() {
		List<String> seatIds = new ArrayList<String>();
		QueryBuilder queryBuilder = queryBuilderFactory.createQueryBuilder(Order.class);
		queryBuilder.eq("STATUS", Order.STATUS_COMMON); 
		List<Order> orders = baseDAO.query(Order.class, queryBuilder);
		if (orders != null && !orders.isEmpty()) {
			Set<String> set = new HashSet<String>();
			Order order;
			for (Iterator<Order> iterator = orders.iterator(); iterator.hasNext(); ) {
				order = iterator.next();
				if((!StringUtil.isEmpty(order.getSeatId())) && (!set.contains(order.getSeatId()))) {
					set.add(order.getSeatId());
				}
			}
			seatIds.addAll(set);
		}
		return seatIds;
	}
	@Transactional(readOnly=false)
	@Override
	public SendResult sendInstances2(String shopId, String offlineDeviceId, String seatId, List<Instance> instances,
			String bookId,String menuTimeId, boolean confirm,boolean isWait, String loginName,String password, Integer peopleCount) {
		return sendInstances(offlineDeviceId, seatId, instances, bookId, menuTimeId, confirm, isWait, loginName, password, peopleCount);
	}

	@Transactional(readOnly=false)
	@Override
	public SendResult sendInstances4(String shopId, String offlineDeviceId,
			String seatId, List<Instance> instances, String bookId,
			String menuTimeId, boolean confirm, boolean isWait,
			String loginName, String password, Integer peopleCount,
			boolean isPrint, String memo) {
		return doSendInstances(offlineDeviceId, seatId, instances, bookId, menuTimeId, confirm, isWait, loginName, password, peopleCount, isPrint, memo);
	}
}
