/*
 * Serves incremental refreshes to clients: each getter takes the client's last sync time and
 * returns the objects of one kind changed since then, stamped with the registry's newest change
 * time for the next call, or null when nothing is newer. Changes are read as DataChange rows for
 * the current entity, the objects they point to are loaded by id through a QueryChangedData
 * callback, and the results are appended to the shared ObjectChangedRegist, which then answers the
 * time-filtered lookup. Seat reservations instead keep a whole per-entity list in
 * reserveListCache, rebuilt when the registry's last time for ReserveOrder moves. Expired changes
 * are purged once the bean's properties are set.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.IChangeObject;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.IChangedKey;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.offline.service.impl.ObjectChangedRegist;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.server.IRefreshService;
import com.elnolin.eatery.server.IReserveService;
import com.elnolin.eatery.server.ITypeService;
import com.elnolin.eatery.server.change.Change;
import com.elnolin.eatery.server.change.ChangedObject;
import com.elnolin.eatery.server.internal.IDataChangeInternalService;
import com.elnolin.eatery.server.vo.MenuBalanceList;
import com.elnolin.eatery.server.vo.MenuTimePriceList;
import com.elnolin.eatery.server.vo.MsgNotifyList;
import com.elnolin.eatery.server.vo.SeatReserveList;
import com.elnolin.eatery.server.vo.SeatStatuses;
import com.elnolin.eatery.server.vo.ShowMenuVOList;
import com.elnolin.eatery.server.vo.TotalPayList;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.ShowMenuVO;
import com.elnolin.eatery.vo.ShopOrders;
import com.elnolin.eatery.work.bo.DataChange;
import com.elnolin.eatery.work.bo.MsgNotify;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RefreshServiceImpl implements IRefreshService,
		InitializingBean {

	/**
	 * Guarded by synchronized(this) when written; concurrent because getSeatReserveList reads it
	 * outside that block too.
	 */
	private Map<String, SeatReserveList> reserveListCache = new ConcurrentHashMap<>();
	
	@Autowired
	private ITypeService typeService;

	/**
	 * Queries DataChange rows and loads changed objects by id for the default callback.
	 */
	IBaseService baseService;

	@Autowired
	public void setBaseService(IBaseService baseService) {
		this.baseService = baseService;
	}

	/**
	 * Loads menu views for the menu getters and purges expired changes at startup.
	 */
	IDataChangeInternalService dataChangeInternalService;

	/**
	 * Process-wide singleton holding, per entity and class, the first and last change times and
	 * the changed objects.
	 */
	private ObjectChangedRegist changeRegistry = ObjectChangedRegist.getInstance();

	@Autowired
	public void setDataChangeInternalService(IDataChangeInternalService dataChangeInternalService) {
		this.dataChangeInternalService = dataChangeInternalService;
	}
	
	private IReserveService reserveService;
	
	@Autowired
	public void setReserveService(IReserveService reserveService) {
		this.reserveService = reserveService;
	}
	
	@Override
	public ShopOrders getOrders(long lastTime) {

		String strEntityId = this.getCurrentEntityId();

		List<Order> lstSeatOrder = this.getChangedObjects(strEntityId,
				IChangedKey.KEY_ORDER, lastTime, Order.class);

		if (lstSeatOrder == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, Order.class);

		// The registry's last time for Order is returned with the data, for the client to send
		// back as lastTime on its next call.
		return new ShopOrders(currenTime, lstSeatOrder);
	}

	@Override
	public SeatStatuses getSeatStatuses(long lastTime) {
		String strEntityId = this.getCurrentEntityId();

		List<SeatStatus> lstSeatStatus = this.getChangedObjects(strEntityId,
				IChangedKey.KEY_SEATSTATUS, lastTime, SeatStatus.class);

		if (lstSeatStatus == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId,
				SeatStatus.class);

		return new SeatStatuses(currenTime, lstSeatStatus);
	}

	@Override
	public long getCurrentTime() {
		return System.currentTimeMillis();
	}

	@Override
	public ShowMenuVOList getBookShowMenuVOList(long lastTime) {

		String strEntityId = this.getCurrentEntityId();

		// BookMenu changes are tracked under BookMenu.class but returned as ShowMenuVO views
		// loaded through listChangedMenus instead of an ID query.
		List<ShowMenuVO> lstChangedMenu = this.getChangedObjects(strEntityId,
				IChangedKey.KEY_BOOKMENU, lastTime, BookMenu.class,
				new QueryChangedData<ShowMenuVO>() {

					@Override
					public List<ShowMenuVO> queryByIds(
							@SuppressWarnings("rawtypes") Class classType,
							List<String> lstIds) {
						return dataChangeInternalService.listChangedMenus(lstIds);
					}

				});

		if (lstChangedMenu == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, BookMenu.class);

		return new ShowMenuVOList(currenTime, lstChangedMenu);
	}

	@Override
	public MenuBalanceList getMenuBalances(long lastTime) {

		String strEntityId = this.getCurrentEntityId();

		List<MenuBalance> lstMenuBalance = this.getChangedObjects(strEntityId,
				IChangedKey.KEY_MENUBALANCE, lastTime, MenuBalance.class);

		if (lstMenuBalance == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, MenuBalance.class);

		return new MenuBalanceList(currenTime, lstMenuBalance);
	}

	@Override
	public ShowMenuVOList getShowMenuVOList(long lastTime) {

		String strEntityId = this.getCurrentEntityId();

		// Menu changes are loaded as ShowMenuVO through listRemovedMenus.
		List<ShowMenuVO> lstChangedMenu = this.getChangedObjects(strEntityId,
				IChangedKey.KEY_MENU, lastTime, Menu.class,
				new QueryChangedData<ShowMenuVO>() {

					@Override
					public List<ShowMenuVO> queryByIds(
							@SuppressWarnings("rawtypes") Class classType,
							List<String> lstIds) {
						return dataChangeInternalService.listRemovedMenus(lstIds);
					}

				});

		if (lstChangedMenu == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, Menu.class);

		return new ShowMenuVOList(currenTime, lstChangedMenu);
	}

	@Override
	public TotalPayList getTotalPayList(long lastTime) {

		String strEntityId = this.getCurrentEntityId();

		List<TotalPay> lstChangedTotalPay = this.getChangedObjects(
				strEntityId, IChangedKey.KEY_TOTALPAY, lastTime,
				TotalPay.class);

		if (lstChangedTotalPay == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, TotalPay.class);

		return new TotalPayList(currenTime, lstChangedTotalPay);
	}

	@Override
	public SeatReserveList getSeatReserveList(long lastTime) {
		String strEntityId = this.getCurrentEntityId();

		// The same defaults as in getChangedObjects apply: no first time becomes 0 and no last
		// time becomes now, so a fresh entity with firstTime 0 and lastDataTime now gets a
		// rebuild.
		Long firstTime = this.changeRegistry.getFirstTime(strEntityId, ReserveOrder.class);
		Long lastDataTime = this.changeRegistry.getLastTime(strEntityId, ReserveOrder.class);

		if (firstTime == null) {
			firstTime = 0L;
		}

		if (lastDataTime == null) {
			lastDataTime = System.currentTimeMillis();
		}

		// A client already at or past the newest reservation time gets null.
		if (lastTime >= lastDataTime) {
			return null;
		}

		// The lock is the service instance, so a rebuild for any entity blocks rebuilds and cache
		// checks for all other entities.
		synchronized (this) {
			SeatReserveList newReserveList = this.reserveListCache.get(strEntityId);

			// The cached list is reused while its time equals the registry's last time for
			// ReserveOrder.
			if (newReserveList != null
					&& newReserveList.getLastTime() == lastDataTime.longValue()) {
				return newReserveList;
			} else if (firstTime < lastDataTime) {
				newReserveList = new SeatReserveList(
						lastDataTime,
						this.reserveService
								.getEntitySeatReserve(strEntityId));

				this.reserveListCache.put(strEntityId, newReserveList);

				// Records lastDataTime on the ReserveOrder change with no objects.
				this.changeRegistry.getChange(
						strEntityId, ReserveOrder.class).addDatas(
						lastDataTime, Collections.<ChangedObject> emptyList());
			}
		}

		// Read outside the lock. It is null when no list is cached and firstTime is not below
		// lastDataTime.
		return this.reserveListCache.get(strEntityId);
	}

	@Override
	public MsgNotifyList getMsgNotifyList(long lastTime) {
		String strEntityId = this.getCurrentEntityId();

		List<MsgNotify> lstChangedMsgNotify = this.getChangedObjects(strEntityId, IChangedKey.KEY_MSG_NOTIFY, lastTime,
				MsgNotify.class);

		if (lstChangedMsgNotify == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId, MsgNotify.class);

		return new MsgNotifyList(currenTime, lstChangedMsgNotify);
	}

	/**
	 * Default loader: fetches each batch through baseService with an IN query on "ID".
	 */
	private <T extends IChangeObject> List<T> getChangedObjects(
			String strEntityId, Short kindKey, long lastTime,
			Class<T> classType) {
		return this.getChangedObjects(strEntityId, kindKey, lastTime,
				classType, new QueryChangedData<T>() {

					@SuppressWarnings("unchecked")
					@Override
					public List<T> queryByIds(
							@SuppressWarnings("rawtypes") Class classType,
							List<String> lstIds) {
						QueryBuilder query = new QueryBuilder();
						query.in("ID", lstIds);
						return (List<T>) baseService.query(classType, query);
					}

				});
	}

	@SuppressWarnings({ "unchecked" })
	private <T extends IChangeObject> List<T> getChangedObjects(
			String strEntityId, Short kindKey, long lastTime2,
			@SuppressWarnings("rawtypes") Class classType,
			QueryChangedData<T> queryChangedData) {

		Long firstTime = this.changeRegistry.getFirstTime(strEntityId, classType);
		Long lastTime = this.changeRegistry.getLastTime(strEntityId, classType);
		if (firstTime == null)
			firstTime = 0L;
		if (lastTime == null)
			lastTime = System.currentTimeMillis();
		// The database is read only while the registry's first time is below its last time.
		if (firstTime < lastTime) {
			QueryBuilder query = new QueryBuilder();
			query.eq("DATAKIND", kindKey);
			// The window opens two seconds before firstTime, so a firstTime of 10000 includes rows
			// updated at 8000 or later.
			query.ge("UPDATETIME", firstTime - 2000);

			// An empty entity id or "-1" drops the entity filter, so changes of all entities are
			// read.
			if (!StringUtil.isEmpty(strEntityId) && !"-1".equals(strEntityId)) {
				query.eq("ENTITYID", strEntityId);
			}

			query.orderByAsc("CREATETIME");

			List<DataChange> dataChangeList = this.baseService.query(
					DataChange.class, query);

			if (dataChangeList != null && !dataChangeList.isEmpty()) {
				List<String> lstIds = new ArrayList<String>();
				List<T> lstObjects = new ArrayList<T>();

				// With 65 DataChange rows the loader runs three times, for 30, 30 and 5 ids.
				int index = 0;

				// load the changed objects in batches of 30 ids
				for (DataChange dataChage : dataChangeList) {
					index++;

					lstIds.add(dataChage.getSourceId());

					if (index == 30) {
						lstObjects
								.addAll(queryChangedData.queryByIds(
										classType, lstIds));

						index = 0;

						lstIds = new ArrayList<String>();
					}
				}

				if (index > 0) {
					lstObjects.addAll(queryChangedData.queryByIds(
							classType, lstIds));
				}

				// Objects are keyed by id, so a repeated id keeps the last loaded object.
				// DataChange rows whose object was not loaded are dropped below, and each
				// remaining row yields its own ChangedObject with its own update time.
				Map<String, T> mapObjects = new HashMap<String, T>();

				for (T object : lstObjects) {
					mapObjects.put(object.getId(), object);
				}

				List<ChangedObject> lstChangedObject = new ArrayList<ChangedObject>();

				for (DataChange dataChage : dataChangeList) {
					if (mapObjects.containsKey(dataChage.getSourceId())) {
						lstChangedObject.add(new ChangedObject(dataChage
								.getUpdateTime(), mapObjects.get(dataChage
								.getSourceId())));
					}
				}

				// The batch is filed under lastTime as read before this load, which is the current
				// time when the registry had none.
				this.changeRegistry.getChange(strEntityId,
						classType).addDatas(lastTime,
						lstChangedObject);
			}
		}

		// The client's time is compared with that same earlier lastTime, not with anything
		// recorded by this call.
		if (lastTime2 >= lastTime) {
			return null;
		}

		Change change = this.changeRegistry.getChange(strEntityId,
				classType);

		if (change == null) {
			return null;
		}

		List<T> lstChangeObjects = change.getChangedObjects(strEntityId,
				lastTime2);

		// An empty result also becomes null, so every public getter then returns null.
		if (lstChangeObjects == null || lstChangeObjects.isEmpty()) {
			return null;
		}

		return lstChangeObjects;
	}

	@Override
	public MenuTimePriceList getMenuTimePriceList(long lastTime) {
		String strEntityId = this.getCurrentEntityId();

		List<MenuTimePrice> lstChangedMenu = this.getChangedObjects(
				strEntityId, IChangedKey.KEY_MENU_TIME, lastTime,
				MenuTimePrice.class);

		if (lstChangedMenu == null) {
			return null;
		}

		Long currenTime = this.changeRegistry.getLastTime(strEntityId,
				MenuTimePrice.class);

		return new MenuTimePriceList(currenTime, lstChangedMenu);
	}

	private String getCurrentEntityId() {
		// Outside server mode, and in server mode without a platform entity id, the id is "-1",
		// which also turns off the entity filter on DataChange queries.
		if (this.typeService.isServer()) {
			String entityId = Platform.getEntityId();

			if (StringUtil.isEmpty(entityId)) {
				return "-1";
			}

			return entityId;
		}

		return "-1";
	}

	@Override
	public void afterPropertiesSet() {
		this.dataChangeInternalService.purgeExpiredChanges();
	}

}
