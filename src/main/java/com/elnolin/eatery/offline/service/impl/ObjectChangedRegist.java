/*
 * Tracks which registered business-object classes changed, per entity and per thread. The private
 * constructor maps twelve classes to short kinds; Reserve and ReserveOrder register the same kind,
 * so classByKind keeps Reserve, the one registered last. markChanged(entityId, clazz) adds an
 * entity-and-class key to a thread-local set and returns the kind. takeChangedKinds later empties
 * that set, returns the kinds as a comma-separated string and refreshes each key's Change, which
 * is kept per entity and class and read by getFirstTime and getLastTime. Methods that touch the
 * shared change maps are synchronized on the singleton; the thread-local set needs no lock.
 */
package com.elnolin.eatery.offline.service.impl;

import com.elnolin.bo.IChangeObject;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.IChangedKey;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuBalance;
import com.elnolin.eatery.menu.bo.MenuTimePrice;
import com.elnolin.eatery.offline.ChangeKey;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.server.change.Change;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.MsgNotify;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.SeatStatus;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.kitchen.bo.InstanceGetBill;
import com.elnolin.kitchen.bo.MsgBill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 单据变化的触发注册管理类
 * 
 */
public class ObjectChangedRegist {

	/**
	 * Maps entity id to class to Change; the inner maps and Changes are built lazily by
	 * getOrCreateChangeMap.
	 */
	private Map<String, Map<Class, Change<IChangeObject>>> changesByEntity = new HashMap<String, Map<Class, Change<IChangeObject>>>();

	/**
	 * This map and kindByClass are filled only in the constructor and only read afterwards.
	 */
	private Map<Short, Class> classByKind = new HashMap<Short, Class>();

	private Map<Class, Short> kindByClass = new HashMap<Class, Short>();

	private ObjectChangedRegist() {
		registerKind(Order.class, IChangedKey.KEY_ORDER);
		registerKind(MenuBalance.class, IChangedKey.KEY_MENUBALANCE);
		registerKind(Menu.class, IChangedKey.KEY_MENU);
		registerKind(BookMenu.class, IChangedKey.KEY_BOOKMENU);
		registerKind(MenuTimePrice.class, IChangedKey.KEY_MENU_TIME);
		registerKind(ReserveOrder.class, IChangedKey.KEY_RESERVE_ORDER);
		registerKind(Reserve.class, IChangedKey.KEY_RESERVE_ORDER);
		registerKind(TotalPay.class, IChangedKey.KEY_TOTALPAY);
		registerKind(InstanceGetBill.class, IChangedKey.KEY_KITCHEN_BILL);
		registerKind(MsgBill.class, IChangedKey.KEY_KITCHEN_MESSAGE);
		registerKind(SeatStatus.class, IChangedKey.KEY_SEATSTATUS);
		registerKind(MsgNotify.class, IChangedKey.KEY_MSG_NOTIFY);
	}

	/**
	 * Built eagerly when the class loads, so every registration exists before any caller gets the
	 * instance.
	 */
	private static ObjectChangedRegist INSTANCE = new ObjectChangedRegist();

	public static ObjectChangedRegist getInstance() {
		return INSTANCE;
	}

	private void registerKind(Class clazz, Short kind) {
		classByKind.put(kind, clazz);
		kindByClass.put(clazz, kind);
	}

	private String getCurrentEntityId() {
		String entityId = Platform.getEntityId();
		// A missing entity id falls back to -1, the same key normalizeEntityId uses.
		if (StringUtil.isEmpty(entityId)) {
			return "-1";
		}

		return entityId;
	}

	/**
	 * 刷新对象变化的时间
	 * 
	 */
	public synchronized void refreshChangeTime(String entityId, Class clazz) {
		if (!kindByClass.containsKey(clazz)) {
			return;
		}

		// Creates the Change if it is absent, so a refresh also starts tracking that entity and
		// class.
		getOrCreateChangeMap(entityId, clazz).get(clazz).refreshLastTime();
	}

	/**
	 * The changes of a registered class for an entity, created on first use; null for a class
	 * that is not registered.
	 */
	public synchronized Change<IChangeObject> getChange(String entityId, Class clazz) {
		if (!kindByClass.containsKey(clazz)) {
			return null;
		}
		return getOrCreateChangeMap(entityId, clazz).get(clazz);
	}

	/**
	 * Reads through getChange, so even a read creates an empty Change for a registered class; the
	 * result is null only for unregistered classes.
	 */
	public Long getFirstTime(String entityId, Class clazz) {
		Change<IChangeObject> change = getChange(entityId, clazz);
		return change == null ? null : change.getFirstTime();
	}

	public Long getLastTime(String entityId, Class clazz) {
		Change<IChangeObject> change = getChange(entityId, clazz);
		return change == null ? null : change.getLastTime();
	}

	/**
	 * Drops the changes whose last change is older than the given time; they are built again,
	 * empty, on next use.
	 */
	public synchronized void clearBefore(long time) {
		// Entity maps are kept even after all of their Changes are removed.
		for (Map<Class, Change<IChangeObject>> map : changesByEntity.values()) {
			Iterator<Change<IChangeObject>> it = map.values().iterator();
			while (it.hasNext()) {
				// With time 1000, a Change last refreshed at 900 is dropped, while one refreshed
				// at 1000 stays.
				if (it.next().getLastTime() < time) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Objects of the given kind changed elsewhere (reported by the data change listener): the
	 * change time of its class moves on for the current entity. Unknown kinds are ignored.
	 */
	public void markChanged(short kind) {
		// The kind shared by Reserve and ReserveOrder resolves to Reserve here.
		Class clazz = classByKind.get(kind);
		if (clazz != null) {
			refreshChangeTime(getCurrentEntityId(), clazz);
		}
	}

	private Map<Class, Change<IChangeObject>> getOrCreateChangeMap(String entityId, Class clazz) {
		if (!changesByEntity.containsKey(entityId)) {
			Map<Class, Change<IChangeObject>> map = new HashMap<Class, Change<IChangeObject>>();
			changesByEntity.put(entityId, map);
		}

		Map<Class, Change<IChangeObject>> map = changesByEntity.get(entityId);
		if (!map.containsKey(clazz)) {
			// A new Change is tagged with the kind of its class.
			map.put(clazz, new Change<IChangeObject>(kindByClass.get(clazz)));
		}

		return map;
	}

	/**
	 * 某个class被修改了
	 * 
	 * @param clazz
	 */
	public Short markChanged(String entityId, Class clazz) {
		// 判断是否已经注册过，未注册，不进行变化处理
		if (!kindByClass.containsKey(clazz)) {
			return null;
		}

		// 将对象置入修改集合中
		if (changedKeys.get() == null) {
			// The set is made per thread on first use; its presence is what isChanged reports
			// until takeChangedKinds clears it.
			changedKeys.set(new HashSet<ChangeKey>());
		}

		Short kind = kindByClass.get(clazz);

		// Entity ids that StringUtil.isEmpty judges empty are filed under -1.
		changedKeys.get().add(new ChangeKey(normalizeEntityId(entityId), clazz));

		return kind;
	}

	private String normalizeEntityId(String entityId) {
		if (StringUtil.isEmpty(entityId)) {
			return "-1";
		}

		return entityId;
	}

	/**
	 * Static but per thread: changes marked while one thread saves stay invisible to other threads
	 * until that thread takes them.
	 */
	private static ThreadLocal<Set<ChangeKey>> changedKeys = new ThreadLocal<Set<ChangeKey>>();

	/**
	 * 取出修改的类集合
	 * 
	 * @return
	 */
	public String takeChangedKinds() {
		if (changedKeys.get() == null) {
			return null;
		}

		Set<ChangeKey> keys = changedKeys.get();
		// Clearing before the loop means a second call returns null until new changes are marked.
		changedKeys.set(null);
		StringBuilder builder = new StringBuilder();
		for (ChangeKey key : keys) {
			// ChangeKey keeps Object identity, so every markChanged call adds its own key and a
			// kind can repeat; if the kinds were 3, 3 and 5, the builder holds 3,3,5, before the
			// last comma is cut.
			builder.append(kindByClass.get(key.getClazz())).append(",");
			refreshChangeTime(key.getEntityId(), key.getClazz());
		}

		if (builder.length() == 0) {
			return null;
		}

		return builder.substring(0, builder.length() - 1);
	}

	/**
	 * 是否修改过数据
	 * 
	 * @return
	 */
	public boolean isChanged() {
		return changedKeys.get() != null;
	}

}
